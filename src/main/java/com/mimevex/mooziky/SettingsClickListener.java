/*
 * Settings-button handler that advances Library.backgroundIndex and applies it.
 */
package com.mimevex.mooziky;

import android.view.View;

/**
 * Moves the player background to the next of the 17, after the last to the first.
 */
public class SettingsClickListener implements View.OnClickListener
{
	private final MainActivity activity;

	public SettingsClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Stays within 1 to 17: 16 gives 17, and 17 gives 0 + 1 = 1.
		Library.backgroundIndex = Library.backgroundIndex % 17 + 1;
		MainActivity.applyBackground(activity);
	}
}
