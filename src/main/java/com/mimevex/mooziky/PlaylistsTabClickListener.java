/*
 * Tab click that switches the main list to the playlists through MainActivity.showPlaylists.
 */
package com.mimevex.mooziky;

import android.view.View;

/**
 * The Playlists tab lists the playlists.
 */
public class PlaylistsTabClickListener implements View.OnClickListener
{
	private final MainActivity activity;

	public PlaylistsTabClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showPlaylists();
	}
}
