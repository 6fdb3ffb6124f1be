/*
 * Prepared callback set in MusicService.onCreate; it runs when prepareAsync from playSong
 * finishes.
 */
package com.mimevex.mooziky;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Starts the prepared song and tells the screen that it started.
 */
public class SongPreparedListener implements MediaPlayer.OnPreparedListener
{
	private final MusicService service;

	public SongPreparedListener(MusicService service)
	{
		this.service = service;
	}

	@Override
	public void onPrepared(MediaPlayer player)
	{
		player.start();
		// The broadcast reaches only receivers registered with LocalBroadcastManager, such as
		// PlaybackReceiver. It is sent after start, so the song is already playing when the screen
		// updates.
		LocalBroadcastManager.getInstance(service).sendBroadcast(new Intent(MusicService.BROADCAST_ACTION));
	}
}
