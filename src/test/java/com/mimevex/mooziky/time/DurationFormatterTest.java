/*
 * Checks that formatDuration gives whole minutes and two-digit seconds: leftover milliseconds drop
 * (999 is 0:00) and minutes pass 59 (75:00).
 */
package com.mimevex.mooziky.time;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DurationFormatterTest
{
	@Test
	public void formatsMinutesAndPaddedSeconds()
	{
		assertEquals("0:00", DurationFormatter.formatDuration(999));
		assertEquals("1:05", DurationFormatter.formatDuration(65000));
		assertEquals("75:00", DurationFormatter.formatDuration(4500000));
	}
}
