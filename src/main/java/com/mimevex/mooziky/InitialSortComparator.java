/*
 * Base comparator for list rows: a Collator for the locale of the current configuration, built
 * once, orders Song titles.
 */
package com.mimevex.mooziky;

import android.content.Context;

import java.text.Collator;
import java.util.Comparator;

/**
 * Sorts list rows by title, in the order of the user's locale. The comparators of the tabs and
 * the album and playlist songs extend it.
 */
public class InitialSortComparator implements Comparator<Song>
{
	private final Collator collator;

	public InitialSortComparator(Context context)
	{
		collator = Collator.getInstance(context.getResources().getConfiguration().locale);
	}

	@Override
	public int compare(Song first, Song second)
	{
		// Collation ignores case at first level: "always" sorts before "Amber" because l comes
		// before m, while String.compareTo would put it after every capitalised title.
		return collator.compare(first.title, second.title);
	}
}
