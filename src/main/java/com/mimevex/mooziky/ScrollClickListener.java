/*
 * Scroll-button handler; the work is handed to MainActivity.postSongListTask, given this activity.
 */
package com.mimevex.mooziky;

import android.view.View;

/**
 * Brings the playing song's row into view.
 */
public class ScrollClickListener implements View.OnClickListener
{
	private final MainActivity activity;

	public ScrollClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		MainActivity.postSongListTask(activity);
	}
}
