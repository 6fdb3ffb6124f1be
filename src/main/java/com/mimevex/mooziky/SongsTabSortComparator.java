/*
 * Sorts by title exactly as InitialSortComparator does, adding no rules of its own.
 */
package com.mimevex.mooziky;

import android.content.Context;

public class SongsTabSortComparator extends InitialSortComparator
{
	public SongsTabSortComparator(Context context)
	{
		super(context);
	}
}
