/*
 * Handles cancelling the playlist picker by dismissing the dialog; the activity argument is
 * accepted but not kept.
 */
package com.mimevex.mooziky;

import android.content.DialogInterface;

/**
 * Back or a tap outside the playlist picker closes it and adds nothing.
 */
public class AddToPlaylistDismissListener implements DialogInterface.OnCancelListener
{
	public AddToPlaylistDismissListener(MainActivity activity)
	{
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
	}
}
