/*
 * Routes the Add button by Library.currentView. The Songs view opens the playlist picker, and the
 * Playlists view opens the new-playlist dialog.
 */
package com.mimevex.mooziky;

import android.view.View;

/**
 * Add: in the Songs tab the checked songs go to a playlist; in the Playlists tab a playlist is
 * created.
 */
public class AddClickListener implements View.OnClickListener
{
	private final MainActivity activity;

	public AddClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Views 2, 3 and 4 match neither branch, so Add does nothing there.
		if(Library.currentView == 0)
		{
			activity.showAddToPlaylistDialog();
		}
		else if(Library.currentView == 1)
		{
			activity.showAddPlaylistDialog();
		}
	}
}
