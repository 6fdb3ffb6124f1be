/*
 * Handles the Cancel button of the new-playlist dialog; the activity argument is accepted but not
 * kept.
 */
package com.mimevex.mooziky;

import android.content.DialogInterface;

/**
 * Cancel closes the dialog and changes nothing.
 */
public class CreatePlaylistCancelListener implements DialogInterface.OnClickListener
{
	public CreatePlaylistCancelListener(MainActivity activity)
	{
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
