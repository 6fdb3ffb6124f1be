package com.mimevex.mooziky;

import android.content.Context;

public class AlbumSortComparator extends InitialSortComparator
{
	public AlbumSortComparator(Context context)
	{
		super(context);
	}
}
