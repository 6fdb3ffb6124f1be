/*
 * Receives the broadcast that SongPreparedListener sends once a song is playing. It refreshes the
 * song name on screen, then the notification.
 */
package com.mimevex.mooziky;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A song started: its name shows on the screen and in the notification.
 */
public class PlaybackReceiver extends BroadcastReceiver
{
	private final MainActivity activity;

	public PlaybackReceiver(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		MainActivity.updateSongName(activity);
		MainActivity.showNotification(activity);
	}
}
