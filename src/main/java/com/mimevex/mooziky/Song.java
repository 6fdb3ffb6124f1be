/*
 * Immutable row record used alike for songs, albums and playlists. Duration is already formatted
 * text, such as 3:07, not milliseconds.
 */
package com.mimevex.mooziky;

/**
 * A row of a list: a song, or an album or playlist by its id and name (in title).
 */
public class Song
{
	public final long id;
	public final String title;
	public final String artist;
	/**
	 * The file path from the media store; DeleteSongOkListener passes it on and MusicService logs
	 * it.
	 */
	public final String data;
	public final String duration;

	public Song(long id, String title, String artist, String data, String duration)
	{
		this.id = id;
		this.title = title;
		this.artist = artist;
		this.data = data;
		this.duration = duration;
	}
}
