/*
 * Back-arrow handler that steps up one level from a playlist's or an album's songs.
 */
package com.mimevex.mooziky;

import android.view.View;

/**
 * The back arrow: from a playlist's songs to the playlists, from an album's songs to the albums,
 * elsewhere the app goes behind others.
 */
public class BackClickListener implements View.OnClickListener
{
	private final MainActivity activity;

	public BackClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Only views 2 and 4 have a parent list here; views 0, 1 and 3 go to
		// MainActivity.sendToBack.
		if(Library.currentView == 2)
		{
			activity.showPlaylists();
		}
		else if(Library.currentView == 4)
		{
			activity.showAlbums();
		}
		else
		{
			MainActivity.sendToBack(activity);
		}
	}
}
