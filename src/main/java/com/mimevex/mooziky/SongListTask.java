/*
 * Runnable that scans the main adapter for the row whose item id equals the playing song's id and
 * selects it.
 */
package com.mimevex.mooziky;

/**
 * Brings the row of the playing song into view.
 */
public class SongListTask implements Runnable
{
	private final MainActivity activity;

	public SongListTask(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// With no current song there is no scan. The loop does not stop at a match, so a later row
		// with the same id wins.
		for(int i = 0; Library.currentSong != null && i < activity.adapter.getCount(); i++)
		{
			if(activity.adapter.getItemId(i) == Library.currentSong.id)
			{
				activity.songList.setSelection(i);
			}
		}
	}
}
