/*
 * Turns a media store duration into display text.
 */
package com.mimevex.mooziky.time;

import java.util.Locale;

public class DurationFormatter
{
	/**
	 * Milliseconds as minutes and seconds, "m:ss".
	 */
	public static String formatDuration(long duration)
	{
		long seconds = duration / 1000;
		// Example: 187000 ms gives 3:07. Minutes do not roll into hours, so 3725000 ms gives
		// 62:05.
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}
}
