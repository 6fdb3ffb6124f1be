/*
 * Robolectric tests of select mode, playlists and song deletion. Each test launches MainActivity
 * on stubs/songs.txt through Start.launch, whose MediaStoreStandIn starts empty, so playlists and
 * members exist only once a test makes them. The helpers write through the content resolver and
 * reread with MediaLoader. A test can therefore check both the list on screen (BrowseTest.titles)
 * and what reached the media store. press clicks a button on the newest AlertDialog and idles the
 * main looper so the dialog's work is done before the next assertion.
 */
package com.mimevex.mooziky;

import static com.mimevex.mooziky.BrowseTest.click;
import static com.mimevex.mooziky.BrowseTest.tap;
import static com.mimevex.mooziky.BrowseTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.mimevex.mooziky.media.MediaLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Select mode, playlists and deleting a song.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest
{
	MainActivity activity;

	@Before
	public void launch() throws Exception
	{
		activity = Start.launch("stubs/songs.txt");
	}

	// Makes the playlists and puts the songs of the given ids in the first.
	void playlists(String[] names, long... songIds)
	{
		// A fresh table numbers playlists from 1, so the first name gets id 1, which is the id
		// that the member URI below and members() use.
		for(String name : names)
		{
			MainActivity.createPlaylist(activity, name);
		}
		for(long id : songIds)
		{
			// The provider takes the playlist id from the URI path, and no play order is given;
			// song ids run 1 to 5 in the songs file's order.
			ContentValues member = new ContentValues();
			member.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, id);
			activity.getContentResolver().insert(MediaStore.Audio.Playlists.Members.getContentUri("external", 1), member);
		}
		// Refreshes Library.playlists so the add dialog and the Playlists tab list the new names.
		MediaLoader.loadPlaylists(activity);
	}

	String members()
	{
		// Overwrites Library.playlistSongs with playlist 1's songs, then joins their titles, each
		// followed by a semicolon.
		MediaLoader.loadPlaylistSongs(activity, 1);
		String titles = "";
		for(Song song : Library.playlistSongs)
		{
			titles += song.title + ";";
		}
		return titles;
	}

	void press(int button)
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void selectModeSwitchesTheButtonsAndLeavingClearsTheChecks()
	{
		click(activity, R.id.imgSelect);
		assertEquals(R.drawable.select_on, shadowOf(activity.selectView.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imgAdd).getVisibility());
		// In select mode a tap checks the row instead of playing it, so no song becomes current.
		tap(activity, 2);
		assertTrue(activity.songList.isItemChecked(2));
		assertNull(Library.currentSong);
		click(activity, R.id.imgSelect);
		assertEquals(R.drawable.select, shadowOf(activity.selectView.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, activity.findViewById(R.id.imgAdd).getVisibility());
		assertFalse(activity.songList.isItemChecked(2));
	}

	@Test
	public void checkedSongsJoinThePickedPlaylistOnce()
	{
		playlists(new String[] {"Evening", "Morning"});
		click(activity, R.id.imgSelect);
		click(activity, R.id.imgAdd);
		// With nothing checked, add shows a toast and opens no dialog.
		assertEquals("Please select tracks to add to playlist", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		tap(activity, 0);
		tap(activity, 1);
		click(activity, R.id.imgAdd);
		// The playlist picker keeps a single choice: clicking row 1 and then row 0 leaves only row
		// 0 checked, and the members check below shows row 0 is playlist 1.
		activity.playlistListView.getAdapter().getView(1, null, activity.playlistListView).performClick();
		activity.playlistListView.getAdapter().getView(0, null, activity.playlistListView).performClick();
		assertEquals(1, activity.playlistListView.getCheckedItemCount());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Amber Sky;Blue Hour;", members());
		// Whichever rows are checked now, the playlist gains only Cold Water, so a song already in
		// it is not added twice.
		tap(activity, 0);
		tap(activity, 2);
		click(activity, R.id.imgAdd);
		activity.playlistListView.getAdapter().getView(0, null, activity.playlistListView).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Amber Sky;Blue Hour;Cold Water;", members());
	}

	@Test
	public void aNamedPlaylistIsCreatedAndCancelCreatesNone()
	{
		click(activity, R.id.tvPlaylists);
		// On the Playlists tab, add asks for a name in a dialog instead of adding songs.
		click(activity, R.id.imgAdd);
		((EditText)ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editTextDialogUserInput)).setText("Morning");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Morning;", titles(activity));
		click(activity, R.id.imgAdd);
		// Cancel must not create a playlist; the reload shows the store still holds one.
		press(AlertDialog.BUTTON_NEGATIVE);
		MediaLoader.loadPlaylists(activity);
		assertEquals(1, Library.playlists.size());
	}

	@Test
	public void aCheckedPlaylistIsDeleted()
	{
		playlists(new String[] {"Evening", "Morning"});
		click(activity, R.id.tvPlaylists);
		click(activity, R.id.imgSelect);
		tap(activity, 0);
		// Removing a checked playlist also deletes it from the store, as the reload shows.
		click(activity, R.id.imgRemove);
		assertEquals("Morning;", titles(activity));
		MediaLoader.loadPlaylists(activity);
		assertEquals(1, Library.playlists.size());
	}

	@Test
	public void checkedSongsLeaveThePlaylist()
	{
		// Evening holds songs 1, 3 and 5; opening it from row 0 lists them, and removing rows 0
		// and 2 leaves the middle one, both on screen and in the store.
		playlists(new String[] {"Evening"}, 1, 3, 5);
		click(activity, R.id.tvPlaylists);
		tap(activity, 0);
		click(activity, R.id.imgSelect);
		tap(activity, 0);
		tap(activity, 2);
		click(activity, R.id.imgRemove);
		assertEquals("Daybreak;", titles(activity));
		assertEquals("Daybreak;", members());
	}

	@Test
	public void aConfirmedLongPressDeletesTheSongAndItsFile()
	{
		// Start.launch made an empty file for every song, so Blue Hour's file at row 1 exists
		// before the delete.
		File file = new File(Library.songs.get(1).data);
		assertTrue(file.exists());
		// A long press on a song row asks for confirmation before deleting.
		activity.adapter.getView(1, null, activity.songList).performLongClick();
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(file.exists());
		assertEquals("Amber Sky;Cold Water;Daybreak;Yellow Road;", titles(activity));
		// Reloading from the store shows the row is gone there too, not just from the list.
		MediaLoader.loadSongs(activity);
		assertEquals(4, Library.songs.size());
	}
}
