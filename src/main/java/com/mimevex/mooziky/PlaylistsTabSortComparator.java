/*
 * Sorts by title exactly as InitialSortComparator does, adding no rules of its own.
 */
package com.mimevex.mooziky;

import android.content.Context;

public class PlaylistsTabSortComparator extends InitialSortComparator
{
	public PlaylistsTabSortComparator(Context context)
	{
		super(context);
	}
}
