/*
 * Handles the Cancel button of the playlist picker; the MainActivity argument is accepted but not
 * kept.
 */
package com.mimevex.mooziky;

import android.content.DialogInterface;

/**
 * Cancel closes the dialog and changes nothing.
 */
public class AddToPlaylistCancelListener implements DialogInterface.OnClickListener
{
	public AddToPlaylistCancelListener(MainActivity activity)
	{
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
