/*
 * Static loaders that query the media store through the context's ContentResolver and put freshly
 * built lists into Library. Songs and playlist members share one reader whose first projected
 * column is the id. Playlists get their own two-column query. Each call replaces the Library list
 * object, so views showing the old list must be rebuilt.
 */
package com.mimevex.mooziky.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.mimevex.mooziky.Library;
import com.mimevex.mooziky.Song;
import com.mimevex.mooziky.time.DurationFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills Library's lists from the media store.
 */
public class MediaLoader
{
	public static void loadSongs(Context context)
	{
		Library.songs = load(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID);
	}

	public static void loadPlaylistSongs(Context context, long playlistId)
	{
		// The member row's AUDIO_ID becomes the song id, so playback and removal see the audio id,
		// not the member row's own id.
		Library.playlistSongs = load(context, MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), MediaStore.Audio.Playlists.Members.AUDIO_ID);
	}

	// Each playlist is stored as a Song holding its id and name.
	public static void loadPlaylists(Context context)
	{
		Library.playlists = new ArrayList<Song>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME}, null, null, null);
		// A null cursor or no rows leaves an empty list. The cursor is closed whenever one came
		// back.
		if(cursor != null && cursor.moveToFirst())
		{
			do
			{
				Library.playlists.add(new Song(cursor.getLong(0), cursor.getString(1), "", "", ""));
			}
			while(cursor.moveToNext());
		}
		if(cursor != null)
		{
			cursor.close();
		}
	}

	// The songs at the uri, with their id read from idColumn.
	private static List<Song> load(Context context, Uri uri, String idColumn)
	{
		List<Song> songs = new ArrayList<Song>();
		// Column order is fixed: 0 id, 1 title, 2 artist, 3 path, 4 duration in milliseconds. The
		// duration is formatted once, below. Rows keep the provider's order, since no sort order
		// is passed.
		String[] projection = new String[] {idColumn, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if(cursor != null && cursor.moveToFirst())
		{
			do
			{
				songs.add(new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), DurationFormatter.formatDuration(cursor.getLong(4))));
			}
			while(cursor.moveToNext());
		}
		if(cursor != null)
		{
			cursor.close();
		}
		return songs;
	}
}
