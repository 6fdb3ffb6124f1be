package com.mimevex.mooziky;

import android.view.View;

/**
 * The controller's next button.
 */
public class PlayerPreparedListener implements View.OnClickListener
{
	private final MainActivity activity;

	public PlayerPreparedListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		MainActivity.playNext(activity);
	}
}
