/*
 * Completion callback of MusicService's player. Moving on through playNext means the list loops or
 * shuffles with no end.
 */
package com.mimevex.mooziky;

import android.media.MediaPlayer;

/**
 * A song that ends starts the next.
 */
public class SongCompletionListener implements MediaPlayer.OnCompletionListener
{
	private final MusicService service;

	public SongCompletionListener(MusicService service)
	{
		this.service = service;
	}

	@Override
	public void onCompletion(MediaPlayer player)
	{
		service.playNext();
	}
}
