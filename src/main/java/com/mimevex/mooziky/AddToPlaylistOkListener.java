/*
 * Handles OK in the playlist picker: it reads the picker's checked row and passes that playlist's
 * id, with the checked song ids, to MainActivity.
 */
package com.mimevex.mooziky;

import android.content.DialogInterface;
import android.widget.ListView;

/**
 * Adds the checked songs to the playlist picked in the dialog.
 */
public class AddToPlaylistOkListener implements DialogInterface.OnClickListener
{
	private final MainActivity activity;

	public AddToPlaylistOkListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		int position = activity.playlistListView.getCheckedItemPosition();
		// With no row checked, nothing is added. The position indexes Library.playlists directly,
		// so the picker must list it in that order.
		if(position != ListView.INVALID_POSITION)
		{
			activity.addSongsToPlaylist(Library.playlists.get(position).id, activity.getCheckedSongIds());
		}
	}
}
