/*
 * Immutable pair attached to each song row by SongAdapter and read back by SongLongClickListener.
 */
package com.mimevex.mooziky;

/**
 * The tag of a song list row: its position in the list and the id of its song.
 */
public class SongViewTag
{
	public final int position;
	public final long id;

	public SongViewTag(int position, long id)
	{
		this.position = position;
		this.id = id;
	}
}
