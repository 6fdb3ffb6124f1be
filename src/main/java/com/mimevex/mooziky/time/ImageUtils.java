/*
 * Reads an image's rotation as kept in the media store's orientation column, for turning a picked
 * photo.
 */
package com.mimevex.mooziky.time;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageUtils
{
	/**
	 * The angle in degrees that the media store keeps for the image, 0 where it keeps none.
	 */
	public static int getImageRotation(Context context, Uri image)
	{
		Cursor cursor = context.getContentResolver().query(image, new String[] {MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
		int rotation = 0;
		// No cursor or no row gives 0, and the cursor is closed either way.
		if(cursor != null && cursor.moveToFirst())
		{
			rotation = cursor.getInt(0);
		}
		if(cursor != null)
		{
			cursor.close();
		}
		return rotation;
	}
}
