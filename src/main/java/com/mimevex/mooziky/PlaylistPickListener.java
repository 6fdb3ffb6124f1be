/*
 * Item-click listener for the playlist picker. It marks the clicked position as checked on
 * MainActivity.playlistListView, which AddToPlaylistOkListener reads on OK.
 */
package com.mimevex.mooziky;

import android.view.View;
import android.widget.AdapterView;

/**
 * A pick in the playlist picker that reaches the list itself, not a row, leaves exactly that
 * playlist checked.
 */
public class PlaylistPickListener implements AdapterView.OnItemClickListener
{
	private final MainActivity activity;

	public PlaylistPickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.playlistListView.setItemChecked(position, true);
	}
}
