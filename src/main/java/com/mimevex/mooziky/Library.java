/*
 * Static fields shared by the screens and the service. MediaLoader puts new list objects into
 * songs, playlists and playlistSongs rather than changing them in place.
 */
package com.mimevex.mooziky;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's shared state: fonts, the loaded lists, the playing song and what the main screen
 * shows.
 */
public class Library
{
	public static Typeface robotoThin;
	public static Typeface robotoLightItalic;
	public static Typeface cabinRegular;
	public static Typeface robotoRegular;
	public static Typeface greenAvocado;
	public static Typeface blackChancery;
	public static Typeface quigley;
	public static Typeface lesserConcern;
	public static Typeface vinque;

	public static List<Song> songs = new ArrayList<Song>();
	public static List<Song> albums = new ArrayList<Song>();
	/**
	 * Playlist rows hold the id and name only; artist, data and duration are empty strings.
	 */
	public static List<Song> playlists = new ArrayList<Song>();
	public static List<Song> playlistSongs = new ArrayList<Song>();
	public static List<Song> albumSongs = new ArrayList<Song>();
	/**
	 * Set by MusicService.playSong before the song is prepared, so it names the chosen song even
	 * while it loads or if loading fails.
	 */
	public static Song currentSong;

	/** 1 to 17, as MainActivity.applyBackground knows them; 1 is the layout's own. */
	public static int backgroundIndex = 1;
	public static boolean photoShown = false;
	public static PlayerController controller;

	/** 0 songs, 1 playlists, 2 a playlist's songs, 3 albums, 4 an album's songs. */
	public static int currentView = 0;
	/**
	 * Flipped by SelectClickListener, which also clears the checked rows.
	 */
	public static boolean selectMode = false;
	/**
	 * Id and name of the open playlist; RemoveClickListener removes songs from playlistId.
	 */
	public static long playlistId;
	public static String playlistName;
	public static long albumId;
	public static String albumName;
}
