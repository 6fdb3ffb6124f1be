/*
 * Robolectric tests for the Settings background cycle and for the photo shown behind the player.
 * The settings test collects the resource id of the background after every click. The photo test
 * answers the pick request with a PNG inserted into the image store with an orientation. It then
 * checks that the preview is turned and that a second tap hides it.
 */
package com.mimevex.mooziky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * The player's background and photo.
 */
@RunWith(RobolectricTestRunner.class)
public class LookTest
{
	MainActivity activity;

	@Before
	public void launch() throws Exception
	{
		activity = Start.launch("stubs/songs.txt");
	}

	@Test
	public void settingsWalksThroughTheSeventeenBackgrounds()
	{
		Set<Integer> backgrounds = new HashSet<Integer>();
		// Starting from index 1, 17 clicks visit 2 to 17 and then 1, so 17 distinct drawables are
		// seen and the last is gloss1.
		for(int i = 0; i < 17; i++)
		{
			activity.findViewById(R.id.imgSett).performClick();
			backgrounds.add(shadowOf(activity.playerLayout.getBackground()).getCreatedFromResId());
		}
		assertEquals(17, backgrounds.size());
		assertEquals(R.drawable.gloss1, shadowOf(activity.playerLayout.getBackground()).getCreatedFromResId());
	}

	@Test
	public void aPickedPhotoShowsTurnedAndASecondTapHidesIt() throws Exception
	{
		activity.findViewById(R.id.imgPhoto).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File png = File.createTempFile("photo", ".png");
		try(FileOutputStream out = new FileOutputStream(png))
		{
			// The image is 80 wide by 40 high, and the stream is closed before the file is read.
			Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DATA, png.getPath());
		// With orientation 90 a turned preview is 40 wide by 80 high, which the height check below
		// tests.
		image.put(MediaStore.Images.Media.ORIENTATION, 90);
		Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		// receiveResult delivers RESULT_OK and the image uri to the activity, as the picker would.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		assertEquals(View.VISIBLE, activity.photoPreview.getVisibility());
		Bitmap shown = ((BitmapDrawable)activity.photoPreview.getDrawable()).getBitmap();
		assertTrue(shown.getHeight() > shown.getWidth());
		activity.findViewById(R.id.imgPhoto).performClick();
		assertEquals(View.GONE, activity.photoPreview.getVisibility());
	}
}
