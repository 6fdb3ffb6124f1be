/*
 * Tab click that switches the main list to the songs through MainActivity.showSongs.
 */
package com.mimevex.mooziky;

import android.view.View;

/**
 * The Songs tab lists the songs.
 */
public class SongsTabClickListener implements View.OnClickListener
{
	private final MainActivity activity;

	public SongsTabClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showSongs();
	}
}
