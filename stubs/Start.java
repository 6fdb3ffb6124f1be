/*
 * launch resets Library's statics, registers MediaStoreStandIn and fills it from the songs file,
 * numbering album ids from 1 by first appearance; start prints the tabs, bracketing the shadowed
 * one, then each song row.
 */
package com.mimevex.mooziky;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs MainActivity under Robolectric and prints what its main screen shows. It does
 * the host's part and no more: a new process's state, the media store stand-in filled from a songs
 * file (a line "title|artist|album|length in ms" a song, an empty file a song), each song's length
 * for ShadowMediaPlayer (the device) and MusicService's binder for bindService (the system).
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start() throws IOException
	{
		MainActivity activity = launch(System.getProperty("songs", "stubs/songs.txt"));
		for(int id : new int[] {R.id.tvSongs, R.id.tvAlbums, R.id.tvPlaylists})
		{
			TextView tab = (TextView)activity.findViewById(id);
			System.out.print(tab.getShadowRadius() > 0 ? "[" + tab.getText() + "] " : tab.getText() + " ");
		}
		System.out.println();
		for(int i = 0; i < activity.adapter.getCount(); i++)
		{
			View row = activity.adapter.getView(i, null, activity.songList);
			System.out.println(text(row, R.id.song_title) + " | " + text(row, R.id.song_artist) + " | " + text(row, R.id.song_duration));
		}
	}

	private static CharSequence text(View row, int id)
	{
		return ((TextView)row.findViewById(id)).getText();
	}

	public static MainActivity launch(String songsFile) throws IOException
	{
		Library.controller = null;
		Library.currentSong = null;
		Library.currentView = 0;
		Library.selectMode = false;
		Library.backgroundIndex = 1;
		Library.photoShown = false;
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		File folder = Files.createTempDirectory("songs").toFile();
		List<String> albums = new ArrayList<String>();
		for(String line : Files.readAllLines(Paths.get(songsFile)))
		{
			String[] field = line.split("\\|");
			if(!albums.contains(field[2]))
			{
				albums.add(field[2]);
			}
			File file = new File(folder, field[0] + ".mp3");
			file.createNewFile();
			ContentValues song = new ContentValues();
			song.put(MediaStore.Audio.Media.TITLE, field[0]);
			song.put(MediaStore.Audio.Media.ARTIST, field[1]);
			song.put(MediaStore.Audio.Media.ALBUM, field[2]);
			song.put(MediaStore.Audio.Media.ALBUM_ID, albums.indexOf(field[2]) + 1);
			song.put(MediaStore.Audio.Media.DURATION, Integer.parseInt(field[3]));
			song.put(MediaStore.Audio.Media.DATA, file.getPath());
			song.put(MediaStore.Audio.Media.DISPLAY_NAME, file.getName());
			song.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
			Uri uri = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
			// The device: a song plays for the length that the media store keeps for it.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(Integer.parseInt(field[3]), 0));
		}
		MusicService service = Robolectric.buildService(MusicService.class).create().get();
		// Unlike on Android, binding never creates MusicService: the one instance built here
		// answers bindService.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(null));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}
}
