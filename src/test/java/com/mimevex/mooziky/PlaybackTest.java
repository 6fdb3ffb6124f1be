/*
 * Robolectric tests of playback. Each test launches MainActivity through Start.launch, which
 * resets the shared static state in Library and binds MusicService. The test then drives the app
 * as a user would: list taps through the BrowseTest helpers, MediaController buttons, menu items
 * and keys. Assertions read that shared state (Library.currentSong, Library.songs,
 * MainActivity.musicService) along with views and the posted notification. After a click whose
 * effect waits on the main looper, the test idles the looper before checking.
 */
package com.mimevex.mooziky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.PrintWriter;
import java.security.Permission;
import java.time.Duration;

/**
 * Playback from the lists, the controller, shuffle, End, Scroll and Back.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest
{
	/**
	 * Replaced before every test, so each test starts from reset Library statics and a freshly
	 * filled media store.
	 */
	MainActivity activity;

	@Before
	public void launch() throws Exception
	{
		activity = Start.launch("stubs/songs.txt");
	}

	@Test
	public void aTappedSongPlaysFromItsList()
	{
		// Row 1 of the five songs in stubs/songs.txt; the songs list reads Amber Sky, Blue Hour,
		// Cold Water, Daybreak, Yellow Road.
		BrowseTest.tap(activity, 1);
		assertTrue(MainActivity.musicService.isPlaying());
		assertEquals("Blue Hour : Ben Okafor", activity.songNameView.getText().toString());
		// The playback notification is posted under id 101, with title and artist in separate
		// fields rather than joined as in the song name view.
		Notification notification = shadowOf((NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
		assertEquals("Blue Hour", shadowOf(notification).getContentTitle().toString());
		assertEquals("Ben Okafor", shadowOf(notification).getContentText().toString());
		assertTrue(Library.controller.isShowing());
		// From the Albums tab, the second album's first song plays, and its name view is expected
		// to show the file name with nothing after the colon.
		BrowseTest.click(activity, R.id.tvAlbums);
		BrowseTest.tap(activity, 1);
		BrowseTest.tap(activity, 0);
		assertEquals("Cold Water.mp3 : ", activity.songNameView.getText().toString());
	}

	@Test
	public void controllerDrivesTheServiceAndMovesThroughTheList()
	{
		BrowseTest.tap(activity, 4);
		// MediaController's next and prev buttons carry framework ids, so they are looked up by
		// name in the system resources.
		View next = Library.controller.findViewById(Resources.getSystem().getIdentifier("next", "id", "android"));
		next.performClick();
		// The click's effect shows in Library.currentSong only after the main looper has been
		// idled.
		shadowOf(Looper.getMainLooper()).idle();
		// Next from Yellow Road, the last row, wraps to Amber Sky at row 0; prev then wraps back
		// to the last row.
		assertEquals("Amber Sky", Library.currentSong.title);
		Library.controller.findViewById(Resources.getSystem().getIdentifier("prev", "id", "android")).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Yellow Road", Library.currentSong.title);
		activity.pause();
		assertFalse(activity.isPlaying());
		activity.start();
		activity.seekTo(60000);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isPlaying());
		assertEquals(60000, activity.getCurrentPosition());
		// 214000 ms is Yellow Road's length in stubs/songs.txt, which Start.launch handed to
		// ShadowMediaPlayer.
		assertEquals(214000, activity.getDuration());
		// From 60 s, another 155 s runs past the 214 s end, so completion advances to the next
		// song, again wrapping to Amber Sky.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(155));
		assertEquals("Amber Sky", Library.currentSong.title);
	}

	@Test
	public void shuffleSwitchesWhatNextPicksAndTheModeImage()
	{
		BrowseTest.tap(activity, 0);
		shadowOf(activity).clickMenuItem(R.id.action_shuffle);
		assertEquals(R.drawable.shuffle, shadowOf(activity.songModeView.getDrawable()).getCreatedFromResId());
		// Each of ten next steps must change the song, and at least one must land somewhere other
		// than the following row (mod 5, the song count), showing the order is not sequential.
		int jumps = 0;
		for(int i = 0; i < 10; i++)
		{
			int before = Library.songs.indexOf(Library.currentSong);
			MainActivity.playNext(activity);
			int after = Library.songs.indexOf(Library.currentSong);
			assertNotEquals(before, after);
			jumps += after == (before + 1) % 5 ? 0 : 1;
		}
		assertTrue(jumps > 0);
		// Tapping the mode image leaves shuffle for repeat, where next goes to the following row,
		// wrapping from 4 to 0.
		activity.songModeView.performClick();
		assertEquals(R.drawable.repeat, shadowOf(activity.songModeView.getDrawable()).getCreatedFromResId());
		int before = Library.songs.indexOf(Library.currentSong);
		MainActivity.playNext(activity);
		assertEquals((before + 1) % 5, Library.songs.indexOf(Library.currentSong));
	}

	@Test
	public void endStopsTheServiceAndTheProcess()
	{
		// This security manager permits everything, including its own removal in finally, but
		// turns System.exit into a SecurityException carrying the status, so the test survives End
		// and can check the status was 0.
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission permission)
			{
			}

			@Override
			public void checkExit(int status)
			{
				throw new SecurityException("exit " + status);
			}
		});
		try
		{
			shadowOf(activity).clickMenuItem(R.id.action_end);
			// Reached only if End returned without calling System.exit.
			fail();
		}
		catch(SecurityException e)
		{
			assertEquals("exit 0", e.getMessage());
		}
		finally
		{
			System.setSecurityManager(null);
		}
		// By the time exit is called, End has already stopped MusicService and cleared
		// MainActivity.musicService.
		assertEquals(MusicService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
		assertNull(MainActivity.musicService);
	}

	@Test
	public void scrollBringsThePlayingRowIntoView() throws Exception
	{
		// Forty songs, Song 10 to Song 49, one minute each; two-digit numbers keep file order and
		// alphabetical order the same, so index 35 is Song 45.
		File songs = File.createTempFile("songs", ".txt");
		try(PrintWriter out = new PrintWriter(songs))
		{
			for(int i = 10; i < 50; i++)
			{
				out.println("Song " + i + "|Artist|Album|60000");
			}
		}
		activity = Start.launch(songs.getPath());
		// Playback starts on the service directly, not by a tap, so the list does not move and row
		// 35 stays below the visible rows.
		MainActivity.musicService.setList(Library.songs);
		MainActivity.musicService.setSong(35);
		MainActivity.musicService.playSong();
		assertTrue(activity.songList.getLastVisiblePosition() < 35);
		activity.findViewById(R.id.imgScroll).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.songList.getFirstVisiblePosition() <= 35 && 35 <= activity.songList.getLastVisiblePosition());
	}

	@Test
	public void backMovesTheAppBehindOthersAndPlaybackGoesOn()
	{
		BrowseTest.tap(activity, 0);
		// Back takes both a down and an up event; the task moves behind other apps instead of
		// finishing, and the service keeps playing.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		assertTrue(MainActivity.musicService.isPlaying());
		// While the activity is shown, the volume keys adjust the music stream.
		assertEquals(android.media.AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
	}
}
