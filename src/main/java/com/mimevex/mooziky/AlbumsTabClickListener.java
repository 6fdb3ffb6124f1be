/*
 * Tab click that switches the main list to the albums through MainActivity.showAlbums.
 */
package com.mimevex.mooziky;

import android.view.View;

/**
 * The Albums tab lists the albums.
 */
public class AlbumsTabClickListener implements View.OnClickListener
{
	private final MainActivity activity;

	public AlbumsTabClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showAlbums();
	}
}
