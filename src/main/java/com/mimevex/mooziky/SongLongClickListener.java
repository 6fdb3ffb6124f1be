package com.mimevex.mooziky;

import android.app.AlertDialog;
import android.view.View;

/**
 * A long press on a row of the Songs tab asks to delete that song.
 */
public class SongLongClickListener implements View.OnLongClickListener
{
	private final MainActivity activity;

	public SongLongClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v)
	{
		// Only the Songs view reads the position against Library.songs; elsewhere, returning false
		// leaves the press unconsumed.
		if(Library.currentView != 0)
		{
			return false;
		}
		Song song = Library.songs.get(((SongViewTag)v.getTag()).position);
		// Cancel has no listener and only closes the dialog. Returning true keeps a click from
		// following the long press.
		new AlertDialog.Builder(activity).setTitle("Delete " + song.title + "?").setPositiveButton("OK", new DeleteSongOkListener(activity, song)).setNegativeButton("Cancel", null).show();
		return true;
	}
}
