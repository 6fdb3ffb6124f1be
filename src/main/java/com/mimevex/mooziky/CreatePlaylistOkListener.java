/*
 * Handles OK in the new-playlist dialog, using the EditText given at construction.
 */
package com.mimevex.mooziky;

import android.content.DialogInterface;
import android.widget.EditText;

import com.mimevex.mooziky.media.MediaLoader;

/**
 * Creates the playlist named in the dialog and lists the playlists again.
 */
public class CreatePlaylistOkListener implements DialogInterface.OnClickListener
{
	private final MainActivity activity;
	private final EditText name;

	public CreatePlaylistOkListener(MainActivity activity, EditText name)
	{
		this.activity = activity;
		this.name = name;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The text is read when OK is pressed and passed as typed; this listener checks nothing
		// about it.
		MainActivity.createPlaylist(activity, name.getText().toString());
		// The reload must come before showPlaylists, because MediaLoader puts a new list object
		// into Library.playlists.
		MediaLoader.loadPlaylists(activity);
		activity.showPlaylists();
	}
}
