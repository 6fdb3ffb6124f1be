/*
 * Remove-button handler keyed on Library.currentView; views other than 1 and 2 do nothing.
 */
package com.mimevex.mooziky;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;

import com.mimevex.mooziky.media.MediaLoader;

/**
 * Remove: in the Playlists tab the checked playlist is deleted; in a playlist's songs the checked
 * songs leave the playlist. The list is shown again.
 */
public class RemoveClickListener implements View.OnClickListener
{
	private final MainActivity activity;

	public RemoveClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if(Library.currentView == 1)
		{
			int position = activity.songList.getCheckedItemPosition();
			// With nothing checked, no playlist is deleted, but the list is still reloaded and
			// redrawn. The position indexes Library.playlists directly.
			if(position != ListView.INVALID_POSITION)
			{
				MainActivity.deletePlaylist(activity, Library.playlists.get(position).id);
			}
			MediaLoader.loadPlaylists(activity);
			activity.showPlaylists();
		}
		else if(Library.currentView == 2)
		{
			SparseBooleanArray checked = activity.songList.getCheckedItemPositions();
			// Walks every row of Library.playlistSongs. Positions never checked read false from
			// the SparseBooleanArray, so only checked songs leave the playlist. Each id passed is
			// the audio id that MediaLoader stored as the song id.
			for(int i = 0; i < Library.playlistSongs.size(); i++)
			{
				if(checked.get(i))
				{
					activity.removeSongFromPlaylist(Library.playlistId, Library.playlistSongs.get(i).id);
				}
			}
			activity.showPlaylistView();
		}
	}
}
