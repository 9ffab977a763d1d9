/*
 * Works out how many degrees an image must be turned. For content URIs it reads the media store's
 * orientation column, and for anything with a path it reads the EXIF orientation tag.
 */
package kz.lanlenex.kazpost.image;

import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

public class ExifOrientation {

	/**
	 * Rotation of the image in degrees (0, 90, 180 or 270): from the media store for a content URI,
	 * from the file's EXIF tag otherwise. Unknown gives 0.
	 */
	public static int getOrientation(final Context context, final Uri image_uri) {
		int orientation = 0;
		// Content URIs go through the content resolver because ExifInterface needs a file path.
		if ("content".equals(image_uri.getScheme())) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(image_uri,
						new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					orientation = cursor.getInt(0);
				}
			} catch (final RuntimeException e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else if (image_uri.getPath() != null) {
			try {
				final ExifInterface exif = new ExifInterface(image_uri.getPath());
				// Normal is the default, so a missing tag and the flip-only values fall through
				// the switch and keep 0.
				switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					orientation = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					orientation = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					orientation = 270;
					break;
				}
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
		return orientation;
	}

}
