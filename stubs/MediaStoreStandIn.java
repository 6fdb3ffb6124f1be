/*
 * In-memory SQLite provider registered by Start.launch; table, where and args map each URI to a
 * table or view and make a trailing id the first where argument.
 */
package com.mimevex.mooziky;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Stand-in for Android's media store (authority "media"), which Robolectric lacks: SQLite tables
 * for the audio media, playlists and their members, and images, with the albums drawn from the
 * audio rows. It keeps what a run inserts and answers from it.
 */
public class MediaStoreStandIn extends ContentProvider
{
	private SQLiteDatabase db;

	@Override
	public boolean onCreate()
	{
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio_media (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT, album_id INTEGER, _data TEXT, _display_name TEXT, mime_type TEXT, duration INTEGER)");
		db.execSQL("CREATE TABLE audio_playlists (_id INTEGER PRIMARY KEY, name TEXT)");
		db.execSQL("CREATE TABLE members (_id INTEGER PRIMARY KEY, playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
		db.execSQL("CREATE TABLE images_media (_id INTEGER PRIMARY KEY, _data TEXT, orientation INTEGER)");
		db.execSQL("CREATE VIEW audio_albums AS SELECT album_id AS _id, album, artist FROM audio_media GROUP BY album_id");
		db.execSQL("CREATE VIEW audio_members AS SELECT members._id AS _id, playlist_id, audio_id, play_order, title, artist, _data, duration FROM members JOIN audio_media ON audio_media._id = audio_id");
		return true;
	}

	// external/audio/media, external/audio/albums, external/audio/playlists, external/images/media;
	// external/audio/playlists/ID/members; any of the first with /ID for one row.
	private static String table(Uri uri, boolean write)
	{
		List<String> path = uri.getPathSegments();
		return path.size() == 5 ? (write ? "members" : "audio_members") : path.get(1) + "_" + path.get(2);
	}

	private static String where(Uri uri, String selection)
	{
		int size = uri.getPathSegments().size();
		String key = size == 5 ? "playlist_id=?" : size == 4 ? "_id=?" : null;
		if(key == null || selection == null)
		{
			return key == null ? selection : key;
		}
		return key + " AND (" + selection + ")";
	}

	private static String[] args(Uri uri, String[] selectionArgs)
	{
		if(uri.getPathSegments().size() < 4)
		{
			return selectionArgs;
		}
		String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
		args[0] = uri.getPathSegments().get(3);
		if(selectionArgs != null)
		{
			System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
		}
		return args;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		return db.query(table(uri, false), projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		if(uri.getPathSegments().size() == 5)
		{
			values.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
		}
		return ContentUris.withAppendedId(uri, db.insert(table(uri, true), null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return db.delete(table(uri, true), where(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return db.update(table(uri, true), values, where(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public String getType(Uri uri)
	{
		// Always null here, whereas Android's media store reports MIME types for its URIs.
		return null;
	}

	// The bytes of the file a row's _data names.
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
	{
		Cursor row = query(uri, new String[] {"_data"}, null, null, null);
		row.moveToFirst();
		// The mode is ignored and the file always opens read-only, whereas Android's media store
		// also opens files for writing.
		return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
	}
}
