/*
 * Positive button of the delete dialog built by SongLongClickListener; it is bound to the Song
 * chosen at that moment.
 */
package com.mimevex.mooziky;

import android.content.DialogInterface;

import com.mimevex.mooziky.media.MediaLoader;

/**
 * Deletes the confirmed song from the media store and its file, then lists the songs again.
 */
public class DeleteSongOkListener implements DialogInterface.OnClickListener
{
	private final MainActivity activity;
	private final Song song;

	public DeleteSongOkListener(MainActivity activity, Song song)
	{
		this.activity = activity;
		this.song = song;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Passes both the media store id and the file path. Library.songs is then reloaded before
		// the Songs view is rebuilt from it.
		MainActivity.deleteSong(activity, song.id, song.data);
		MediaLoader.loadSongs(activity);
		activity.showSongs();
	}
}
