/*
 * Previous-button handler for the controller; it passes this activity to the static
 * MainActivity.playPrev.
 */
package com.mimevex.mooziky;

import android.view.View;

/**
 * The controller's previous button.
 */
public class PrevClickListener implements View.OnClickListener
{
	private final MainActivity activity;

	public PrevClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		MainActivity.playPrev(activity);
	}
}
