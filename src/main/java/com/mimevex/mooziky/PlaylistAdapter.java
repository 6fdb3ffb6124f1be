/*
 * Adapter for the playlist picker. It reuses SongAdapter's list, count and ids and replaces only
 * the row view with a single TextView holding the playlist name.
 */
package com.mimevex.mooziky;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * The playlist picker's rows. A row's tap calls MainActivity.doPlaylistPickedFromPopup
 * (android:onClick in the row layout).
 */
public class PlaylistAdapter extends SongAdapter
{
	public PlaylistAdapter(MainActivity activity, List<Song> playlists)
	{
		super(activity, playlists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The layout's root must be a TextView. A recycled row has its text, font and tag all set
		// again, so nothing from an earlier playlist remains.
		TextView row = (TextView)(convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.playlist, parent, false));
		row.setText(songs.get(position).title);
		row.setTypeface(Library.robotoRegular);
		row.setTag(new PlaylistViewTag(position));
		return row;
	}
}
