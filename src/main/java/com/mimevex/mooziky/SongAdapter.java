/*
 * Adapter for the main list, holding a List<Song> by reference. MediaLoader puts new list objects
 * into Library, so an adapter built earlier keeps showing the old list until it is replaced. Each
 * row shows the title, artist and duration in their own fonts. Each row also carries a SongViewTag
 * and a long-press listener.
 */
package com.mimevex.mooziky;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The main list's rows: title, artist and duration. A row's tap calls MainActivity.songPicked
 * (android:onClick in the row layout); a long press asks to delete the song.
 */
public class SongAdapter extends BaseAdapter
{
	final MainActivity activity;
	final List<Song> songs;

	public SongAdapter(MainActivity activity, List<Song> songs)
	{
		this.activity = activity;
		this.songs = songs;
	}

	@Override
	public int getCount()
	{
		return songs.size();
	}

	@Override
	public Object getItem(int position)
	{
		return songs.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The item id is the media store id, not the position; SongListTask compares it with
		// Library.currentSong.id.
		return songs.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row has every text, font, tag and listener set again, so no data from an
		// earlier song remains.
		View row = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.song, parent, false);
		Song song = songs.get(position);
		TextView title = (TextView)row.findViewById(R.id.song_title);
		TextView artist = (TextView)row.findViewById(R.id.song_artist);
		TextView duration = (TextView)row.findViewById(R.id.song_duration);
		title.setText(song.title);
		title.setTypeface(Library.cabinRegular);
		artist.setText(song.artist);
		artist.setTypeface(Library.robotoLightItalic);
		duration.setText(song.duration);
		duration.setTypeface(Library.robotoThin);
		// The position is read back by SongLongClickListener against Library.songs.
		row.setTag(new SongViewTag(position, song.id));
		// A new listener is made on every bind. It returns false outside the Songs view, so the
		// long press is not consumed there.
		row.setOnLongClickListener(new SongLongClickListener(activity));
		return row;
	}
}
