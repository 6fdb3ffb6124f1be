/*
 * Select-button handler that toggles Library.selectMode and swaps the button image to match.
 */
package com.mimevex.mooziky;

import android.view.View;

/**
 * Switches select mode on and off, clearing the checks; the button's image shows the mode.
 */
public class SelectClickListener implements View.OnClickListener
{
	private final MainActivity activity;

	public SelectClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Library.selectMode = !Library.selectMode;
		activity.selectView.setImageResource(Library.selectMode ? R.drawable.select_on : R.drawable.select);
		// Checks are cleared on every switch before the controls are laid out again, so no old
		// check carries into or out of select mode.
		activity.clearSelection();
		activity.updateControlVisibility();
	}
}
