/*
 * Next-button handler for the controller; it passes this activity to the static
 * MainActivity.playNext.
 */
package com.mimevex.mooziky;

import android.view.View;

/**
 * The controller's next button.
 */
public class NextClickListener implements View.OnClickListener
{
	private final MainActivity activity;

	public NextClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		MainActivity.playNext(activity);
	}
}
