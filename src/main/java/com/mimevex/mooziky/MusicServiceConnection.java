/*
 * Binding callback: on connect it stores the service in the static MainActivity.musicService and
 * sets serviceBound to true.
 */
package com.mimevex.mooziky;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Hands the bound MusicService to MainActivity.
 */
public class MusicServiceConnection implements ServiceConnection
{
	private final MainActivity activity;

	public MusicServiceConnection(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		MainActivity.musicService = ((MusicService.MusicBinder)service).getService();
		activity.serviceBound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		// Only the flag drops; MainActivity.musicService keeps its last value.
		activity.serviceBound = false;
	}
}
