/*
 * Bound service that owns one MediaPlayer, created in onCreate and released in onDestroy. A caller
 * sets the list and position, then calls playSong. playSong resets the player, records the song in
 * Library.currentSong and prepares it asynchronously. SongPreparedListener then starts playback
 * and broadcasts, and SongCompletionListener moves on with playNext. The list is held by
 * reference, so later changes to that same list object are seen here.
 */
package com.mimevex.mooziky;

import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Plays the songs of a list, one at a time, from their media store uris. Each song that starts is
 * Library.currentSong and is told through a local BROADCAST_ACTION.
 */
public class MusicService extends Service
{
	public static final String BROADCAST_ACTION = "com.mimevex.mooziky.SONG_STARTED";

	/**
	 * Returned by onBind; MusicServiceConnection casts it to MusicBinder to reach this instance
	 * directly.
	 */
	private final IBinder binder = new MusicBinder();
	private final Random random = new Random();
	private MediaPlayer player;
	private List<Song> songs = new ArrayList<Song>();
	private int songPosition;
	/**
	 * Package-visible so SongModeClickListener can read it to choose the button image.
	 */
	boolean shuffleOn = false;

	public class MusicBinder extends Binder
	{
		MusicService getService()
		{
			return MusicService.this;
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(new SongPreparedListener(this));
		player.setOnCompletionListener(new SongCompletionListener(this));
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	@Override
	public void onDestroy()
	{
		player.release();
		super.onDestroy();
	}

	public void setList(List<Song> songs)
	{
		this.songs = songs;
	}

	public void setSong(int position)
	{
		// Must be a valid index into the list given to setList, because playSong reads it with
		// get.
		songPosition = position;
	}

	public void playSong()
	{
		// reset returns the player to idle, so setDataSource is allowed again after an earlier
		// song.
		player.reset();
		Library.currentSong = songs.get(songPosition);
		try
		{
			// The uri is built from the song id under the external audio table, not from the data
			// path. This works for playlist songs because MediaLoader stores their audio id.
			player.setDataSource(getApplicationContext(), ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Library.currentSong.id));
			player.prepareAsync();
		}
		catch(Exception e)
		{
			// On failure the player stays unprepared and no broadcast is sent, but currentSong
			// already names this song.
			Log.e("MusicService", "Cannot play " + Library.currentSong.data, e);
		}
	}

	// With shuffle on, another song of the list at random; else the next, after the last the first.
	public void playNext()
	{
		// The size check keeps the redraw loop from running forever on a one-song list. For
		// example, with 2 songs at position 0, the only possible result is 1.
		if(shuffleOn && songs.size() > 1)
		{
			int next = songPosition;
			while(next == songPosition)
			{
				next = random.nextInt(songs.size());
			}
			songPosition = next;
		}
		else
		{
			// With 5 songs, position 4 gives (4+1)%5 = 0. The modulus is the size, so the list
			// needs at least one song.
			songPosition = (songPosition + 1) % songs.size();
		}
		playSong();
	}

	public void playPrev()
	{
		// Adding the size keeps the value non-negative: with 5 songs, position 0 gives (0+5-1)%5 =
		// 4. Shuffle has no effect here.
		songPosition = (songPosition + songs.size() - 1) % songs.size();
		playSong();
	}

	public void shuffle()
	{
		shuffleOn = !shuffleOn;
	}

	public void pausePlayer()
	{
		player.pause();
	}

	public void startPlayer()
	{
		player.start();
	}

	public void seek(int position)
	{
		player.seekTo(position);
	}

	public boolean isPlaying()
	{
		return player.isPlaying();
	}

	public int getDuration()
	{
		return player.getDuration();
	}

	public int getPosition()
	{
		return player.getCurrentPosition();
	}
}
