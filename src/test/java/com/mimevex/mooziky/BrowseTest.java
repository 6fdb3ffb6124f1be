/*
 * Robolectric tests that drive MainActivity's tabs, rows and back arrow and check the titles the
 * adapter holds. Each test starts from a fresh activity given by Start.launch with the songs stub.
 * The helpers read the adapter's titles, click views by id and tap rows. tap builds a row with
 * getView and clicks it, so the row layout's onClick runs. It then idles the main looper so posted
 * work finishes before the asserts.
 */
package com.mimevex.mooziky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.mimevex.mooziky.media.MediaLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The lists of the main screen and its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest
{
	MainActivity activity;

	@Before
	public void launch() throws Exception
	{
		activity = Start.launch("stubs/songs.txt");
	}

	static String titles(MainActivity activity)
	{
		String titles = "";
		for(int i = 0; i < activity.adapter.getCount(); i++)
		{
			// Each title ends with a semicolon, so an empty list gives the empty string and the
			// order shows exactly.
			titles += ((Song)activity.adapter.getItem(i)).title + ";";
		}
		return titles;
	}

	static void click(MainActivity activity, int id)
	{
		activity.findViewById(id).performClick();
	}

	static void tap(MainActivity activity, int position)
	{
		// The row is a fresh view, not one shown in songList, but its layout's onClick still
		// reaches the activity.
		activity.adapter.getView(position, null, activity.songList).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static TextView view(MainActivity activity, int id)
	{
		return (TextView)activity.findViewById(id);
	}

	@Test
	public void launchListsEverySongByTitle()
	{
		assertEquals("Amber Sky;Blue Hour;Cold Water;Daybreak;Yellow Road;", titles(activity));
		View row = activity.adapter.getView(1, null, activity.songList);
		assertEquals("Ben Okafor", ((TextView)row.findViewById(R.id.song_artist)).getText().toString());
		// 3:07 means the stub's duration lies between 187000 and 187999 ms once DurationFormatter
		// drops the remainder.
		assertEquals("3:07", ((TextView)row.findViewById(R.id.song_duration)).getText().toString());
		// The active tab carries a text shadow; inactive tabs have radius 0.
		assertTrue(view(activity, R.id.tvSongs).getShadowRadius() > 0);
		assertNotNull(Library.blackChancery);
		assertEquals(Library.vinque, view(activity, R.id.tvAlbums).getTypeface());
	}

	@Test
	public void songsTabListsTheSongsAgain()
	{
		click(activity, R.id.tvAlbums);
		click(activity, R.id.tvSongs);
		assertEquals("Amber Sky;Blue Hour;Cold Water;Daybreak;Yellow Road;", titles(activity));
		assertTrue(view(activity, R.id.tvSongs).getShadowRadius() > 0);
		assertEquals(0, view(activity, R.id.tvAlbums).getShadowRadius(), 0);
	}

	@Test
	public void albumsTabOpensAnAlbumAndBackReturns()
	{
		click(activity, R.id.tvAlbums);
		// Albums sort by collation, so tap(0) below opens Harbour.
		assertEquals("Harbour;Northern Lights;", titles(activity));
		tap(activity, 0);
		assertEquals("ALBUM > Harbour", view(activity, R.id.tvSubMenu).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imgBack).getVisibility());
		// Album rows are expected to show file names with their extension, unlike the Songs tab.
		assertEquals("Amber Sky.mp3;Blue Hour.mp3;Daybreak.mp3;", titles(activity));
		click(activity, R.id.imgBack);
		assertEquals("Harbour;Northern Lights;", titles(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.tvSubMenu).getVisibility());
	}

	@Test
	public void albumSongsAreSortedLikeTheSongs()
	{
		ContentValues song = new ContentValues();
		song.put(MediaStore.Audio.Media.TITLE, "always");
		song.put(MediaStore.Audio.Media.DISPLAY_NAME, "always.mp3");
		song.put(MediaStore.Audio.Media.ALBUM_ID, 2);
		activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
		click(activity, R.id.tvAlbums);
		tap(activity, 0);
		// The lower-case title sorts first because collation ignores case; a plain String compare
		// would place it last. Harbour must hold ALBUM_ID 2 for the insert to land in it.
		assertEquals("always.mp3;Amber Sky.mp3;Blue Hour.mp3;Daybreak.mp3;", titles(activity));
	}

	@Test
	public void playlistsTabOpensAPlaylistAndBackReturns()
	{
		ContentValues member = new ContentValues();
		member.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, 2);
		MainActivity.createPlaylist(activity, "Evening");
		// Id 1 assumes the new playlist is the first one in the fresh store; audio id 2 is the
		// song listed below as Blue Hour.
		activity.getContentResolver().insert(MediaStore.Audio.Playlists.Members.getContentUri("external", 1), member);
		// Library.playlists is refreshed by hand, as CreatePlaylistOkListener does after creating
		// one.
		MediaLoader.loadPlaylists(activity);
		click(activity, R.id.tvPlaylists);
		assertEquals("Evening;", titles(activity));
		tap(activity, 0);
		assertEquals("PLAYLIST > Evening", view(activity, R.id.tvSubMenu).getText().toString());
		assertEquals("Blue Hour;", titles(activity));
		click(activity, R.id.imgBack);
		assertEquals("Evening;", titles(activity));
	}
}
