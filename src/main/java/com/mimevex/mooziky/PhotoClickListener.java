/*
 * Photo-button handler; the picking and hiding are done in the static MainActivity.togglePhoto,
 * given this activity.
 */
package com.mimevex.mooziky;

import android.view.View;

/**
 * Picks a photo to show behind the player, or hides the shown one.
 */
public class PhotoClickListener implements View.OnClickListener
{
	private final MainActivity activity;

	public PhotoClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		MainActivity.togglePhoto(activity);
	}
}
