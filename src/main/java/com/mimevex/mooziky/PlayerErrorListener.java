package com.mimevex.mooziky;

import android.view.View;

/**
 * The controller's previous button.
 */
public class PlayerErrorListener implements View.OnClickListener
{
	private final MainActivity activity;

	public PlayerErrorListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		MainActivity.playPrev(activity);
	}
}
