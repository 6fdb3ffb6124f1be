/*
 * Immutable tag holding a row's index in the picker's playlist list.
 */
package com.mimevex.mooziky;

/**
 * The tag of a playlist picker row: its position in the list.
 */
public class PlaylistViewTag
{
	public final int position;

	public PlaylistViewTag(int position)
	{
		this.position = position;
	}
}
