/*
 * MediaController subclass that exposes its next/previous listeners, its anchoring and its timed
 * show to MainActivity.
 */
package com.mimevex.mooziky;

import android.content.Context;
import android.view.View;
import android.widget.MediaController;

/**
 * The media controller of the main screen, shown over its song list.
 */
public class PlayerController extends MediaController
{
	private final MainActivity activity;

	public PlayerController(Context context, MainActivity activity)
	{
		super(context);
		this.activity = activity;
	}

	public void setListeners(View.OnClickListener next, View.OnClickListener prev)
	{
		// MediaController takes next first and previous second, the same order as this method's
		// parameters.
		setPrevNextListeners(next, prev);
	}

	public void attach()
	{
		// Anchors to the song list, so songList must exist before attach is called.
		setAnchorView(activity.songList);
	}

	public void showController(int timeout)
	{
		show(timeout);
	}
}
