/*
 * Main screen of a music player: it reads songs, playlists and albums from the Android MediaStore,
 * shows them one screen at a time in a single ListView whose adapter is replaced on each switch,
 * and passes playback to a MusicService through the MediaController.MediaPlayerControl interface.
 * Shared state sits in static Library fields: currentView (0 songs, 1 playlists, 2 playlist songs,
 * 3 albums, 4 album songs) picks which toolbar icons show and what a row tap does, and selectMode
 * turns taps into check toggles only. Playback calls go through the static musicService field;
 * onStart starts and binds the service, and onDestroy unbinds it, stops it and clears the field.
 * The static helpers take the activity as a parameter so that the separate listener classes can
 * reach its views.
 */
package com.mimevex.mooziky;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import com.mimevex.mooziky.media.MediaLoader;
import com.mimevex.mooziky.time.DurationFormatter;
import com.mimevex.mooziky.time.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends BaseActivity implements MediaController.MediaPlayerControl
{
	/**
	 * Builds the screen in a fixed order: typefaces first because the views use them straight
	 * away, then view lookups, then the media lists, then the adapter, controller and click
	 * listeners, and last the playback broadcast receiver.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Hardware volume keys adjust the music stream instead of the ringer while this activity
		// is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);		

		// Typefaces are stored in static Library fields so other classes can share them; they have
		// to be loaded before the setTypeface calls below.
		Library.robotoThin = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Thin.ttf");
		Library.robotoLightItalic = Typeface.createFromAsset(getAssets(), "fonts/Roboto-LightItalic.ttf");
		Library.cabinRegular = Typeface.createFromAsset(getAssets(), "fonts/Cabin-Regular.otf");
		Library.robotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		Library.greenAvocado = Typeface.createFromAsset(getAssets(), "fonts/GreenAvocado.ttf");
		Library.blackChancery = Typeface.createFromAsset(getAssets(), "fonts/Blkchcry.ttf");
		Library.quigley = Typeface.createFromAsset(getAssets(), "fonts/Quigleyw.ttf");
		Library.lesserConcern = Typeface.createFromAsset(getAssets(), "fonts/LesserConcern.ttf");
		Library.vinque = Typeface.createFromAsset(getAssets(), "fonts/Vinque.ttf");
	
		songNameView = (TextView)findViewById(R.id.song_name);
		songNameView.setTypeface(Library.blackChancery);		
		
		songsTab = (TextView)findViewById(R.id.tvSongs);
		albumsTab = (TextView)findViewById(R.id.tvAlbums);
		playlistsTab = (TextView)findViewById(R.id.tvPlaylists);	
		
		songsTab.setTypeface(Library.vinque);
		albumsTab.setTypeface(Library.vinque);
		playlistsTab.setTypeface(Library.vinque);
		
		subMenuView = (TextView)findViewById(R.id.tvSubMenu);
		
		songModeView = (ImageView)findViewById(R.id.song_mode);
		settingsView = (ImageView)findViewById(R.id.imgSett);
		scrollView = (ImageView)findViewById(R.id.imgScroll);
		photoView = (ImageView)findViewById(R.id.imgPhoto);
		photoPreview = (ImageView)findViewById(R.id.imgPhotoView);
		addView = (ImageView)findViewById(R.id.imgAdd);
		removeView = (ImageView)findViewById(R.id.imgRemove);
		selectView = (ImageView)findViewById(R.id.imgSelect);
		backView = (ImageView)findViewById(R.id.imgBack);
		listLayout = (LinearLayout)findViewById(R.id.ll0);
		playerLayout = (LinearLayout)findViewById(R.id.ll0000);
		bottomLayout = (LinearLayout)findViewById(R.id.ll000);
		controlsLayout = (LinearLayout)findViewById(R.id.ll00);
		// rootLayout looks up R.id.ll0, the same id as listLayout, so both fields refer to one
		// view.
		rootLayout = (LinearLayout)findViewById(R.id.ll0);
		songList = (ListView)findViewById(R.id.song_list);
		
		// Songs and playlists are loaded before the sort at the end of this method reads
		// Library.songs; albums are queried right here.
		MediaLoader.loadSongs(this);
		MediaLoader.loadPlaylists(this);
		ContentResolver albumResolver = getContentResolver();
		String[] albumProjection = new String[]{
			MediaStore.Audio.Albums._ID,
			MediaStore.Audio.Albums.ALBUM,
			MediaStore.Audio.Albums._ID
		};
		Uri albumUri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
		Cursor albumCursor = albumResolver.query(albumUri, albumProjection, null, null, null);
		// Library.albums is replaced rather than appended to, so a re-created activity does not
		// gain duplicates. Each album is stored as a Song whose id is the album id and whose title
		// is the album name, with the other three fields empty, so that SongAdapter can list
		// albums the same way it lists songs.
		Library.albums = new ArrayList<Song>();
		// moveToFirst returns false on an empty result, so the do-while, which would otherwise
		// read row zero, is skipped and the album list stays empty.
		if(albumCursor != null && albumCursor.moveToFirst()){
			int albumColumn = albumCursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
			int idColumn = albumCursor.getColumnIndex(MediaStore.Audio.Albums._ID);			
			do {
				long thisId = albumCursor.getLong(idColumn);
				String thisAlbum = albumCursor.getString(albumColumn);
				Library.albums.add(new Song(thisId, thisAlbum, "", "", ""));
			}
			while (albumCursor.moveToNext());
		}
		// The cursor is closed whether or not it returned any rows.
		if(albumCursor != null)
		{
			albumCursor.close();
		}
		
		Collections.sort(Library.songs, new InitialSortComparator(this));
		adapter = new SongAdapter(this, Library.songs);
        songList.setAdapter(adapter);		
        
        // setupMediaController builds the controller only when Library.controller is still null,
        // so later calls do nothing.
        setupMediaController();
        
        // A blue shadow marks the selected tab and the other two get none; showSongs,
        // showPlaylists and showAlbums follow the same pattern.
        songsTab.setShadowLayer(0.01f, -2f, 2f, Color.BLUE);
        playlistsTab.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        albumsTab.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        
        songsTab.setOnClickListener(new SongsTabClickListener(this));        
        albumsTab.setOnClickListener(new AlbumsTabClickListener(this));       
        playlistsTab.setOnClickListener(new PlaylistsTabClickListener(this));        
        
        songModeView.setOnClickListener(new SongModeClickListener(this));        
        backView.setOnClickListener(new BackClickListener(this));        
        settingsView.setOnClickListener(new SettingsClickListener(this));		
		scrollView.setOnClickListener(new ScrollClickListener(this)); 
        photoView.setOnClickListener(new PhotoClickListener(this));  
        selectView.setOnClickListener(new SelectClickListener(this));		
		addView.setOnClickListener(new AddClickListener(this)); 
        removeView.setOnClickListener(new RemoveClickListener(this));  
		
		// onPause unregisters this receiver and onResume registers it again only after a pause, so
		// each registration is matched by exactly one unregistration.
		IntentFilter songStarted = new IntentFilter(MusicService.BROADCAST_ACTION);
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, songStarted);
	}
	
	ListView songList;
	/**
	 * Public and static, so any class can reach the list layout of the most recently created
	 * activity.
	 */
	public static LinearLayout listLayout;
	LinearLayout rootLayout;
	LinearLayout playerLayout;
	private LinearLayout bottomLayout;
	private LinearLayout controlsLayout;
	SongAdapter adapter;
	
	private TextView songsTab;
	private TextView albumsTab;
	private TextView playlistsTab;
	
	private TextView subMenuView;
	
	ImageView songModeView;
	private ImageView scrollView;
	private ImageView settingsView;
	private ImageView photoView;
	ImageView photoPreview;
	private ImageView addView;
	private ImageView removeView;
	ImageView selectView;
	private ImageView backView;
	
	TextView songNameView;
	
	
	private Intent serviceIntent;	
	/**
	 * Static so listener and receiver classes can reach the service; onDestroy and the end menu
	 * action set it back to null.
	 */
	public static MusicService musicService;
	/**
	 * isPlaying, getDuration and getCurrentPosition report nothing playing unless this flag is
	 * true and musicService is set.
	 */
	boolean serviceBound = false;
	private ServiceConnection serviceConnection = new MusicServiceConnection(this);
	/**
	 * Set in onPause and cleared in onResume; it tells onResume whether the controller and
	 * receiver need to be set up again.
	 */
	private boolean paused = false;
	/**
	 * Set when the controller pauses playback. playNext and playPrev then run setupMediaController
	 * and clear it, while songPicked only clears it.
	 */
	boolean resumeOnPlay = false;
	
	private BroadcastReceiver receiver = new PlaybackReceiver(this);
	
	// Shows "title : artist" of the current song
	static void updateSongName(MainActivity activity)
	{
		// A TextView with marquee ellipsizing scrolls only while it is selected, so selecting it
		// lets a long title scroll.
		activity.songNameView.setText(Library.currentSong.title + " : " + Library.currentSong.artist);
		activity.songNameView.setSelected(true);
	}
	
	static void deletePlaylist(MainActivity activity, long playlistId)
	{
		// The playlist row is matched by _ID, with the id passed as a selection argument rather
		// than written into the SQL.
		activity.getContentResolver().delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, MediaStore.Audio.Playlists._ID + "=?", new String[] {""+playlistId});
	}
	
	// Removes the song from the media store and deletes its file
	static void deleteSong(MainActivity activity, long songId, String path)
	{
		// The media store row is deleted first and the file second; an exception while deleting
		// the file is only logged, so the store entry is gone either way.
		activity.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID + "=?", new String[] {""+songId});
		try
		{
			new File(path).delete();
		}
		catch(Exception e)
		{
			Log.d("ERROR", "Problem while deleting audio file from file system");
		}
	}
	
	static void createPlaylist(MainActivity activity, String name)
	{
		// Only NAME is supplied and the provider assigns the new id; Library.playlists is not
		// changed here.
		ContentResolver resolver = activity.getContentResolver();
		Uri playlistsUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Playlists.NAME, name);
		resolver.insert(playlistsUri, values);
	}
	
	static void showNotification(MainActivity activity)
	{
		// Builds an ongoing notification that shows the current song's title and artist.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(activity);
		builder.setOngoing(true);
		builder.setContentTitle(Library.currentSong.title);
		builder.setContentText(Library.currentSong.artist);
		builder.setSmallIcon(R.drawable.ic_launcher);
		Intent notIntent = new Intent(activity, MainActivity.class);
		// SINGLE_TOP with CLEAR_TOP brings an existing instance of this activity to the front when
		// the notification is tapped, instead of stacking a new one.
		notIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		builder.setContentIntent(PendingIntent.getActivity(activity, 0, notIntent, 0));
		NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = builder.build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// The fixed id 101 means each call replaces the notification posted by the previous call.
		notificationManager.notify(101, notification);
	}
	
	// Sets the player background from the selected background index
	static void applyBackground(MainActivity activity)
	{
		// Index values 1 to 17 each map to one drawable; any other value, 0 included, leaves the
		// current background as it is.
		if(Library.backgroundIndex == 1)
		{
			activity.playerLayout.setBackgroundResource(R.drawable.gloss1);
		}
		else if(Library.backgroundIndex == 2)
		{
			activity.playerLayout.setBackgroundResource(R.drawable.glossblue);
		}
		else if(Library.backgroundIndex == 3)
		{
			activity.playerLayout.setBackgroundResource(R.drawable.glossbrown);
		}
		else if(Library.backgroundIndex == 4)
		{
			activity.playerLayout.setBackgroundResource(R.drawable.glossred);
		}
		else if(Library.backgroundIndex == 5)
		{
			activity.playerLayout.setBackgroundResource(R.drawable.glosspurple);
		}
		else if(Library.backgroundIndex == 6)
		{
			activity.playerLayout.setBackgroundResource(R.drawable.glosspurple1);
		}
		else if(Library.backgroundIndex == 7)
		{
			activity.playerLayout.setBackgroundResource(R.drawable.glossblack);
		}
		else if(Library.backgroundIndex == 8)
		{
			activity.playerLayout.setBackgroundResource(R.drawable.linearbackground4);
		}
		else if(Library.backgroundIndex == 9)
		{
			activity.playerLayout.setBackgroundResource(R.drawable.linearbackground5);
		}
		else if(Library.backgroundIndex == 10)
		{
			activity.playerLayout.setBackgroundResource(R.drawable.linearbackground6);
		}
		else if(Library.backgroundIndex == 11)
		{
			activity.playerLayout.setBackgroundResource(R.drawable.linearbackground7);
		}
		else if(Library.backgroundIndex == 12)
		{
			activity.playerLayout.setBackgroundResource(R.drawable.linearbackground8);
		}
		else if(Library.backgroundIndex == 13)
		{
			activity.playerLayout.setBackgroundResource(R.drawable.linearbackground9);
		}
		else if(Library.backgroundIndex == 14)
		{
			activity.playerLayout.setBackgroundResource(R.drawable.linearbackground10);
		}
		else if(Library.backgroundIndex == 15)
		{
			activity.playerLayout.setBackgroundResource(R.drawable.gloss11);
		}
		else if(Library.backgroundIndex == 16)
		{
			activity.playerLayout.setBackgroundResource(R.drawable.gloss12);
		}
		else if(Library.backgroundIndex == 17)
		{
			activity.playerLayout.setBackgroundResource(R.drawable.linearbackground3);
		}
	}
	
	static void postSongListTask(MainActivity activity)
	{
		// post queues the task on the list's message queue, so it runs later on the UI thread
		// after the work currently in progress.
		activity.songList.post(new SongListTask(activity));
	}
	
	// Picks a background photo, or hides the shown one
	static void togglePhoto(MainActivity activity)
	{
		if(!Library.photoShown)
		{
			// Request code 2 is the code onActivityResult checks before it handles the picked
			// image.
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
		}
		else
		{
			activity.photoPreview.setVisibility(View.GONE);
			Library.photoShown = false;
		}
	}
	
	static void sendToBack(MainActivity activity)
	{
		// Moves the whole task to the background without finishing the activity, so onDestroy does
		// not run and the service is not stopped.
		activity.moveTaskToBack(true);
	}
	
	static void playNext(MainActivity activity)
	{
		// The service advances first. If the last controller action was a pause, the controller is
		// set up again, and after every skip the controller is shown again.
		musicService.playNext();
		if(activity.resumeOnPlay)
		{
			activity.setupMediaController();
			activity.resumeOnPlay = false;
		}
		Library.controller.showController(0);
	}
	
	static void playPrev(MainActivity activity)
	{
		// Same order as playNext, but the service steps back one song.
		musicService.playPrev();
		if(activity.resumeOnPlay)
		{
			activity.setupMediaController();
			activity.resumeOnPlay = false;
		}
		Library.controller.showController(0);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.action_shuffle:
				// The icon is chosen from shuffleOn after the toggle, so it shows the new mode.
				musicService.shuffle();
				songModeView.setImageResource(musicService.shuffleOn ? R.drawable.shuffle : R.drawable.repeat);
				break;
			case R.id.action_end:
				stopService(serviceIntent);
				musicService = null;
				// System.exit ends the process, so in this case the super call below is never
				// reached.
				System.exit(0);
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	final void setupMediaController()
	{
		// Library.controller is static and outlives the activity, so only the first call creates
		// it, wires the next and previous listeners and attaches it.
		if(Library.controller == null)
		{
			Library.controller = new PlayerController(this, this);
			Library.controller.setListeners(new NextClickListener(this), new PrevClickListener(this));
			Library.controller.setMediaPlayer(this);
			Library.controller.attach();
			Library.controller.setEnabled(true);
		}
	}
	
	private void updateTabVisibility()
	{
		// Every screen change leaves select mode and puts back the plain select icon before the
		// per-screen visibility is applied.
		Library.selectMode = false;
		selectView.setImageDrawable(getResources().getDrawable(R.drawable.select));
		// Screen 0 changes only the select, add and remove icons; the tabs, back icon and sub-menu
		// keep whatever visibility they already had.
		if(Library.currentView == 0) //Songs screen
		{
			selectView.setVisibility(View.VISIBLE);
			removeView.setVisibility(View.GONE);
			addView.setVisibility(View.GONE);
		}
		else if(1 == Library.currentView) //Playlists screen
		{
			songsTab.setVisibility(View.VISIBLE);
			playlistsTab.setVisibility(View.VISIBLE);
			albumsTab.setVisibility(View.VISIBLE);
			backView.setVisibility(View.GONE);
			subMenuView.setVisibility(View.GONE);
			selectView.setVisibility(View.VISIBLE);
			addView.setVisibility(View.VISIBLE);
			removeView.setVisibility(View.GONE);
		}
		else if(2 == Library.currentView) //Playlist Songs screen
		{
			songsTab.setVisibility(View.GONE);
			playlistsTab.setVisibility(View.GONE);
			albumsTab.setVisibility(View.GONE);
			backView.setVisibility(View.VISIBLE);
			subMenuView.setText("PLAYLIST > " + Library.playlistName);
			subMenuView.setVisibility(View.VISIBLE);
			selectView.setVisibility(View.VISIBLE);
			addView.setVisibility(View.GONE);
			removeView.setVisibility(View.GONE);
		}
		else if(3 == Library.currentView) //Albums screen
		{
			songsTab.setVisibility(View.VISIBLE);
			playlistsTab.setVisibility(View.VISIBLE);
			albumsTab.setVisibility(View.VISIBLE);
			backView.setVisibility(View.GONE);
			subMenuView.setVisibility(View.GONE);
			selectView.setVisibility(View.GONE);
			addView.setVisibility(View.GONE);
			removeView.setVisibility(View.GONE);
		}
		else if(4 == Library.currentView)//Album Songs screen
		{
			songsTab.setVisibility(View.GONE);
			playlistsTab.setVisibility(View.GONE);
			albumsTab.setVisibility(View.GONE);
			backView.setVisibility(View.VISIBLE);
			subMenuView.setText("ALBUM > " + Library.albumName);
			subMenuView.setVisibility(View.VISIBLE);
			selectView.setVisibility(View.GONE);
			addView.setVisibility(View.GONE);
			removeView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Library.playlistId must be set before this runs; songPicked sets it before calling here.
	 */
	final void showPlaylistView()
	{
		// Multiple choice lets several playlist songs be checked at once for removal.
		songList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		MediaLoader.loadPlaylistSongs(this, Library.playlistId);
		Collections.sort(Library.playlistSongs, new PlaylistSongsSortComparator(this));
		adapter = new SongAdapter(this, Library.playlistSongs);
		songList.setAdapter(adapter);	
		Library.currentView = 2;		
		updateTabVisibility();
	}
	
	/**
	 * Add shows on the songs screen only in select mode and on the playlists screen in both modes;
	 * remove shows only in select mode, on the playlists and playlist-songs screens; the album
	 * screens show neither.
	 */
	public final void updateControlVisibility()
	{
		if(Library.currentView == 0)
		{
			if(Library.selectMode)
			{
				addView.setVisibility(View.VISIBLE);
				removeView.setVisibility(View.GONE);				
			}
			else
			{
				addView.setVisibility(View.GONE);
				removeView.setVisibility(View.GONE);
			}
		}
		else if(Library.currentView == 1)
		{
			if(Library.selectMode)
			{
				addView.setVisibility(View.VISIBLE);
				removeView.setVisibility(View.VISIBLE);				
			}
			else
			{
				addView.setVisibility(View.VISIBLE);
				removeView.setVisibility(View.GONE);				
			}
		}
		else if(Library.currentView == 2)
		{
			if(Library.selectMode)
			{
				addView.setVisibility(View.GONE);
				removeView.setVisibility(View.VISIBLE);				
			}
			else
			{
				addView.setVisibility(View.GONE);
				removeView.setVisibility(View.GONE);				
			}
		}
		else if(Library.currentView == 3)
		{
			addView.setVisibility(View.GONE);
			removeView.setVisibility(View.GONE);
		}
		else if(Library.currentView == 4)
		{
			addView.setVisibility(View.GONE);
			removeView.setVisibility(View.GONE);
		}
	}
	
	public final void removeSongFromPlaylist(long playlistId, long songId)
	{
		ContentResolver musicResolver = getContentResolver();
		try
		{
			Uri playlistUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
			// Deletes from the members URI of this playlist by AUDIO_ID, so every member row
			// holding that song goes. Any exception is printed and ignored.
			musicResolver.delete(playlistUri, MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?", new String[] {""+songId});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * songIds is a raw List whose elements must be Long, because they are cast to Long below. The
	 * list is changed in place: ids already in the playlist are removed from it.
	 */
	public final void addSongsToPlaylist(long playlistId, List songIds)
	{
		ContentResolver musicResolver = getContentResolver();
		
		String[] playlistProjection = new String[]{
			MediaStore.Audio.Playlists.Members.AUDIO_ID,
			MediaStore.Audio.Playlists.Members.ARTIST,
			MediaStore.Audio.Playlists.Members.TITLE,
			MediaStore.Audio.Playlists.Members._ID,
			MediaStore.Audio.Playlists.Members.DATA,
			MediaStore.Audio.Playlists.Members.DURATION
		};

		// Reads the current members only to learn their ids and their count.
		Cursor playlistCursor = musicResolver.query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
            playlistProjection, null, null, null);
			
		List<Song> members = new ArrayList<Song>();
			
		if (playlistCursor != null && playlistCursor.moveToFirst())
		{
			int titleColumn = playlistCursor.getColumnIndex(MediaStore.Audio.Playlists.Members.TITLE);
			int idColumn = playlistCursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
			int artistColumn = playlistCursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ARTIST);
			int dataColumn = playlistCursor.getColumnIndex(MediaStore.Audio.Playlists.Members.DATA);
			int durationColumn = playlistCursor.getColumnIndex(MediaStore.Audio.Playlists.Members.DURATION);
			
			do
			{
				long thisId = playlistCursor.getLong(idColumn);
				String thisTitle = playlistCursor.getString(titleColumn);
				String thisArtist = playlistCursor.getString(artistColumn);
				String thisData = playlistCursor.getString(dataColumn);
				long thisDuration = playlistCursor.getLong(durationColumn);
						
				members.add(new Song(thisId, thisTitle, thisArtist, thisData, DurationFormatter.formatDuration(thisDuration)));
			}
			while (playlistCursor.moveToNext());
		}
		if(playlistCursor != null)
		{
			playlistCursor.close();
		}
		// New entries are numbered after the existing ones. Example: a playlist with 3 members and
		// songIds [5, 8, 9], where 8 is already present, loses 8 and inserts 5 and 9 with play
		// orders 4 and 5.
		int playOrder = members.size();
			
		// skip songs that are already in the playlist
		for(int i = 0; i < members.size(); i++)
		{	
			if(songIds.contains(members.get(i).id))
			{
				// Long.valueOf makes this call remove(Object) and not remove(int index), which
				// would treat the id as a list position.
				songIds.remove(Long.valueOf(members.get(i).id));
			}
		}
		// When every id was already present the array is empty and bulkInsert adds no rows.
		ContentValues[] cValues = new ContentValues[songIds.size()];
		
		for(int i = 0; i < songIds.size(); i++)
		{
			cValues[i] = new ContentValues();
			cValues[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, i + playOrder + 1);
			cValues[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, (Long)songIds.get(i));
		}
		Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);

		musicResolver.bulkInsert(uri, cValues);

		
		musicResolver.notifyChange(Uri.parse("content://media"), null);

	}
	
	
	public final void clearSelection()
	{
		// Besides clearing the stored choices, each row index is unchecked explicitly through
		// setItemChecked.
		songList.clearChoices();
		for(int i = 0; i < songList.getCount(); i++)
		{
			songList.setItemChecked(i, false);
		}
	}
	
	
	public final void showAddPlaylistDialog()
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.addplaylist, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(dialogView);
		final EditText userInput = (EditText) dialogView.findViewById(R.id.editTextDialogUserInput);
		// The dialog cannot be cancelled with back or an outside tap, so only OK or Cancel closes
		// it; the OK listener gets the EditText so it can read the typed name.
		alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new CreatePlaylistOkListener(this, userInput)).setNegativeButton("Cancel", new CreatePlaylistCancelListener(this));
		AlertDialog dialog = alertDialogBuilder.create();
		dialog.show();
	}
	
	/**
	 * MediaController uses these flags to enable its pause and seek buttons, so all of them are
	 * enabled.
	 */
	@Override
	public boolean canPause()
	{
		return true;
	}

	@Override
	public boolean canSeekBackward()
	{
		return true;
	}

	@Override
	public boolean canSeekForward()
	{
		return true;
	}
	
	private AlertDialog playlistDialog;
	
	
	public final void showAddToPlaylistDialog()
    {
        // At least one checked row is required; otherwise only a toast is shown and no dialog
        // opens.
        if(getCheckedSongIds().size()==0)
        {
            Toast.makeText(getApplicationContext(), "Please select tracks to add to playlist",
                    Toast.LENGTH_SHORT).show();
        }
        else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select Playlist:");

            playlistListView = new ListView(this);
            // Single choice means checking one playlist unchecks any other, so exactly one target
            // can be picked.
            playlistListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            playlistListView.setAdapter(new PlaylistAdapter(this, Library.playlists));
            playlistListView.setOnItemClickListener(new PlaylistPickListener(this));

            builder.setView(playlistListView);
                builder.setPositiveButton("OK", new AddToPlaylistOkListener(this))
               .setNegativeButton("Cancel", new AddToPlaylistCancelListener(this));

            playlistDialog = builder.create();
            // Handles back or an outside tap, which the OK and Cancel listeners do not receive.
            playlistDialog.setOnCancelListener(new AddToPlaylistDismissListener(this));
            playlistDialog.show();
        }
    }
	/**
	 * Set only when the add-to-playlist dialog is built; doPlaylistPickedFromPopup reads it, so it
	 * runs only while that dialog exists.
	 */
	ListView playlistListView;
	
	public void doPlaylistPickedFromPopup(View v)
    {
        // The row's position comes from its PlaylistViewTag. Checking a row in single-choice mode
        // clears the previous check, and tapping the checked row unchecks it.
        if(playlistListView.isItemChecked(((PlaylistViewTag)v.getTag()).position))
        {
            playlistListView.setItemChecked(((PlaylistViewTag)v.getTag()).position, false);
        }
        else
        {
            playlistListView.setItemChecked(((PlaylistViewTag)v.getTag()).position, true);
        }
    }
	
	public final void showSongs()
	{
		// Multiple choice on the songs screen allows several tracks to be checked and added to a
		// playlist.
		songList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		songsTab.setShadowLayer(0.01f, -2f, 2f, Color.BLUE);
		playlistsTab.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
		albumsTab.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
		// Sorted with SongsTabSortComparator, not the comparator used for the first display in
		// onCreate.
		Collections.sort(Library.songs, new SongsTabSortComparator(this));
		adapter = new SongAdapter(this, Library.songs);
		songList.setAdapter(adapter);
		Library.currentView = 0;
		updateTabVisibility();
	}
	
	public final void showPlaylists()
	{
		// Playlists are Song objects too, so the same SongAdapter shows them; single choice allows
		// one playlist to be checked at a time.
		songList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		songsTab.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
		playlistsTab.setShadowLayer(0.01f, -2f, 2f, Color.BLUE);
		albumsTab.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
		Collections.sort(Library.playlists, new PlaylistsTabSortComparator(this));
		adapter = new SongAdapter(this, Library.playlists);
		songList.setAdapter(adapter);
		Library.currentView = 1;
		updateTabVisibility();
	}
	
	public final void showAlbums()
	{
		// The choice mode is not changed here, so the albums screen keeps the mode of the screen
		// shown before it.
		songsTab.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
		playlistsTab.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
		albumsTab.setShadowLayer(0.01f, -2f, 2f, Color.BLUE);
		Collections.sort(Library.albums, new AlbumsTabSortComparator(this));
		adapter = new SongAdapter(this, Library.albums);
		songList.setAdapter(adapter);
		Library.currentView = 3;
		updateTabVisibility();
	}
	
	@Override
	public void pause()
	{
		// Marks the pause so that the next skip sets the controller up again.
		resumeOnPlay = true;
		musicService.pausePlayer();
	}
	
	/**
	 * Row tap handler. The tapped row's check is toggled on every screen first; in select mode
	 * nothing else happens. Otherwise a playlist or album row opens its songs, and a song row
	 * starts playback.
	 */
	public void songPicked(View view)
	{
		if(songList.isItemChecked(((SongViewTag)view.getTag()).position))
		{
			songList.setItemChecked(((SongViewTag)view.getTag()).position, false);
		}
		else
		{
			songList.setItemChecked(((SongViewTag)view.getTag()).position, true);
		}
		if(!Library.selectMode)
		{
			if(Library.currentView == 1)
			{
				// The tag carries both the store id and the list position; the position indexes
				// the list currently shown to read the display name.
				Library.playlistId = ((SongViewTag)view.getTag()).id;
				Library.playlistName = Library.playlists.get(((SongViewTag)view.getTag()).position).title;
				showPlaylistView();
			}
			else if(Library.currentView == 3)
			{
				Library.albumId = ((SongViewTag)view.getTag()).id;
				Library.albumName = Library.albums.get(((SongViewTag)view.getTag()).position).title;
				ContentResolver musicResolver = getContentResolver();

				String[] proj = new String[] { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.MIME_TYPE,
					MediaStore.Audio.Media.DURATION};

				// Album tracks are matched by ALBUM_ID and returned in TITLE order, then re-sorted
				// below by AlbumSongsSortComparator.
				Cursor musicCursor = musicResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Audio.Media.ALBUM_ID + "=?", new String[] {""+Library.albumId}, MediaStore.Audio.Media.TITLE);
				Library.albumSongs = new ArrayList<Song>();
				if (musicCursor != null && musicCursor.moveToFirst())
				{
					//get columns
					int titleColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
					int idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
					int dataColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
					int durationColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);

					do
					{
						long thisId = musicCursor.getLong(idColumn);
						String thisTitle = musicCursor.getString(titleColumn);
						String thisData = musicCursor.getString(dataColumn);
						long thisDuration = musicCursor.getLong(durationColumn);

						Library.albumSongs.add(new Song(thisId, thisTitle, "", thisData, DurationFormatter.formatDuration(thisDuration)));
					}
					while (musicCursor.moveToNext());
				}
				if(musicCursor != null)
				{
					musicCursor.close();
				}
				
				Collections.sort(Library.albumSongs, new AlbumSongsSortComparator(this));
				adapter = new SongAdapter(this, Library.albumSongs);
				songList.setAdapter(adapter);	
				Library.currentView = 4;		
				updateTabVisibility();
			}
			else
			{
				
				// The service is given the same list object the adapter shows, which was sorted
				// before it was handed to the adapter, so the tag position selects the same song
				// in the service.
				if(Library.currentView == 0)
				{
					musicService.setList(Library.songs);
					
				}
				else if(Library.currentView == 2)
				{
					musicService.setList(Library.playlistSongs);
				}
				else if(Library.currentView == 4)
				{
					musicService.setList(Library.albumSongs);
				}
				musicService.setSong(((SongViewTag)view.getTag()).position);
				musicService.playSong();
				
				setupMediaController();
				
				// Only the flag is cleared here, because setupMediaController has just run above.
				if(resumeOnPlay)
				{
					resumeOnPlay = false;
				}
				Library.controller.showController(0);
			}
		}
	}
	
	@Override
	public void seekTo(int duration)
	{
		// MediaPlayerControl passes a position in milliseconds, which is forwarded unchanged to
		// the service.
		musicService.seek(duration);
	}
	
	@Override
	public void start()
	{
		musicService.startPlayer();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// Starting and binding happen once per activity instance. Binding with BIND_AUTO_CREATE
		// creates the service, and startService keeps it running after the activity unbinds until
		// stopService is called.
		if(serviceIntent == null)
		{
			serviceIntent = new Intent(this, MusicService.class);
			bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
			startService(serviceIntent);
		}
	}	
	
	/**
	 * Walks every adapter position and collects the ids of the checked ones from Library.songs.
	 * The list holds Long values, which addSongsToPlaylist casts back, and it is empty when
	 * nothing is checked.
	 */
	public final ArrayList getCheckedSongIds()
	{
		SparseBooleanArray positions = songList.getCheckedItemPositions();
		ArrayList<Long> checkedIds = new ArrayList<Long>();
		for(int i = 0; i < songList.getAdapter().getCount(); i++)
		{
			if(positions.get(i))
			{
				checkedIds.add(Library.songs.get(i).id);
			}
		}		
		return checkedIds;
	}
	
	@Override
	public boolean isPlaying()
	{
		if(musicService != null && serviceBound)
		{
			return musicService.isPlaying();
		}
		else
		{
			return false;
		}
	}

	@Override
	public int getDuration()
	{
		// Both getters return 0 unless a song is actually playing, so while paused the controller
		// shows a zero duration and position.
		if(musicService != null && serviceBound && musicService.isPlaying())
		{
			return musicService.getDuration();
		}
		else
		{
			return 0;
		}
	}

	@Override
	public int getCurrentPosition()
	{
		if(musicService != null && serviceBound && musicService.isPlaying())
		{
			return musicService.getPosition();
		}
		else
		{
			return 0;
		}
	}

	@Override
	public int getBufferPercentage()
	{
		// No buffering progress and no audio session id are reported; both stay 0.
		return 0;
	}

	@Override
	public int getAudioSessionId()
	{
		return 0;
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	protected void onDestroy()
	{
		// Unbinding is done before stopService; the service ends only once it has no bound clients
		// and has been stopped. The static reference is then cleared.
		unbindService(serviceConnection);
		stopService(serviceIntent);
		musicService = null;
		super.onDestroy();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Broadcasts are not received while the activity is in the background; the flag makes
		// onResume register the receiver again.
		paused = true;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The controller and the receiver are set up again only when returning from a pause;
		// onCreate registered the receiver first.
		if(paused)
		{
			setupMediaController();			
			paused = false;
			IntentFilter songStarted = new IntentFilter(MusicService.BROADCAST_ACTION);
			LocalBroadcastManager.getInstance(this).registerReceiver(receiver, songStarted);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Handles only the image picker started by togglePhoto, and only when an image was
		// actually chosen.
		if(requestCode == 2 && resultCode == RESULT_OK)
		{
			Uri picture = data.getData();
			String[] pictureProjection = 
			{
				MediaStore.Images.Media.DATA
			};

			Cursor pictureCursor = getContentResolver().query(picture, pictureProjection, null, null, null);
			pictureCursor.moveToFirst();
			pictureCursor.close();
			// The image's rotation is read first so that the decoded bitmap can be turned upright
			// afterwards.
			int rotation = ImageUtils.getImageRotation(this, picture);
			Bitmap thePic = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// down sizing image
			options.inSampleSize = 2;
			try
			{
				BitmapFactory.Options bounds = new BitmapFactory.Options();
				// With inJustDecodeBounds, decodeStream returns no bitmap and only fills in
				// outWidth and outHeight, without allocating pixel memory.
				bounds.inJustDecodeBounds =true;
				InputStream boundsStream = getContentResolver().openInputStream(picture);
				BitmapFactory.decodeStream(boundsStream, null, bounds);
				boundsStream.close();
				int width = bounds.outWidth;
				int height = bounds.outHeight;
				options.outWidth = playerLayout.getWidth();
				options.outHeight = height * (playerLayout.getWidth() / width);
				// A fresh stream is opened because the bounds pass has already consumed the first
				// one.
				InputStream picStream = getContentResolver().openInputStream(picture);
				thePic = BitmapFactory.decodeStream(picStream,null,options);
				picStream.close();
				Matrix matrix = new Matrix();
				matrix.postRotate(rotation);
				if(thePic != null)
				{
					// Applies the rotation with filtering; a 90 degree turn swaps the sides, so
					// 2000x1500 becomes 1500x2000.
					thePic = Bitmap.createBitmap(thePic, 0, 0, thePic.getWidth(), thePic.getHeight(), matrix, true);
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			// Clearing the background resource leaves only the chosen photo visible behind the
			// player. A picture that can't be read or decoded changes nothing.
			if(thePic != null)
			{
				photoPreview.setVisibility(View.VISIBLE);
				playerLayout.setBackgroundResource(0);
				photoPreview.setImageBitmap(thePic);
				Library.photoShown = true;
			}
		}
		// Other request codes and cancelled picks fall through to the default handling.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
	    moveTaskToBack(true);  
	}

}
