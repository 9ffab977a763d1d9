/*
 * Loads an image from a file path, content URI or HTTP(S) URL into a Bitmap that is no larger than
 * needed for a target box. openStream picks the source by URI scheme. loadSampledBitmap reads the
 * image bounds from one stream, then opens a second stream because the bounds pass consumes the
 * first. It derives a sample size from the bounds and the EXIF orientation, and decodeWithRetry
 * decodes, then scales and rotates through BitmapScaler. After each OutOfMemoryError it retries
 * with a coarser sample size.
 */
package kz.lanlenex.kazpost.image;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BitmapLoader {

	/**
	 * Compares the image with the limits as it will look after rotation, so for 90 or 270 the
	 * sides are swapped before dividing. Example: a 4000x3000 image at orientation 0 with limits
	 * 1200x1200 gives ratios 3.33 and 2.5, and the ceiling of the larger gives 4.
	 */
	private static int computeSampleSize(final int width, final int height, final int widthLimit, final int heightLimit, final int orientation) {
		double widthRatio;
		double heightRatio;
		if (orientation == 0 || orientation == 180) {
			widthRatio = (double) width / widthLimit;
			heightRatio = (double) height / heightLimit;
		} else {
			widthRatio = (double) height / widthLimit;
			heightRatio = (double) width / heightLimit;
		}
		return (int) Math.ceil(Math.max(widthRatio, heightRatio));
	}

	public static Bitmap loadSampledBitmap(final Context context, final Uri image_uri, final int maxWidth, final int maxHeight) {

		Bitmap image = null;
		InputStream stream = BitmapLoader.openStream(context, image_uri);
		if (stream != null) {
			final int orientation = ExifOrientation.getOrientation(context, image_uri);
			final int[] sizes = new int[2];
			final boolean success = BitmapLoader.readImageSize(stream, sizes);
			StreamCloser.close(stream);

			if (success) {
				int sampleSize = 1;

				// Sampling is skipped, keeping a size of 1, when either limit is negative. The
				// limits are padded by 1.2 so the sampled bitmap stays a little larger than the
				// box and the final scale step shrinks it rather than enlarging it.
				if (maxWidth >= 0 && maxHeight >= 0) {
					final double padding = 1.2;
					final int widthLimit = (int) (maxWidth * padding);
					final int heightLimit = (int) (maxHeight * padding);
					sampleSize = BitmapLoader.computeSampleSize(sizes[0], sizes[1], widthLimit, heightLimit, orientation);
				}

				final BitmapFactory.Options options = BitmapLoader.createDecodeOptions();
				options.inSampleSize = sampleSize;
				image = BitmapLoader.decodeWithRetry(context, image_uri, options, maxWidth, maxHeight, orientation, 0);
			}
		}
		return image;
	}

	/**
	 * Returns null when the stream cannot be opened or the attempts run out. Attempts 0 through 20
	 * are allowed, so at most 21 decodes are made. The options object is shared across retries, so
	 * each retry keeps the raised sample size.
	 */
	static Bitmap decodeWithRetry(final Context context, final Uri image_uri, final BitmapFactory.Options options, final int maxWidth, final int maxHeight, final int orientation, int attempt) {
		Bitmap image = null;
		final int max_attempts = 20;
		if ((attempt <= max_attempts)) {
			InputStream stream = BitmapLoader.openStream(context, image_uri);
			if (stream != null) {
				Bitmap bitmap = null;
				try {
					bitmap = BitmapFactory.decodeStream(stream, null, options);
					StreamCloser.close(stream);
					// Scaling and rotation run only when both limits are positive, otherwise the
					// decoded bitmap is returned as is.
					if (bitmap != null && maxWidth > 0 && maxHeight > 0) {
						image = BitmapScaler.scaleAndRotate(bitmap, maxWidth, maxHeight, orientation);
						// scaleAndRotate returns its input unchanged when no resize or rotation is
						// needed, so the source is recycled only when a new bitmap was made.
						if (bitmap != image) {
							bitmap.recycle();
						}
					} else {
						image = bitmap;
					}
				} catch (final OutOfMemoryError error) {
					StreamCloser.close(stream);
					if (bitmap != null) {
						bitmap.recycle();
					}
					// Raises the sample size by one and reopens the stream, because the failed
					// decode has already read from the old one.
					options.inSampleSize++;
					image = BitmapLoader.decodeWithRetry(context, image_uri, options, maxWidth, maxHeight, orientation, attempt + 1);
				}
			}
		}
		return image;
	}

	static BitmapFactory.Options createDecodeOptions() {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// inScaled false stops density scaling, so the decoded size depends only on inSampleSize.
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inDither = false;
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[16 * 1024];
		return options;
	}

	public static InputStream openStream(final Context context, final Uri image_uri) {
		InputStream stream = null;
		if (image_uri != null) {
			final String scheme = image_uri.getScheme();
			// A URI with no scheme is treated as a plain file path. Any scheme other than file,
			// content, http and https yields null, as does a null URI.
			if (scheme == null || "file".equals(scheme)) {
				stream = BitmapLoader.openFileStream(image_uri.getPath());
			} else if ("content".equals(scheme)) {
				stream = BitmapLoader.openContentStream(context, image_uri);
			} else if ("http".equals(scheme) || "https".equals(scheme)) {
				stream = BitmapLoader.openHttpStream(image_uri);
			}
		}
		return stream;
	}

	static InputStream openHttpStream(final Uri image_uri) {
		URL url = null;
		try {
			url = new URL(image_uri.toString());
		} catch (final MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) url.openConnection();
		} catch (final IOException e) {
			e.printStackTrace();
			return null;
		}
		// Redirects are followed by hand: 301, 302 and 303 recurse on the Location header. Any
		// other code goes to url.getContent(), whose result is cast to InputStream. Every failure
		// prints the trace and returns null.
		connection.setInstanceFollowRedirects(false);
		try {
			final int responseCode = connection.getResponseCode();
			if (responseCode == 301 || responseCode == 302 || responseCode == 303) {
				return BitmapLoader.openHttpStream(Uri.parse(connection.getHeaderField("Location")));

			} else {
				return (InputStream) url.getContent();
			}

		} catch (final IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	static InputStream openFileStream(final String path) {
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(path);
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		}
		return stream;
	}

	/**
	 * Reads only the header, with no pixel memory allocated, and consumes the stream. The width
	 * goes into sizes[0] and the height into sizes[1], so sizes needs at least two slots. It
	 * returns false and leaves sizes untouched when either dimension is not positive.
	 */
	public static boolean readImageSize(final InputStream stream, final int[] sizes) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(stream, null, options);

		if (options.outHeight > 0 && options.outWidth > 0) {
			sizes[0] = options.outWidth;
			sizes[1] = options.outHeight;
			return true;

		} else {
			return false;
		}
	}

	static InputStream openContentStream(final Context context, final Uri image_uri) {
		InputStream stream = null;
		try {
			final ContentResolver resolver = context.getContentResolver();

			stream = resolver.openInputStream(image_uri);
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		}
		return stream;
	}

}
