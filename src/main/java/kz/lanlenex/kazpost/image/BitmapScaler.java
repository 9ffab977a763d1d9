/*
 * Fits a bitmap inside a maximum box while keeping its aspect ratio, and rotates it by a given
 * angle in the same pass. For 90 and 270 the box is swapped first, since the sides trade places
 * after rotation. The input bitmap itself is returned when it already fits and the angle is 0.
 */
package kz.lanlenex.kazpost.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapScaler {

	public static Bitmap scaleAndRotate(final Bitmap image, final int maxWidth, final int maxHeight, final int angle) {

		int width = image.getWidth();
		int height = image.getHeight();

		boolean needsResize = false;

		int h = maxHeight;
		int w = maxWidth;

		// Example: a 3000x4000 image with a 1000x800 box at 90 gives w 800 and h 1000. The height
		// ratio, 0.25, is the smaller, so the output is 750x1000, which becomes 1000x750 after
		// rotation.
		if (angle == 90 || angle == 270) {
			h = maxWidth;
			w = maxHeight;
		}

		if (width > w || height > h) {
			needsResize = true;
			// Keeps aspect ratio, scaled by the smaller of the two ratios. Example: 4000x3000 with
			// both limits 1000 gives ratio 0.25, h = 750, output 1000x750.
			if ((float) w / width < (float) h / height) {
				final float widthRatio = (float) w / width;
				h = (int) (widthRatio * height);
			} else {
				final float heightRatio = (float) h / height;
				w = (int) (heightRatio * width);
			}
		} else {
			w = width;
			h = height;
		}

		Bitmap scaledImage;
		if (!needsResize && angle == 0) {
			scaledImage = image;
		} else if (angle == 0) {
			scaledImage = Bitmap.createScaledBitmap(image, w, h, true);
		} else {
			// When no resize is needed, w and h equal the source size, so both ratios are 1 and
			// the matrix only rotates.
			final Matrix matrix = new Matrix();
			final float widthRatio = (float) w / width;
			final float heightRatio = (float) h / height;

			matrix.postScale(widthRatio, heightRatio);
			matrix.postRotate(angle);
			scaledImage = Bitmap.createBitmap(image, 0, 0, width, height, matrix, true);
		}
		return scaledImage;
	}

}
