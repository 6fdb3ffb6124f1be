/*
 * Shuffle-button handler on the main screen.
 */
package com.mimevex.mooziky;

import android.view.View;

/**
 * Switches shuffle on and off; the button's image shows which mode is on.
 */
public class SongModeClickListener implements View.OnClickListener
{
	private final MainActivity activity;

	public SongModeClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Needs MainActivity.musicService to be set. The image is chosen after toggling: shuffle
		// when on, repeat when off.
		MainActivity.musicService.shuffle();
		activity.songModeView.setImageResource(MainActivity.musicService.shuffleOn ? R.drawable.shuffle : R.drawable.repeat);
	}
}
