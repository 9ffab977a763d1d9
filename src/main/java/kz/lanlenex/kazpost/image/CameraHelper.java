/*
 * Drives a photo flow for an Activity: a chooser offers camera apps and a gallery picker, and the
 * result URI is loaded into a crop view. The crop is then saved as a fixed-size JPEG in
 * app-private storage. startCameraChooser must run on the same instance before getCapturedUri,
 * because it sets captureUri, the file each camera app is told to write to. There are also static
 * helpers that read a bitmap back from private storage and write raw bytes to external storage.
 */
package kz.lanlenex.kazpost.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kz.lanlenex.kazpost.app.R;

public class CameraHelper {

	private Uri captureUri = null;
	Activity activity;

	public CameraHelper(final Activity activity) {
		this.activity = activity;
	}

	/**
	 * Returns null when the file is missing or decoding runs out of memory. Out of memory also
	 * shows a toast.
	 */
	public static Bitmap loadInternalBitmap(final Context context, final String fname) {
		FileInputStream fis;
		Bitmap image = null;
		try {
			fis = context.openFileInput(fname);
			image = BitmapFactory.decodeStream(fis, null, new BitmapFactory.Options());
			StreamCloser.close(fis);
		} catch (final FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (final OutOfMemoryError e) {
			Log.e("image", e.getMessage());
			Toast.makeText(context, R.string.error_memory, Toast.LENGTH_LONG).show();
		}
		return image;
	}

	/**
	 * An existing file is kept as is and its URI returned without writing. Returns null if writing
	 * fails. The directory is created when it is missing.
	 */
	public static Uri saveToStorage(final String fname, final byte[] image_data) {
		final String dir = Environment.getExternalStorageDirectory() + "/MyKazpost/";
		new File(dir).mkdirs();
		final File image_file = new File(dir + fname);
		Uri image = null;
		if (image_file.exists()) {
			image = Uri.fromFile(image_file);
		} else {
			try {
				// Append mode does nothing here, since this branch runs only when the file does
				// not exist yet.
				final FileOutputStream fos = new FileOutputStream(image_file, true);
				fos.write(image_data);
				fos.flush();
				fos.close();
				image = Uri.fromFile(image_file);
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
		return image;
	}

	public static boolean setCropSource(final Activity context, final CropImageView crop, final Uri image_uri) {

		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The load limit is the shorter screen side divided by 0.75. For example, a 1080x1920
		// display gives 1440 for both width and height.
		final int maxOptimized_size = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) / 0.75);
		final Bitmap source = BitmapLoader.loadSampledBitmap(context, image_uri, maxOptimized_size, maxOptimized_size);
		boolean is_landscapeOrientation = false;
		if (source != null) {
			is_landscapeOrientation = source.getWidth() > source.getHeight();
			crop.setImageBitmap(source);
		}
		// Returns false when the image cannot be loaded, and the crop view is then left unchanged.
		return is_landscapeOrientation;
	}

	public static boolean setCropRatio(final CropImageView crop, final boolean is_landscapeOrientation,
			final boolean hasFrontText) {
		if (hasFrontText) {
			crop.setAspectRatio(is_landscapeOrientation ? 1240 : 1748, is_landscapeOrientation ? 1473 : 965);
		} else {
			crop.setAspectRatio(is_landscapeOrientation ? 1240 : 1748, is_landscapeOrientation ? 1748 : 1240);
		}
		crop.requestFocus();
		// Returns the orientation flag unchanged.
		return is_landscapeOrientation;
	}

	@SuppressLint("SimpleDateFormat")
	private static String timestampFileName() {
		// Names have one-second resolution, so two calls within the same second give the same
		// name.
		final SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd_HHmmss");
		return fmt.format(new Date()) + ".jpg";
	}

	public Uri getCapturedUri(final Intent data) {
		// A null result intent counts as a camera capture, as does an action of
		// ACTION_IMAGE_CAPTURE. Any other action means a picked item, whose URI comes from the
		// intent data. captureUri stays null unless startCameraChooser ran first.
		boolean is_camera = true;
		if (data != null) {
			final String action = data.getAction();
			is_camera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
		}
		return is_camera ? captureUri : data.getData();
	}

	public String saveCroppedImage(final CropImageView crop, final boolean hasFrontText) {
		String fname = CameraHelper.timestampFileName();
		final Bitmap cropped = crop.getCroppedImage();
		// Example: a 900x600 crop is landscape, so without front text it is saved at 1748x1240.
		boolean is_landscapeOrientation = cropped.getWidth() > cropped.getHeight();
		Bitmap output = null;
		// The output pixel size is fixed by orientation and front text, whatever the size of
		// the crop.
		if (hasFrontText) {
			output = Bitmap.createScaledBitmap(cropped, is_landscapeOrientation ? 1748 : 1240,
					is_landscapeOrientation ? 965 : 1473, true);
		} else {
			output = Bitmap.createScaledBitmap(cropped, is_landscapeOrientation ? 1748 : 1240,
					is_landscapeOrientation ? 1240 : 1748, true);
		}
		try {
			final FileOutputStream out = activity.openFileOutput(fname, Context.MODE_PRIVATE);
			output.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		// The name is returned even when writing failed, and it is the key for loadInternalBitmap.
		return fname;
	}

	public void startCameraChooser() {
		final String dir = Environment.getExternalStorageDirectory() + File.separator
				+ activity.getString(R.string.app_name) + File.separator;
		final File dir_photo = new File(dir);
		dir_photo.mkdirs();
		final String fname = CameraHelper.timestampFileName();
		captureUri = Uri.fromFile(new File(dir_photo, fname));
		final List<Intent> cameraIntents = new ArrayList<Intent>();
		final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		final PackageManager packageManager = activity.getPackageManager();
		final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
		// Builds one explicit capture intent for each camera activity found, each carrying
		// captureUri as EXTRA_OUTPUT so the photo is written there.
		for (final ResolveInfo res : listCam) {
			final String packageName = res.activityInfo.packageName;
			final Intent i = new Intent(captureIntent);
			i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
			i.setPackage(packageName);
			i.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
			cameraIntents.add(i);
		}

		Intent photoInternalIntent = new Intent();
		photoInternalIntent.setType("image/*");
		photoInternalIntent.setAction(Intent.ACTION_GET_CONTENT);
		// The gallery picker is the chooser's main intent, and the camera intents are added as
		// extra initial choices. The result comes back to the activity with request code 1.
		photoInternalIntent = Intent.createChooser(photoInternalIntent, "Select Source");
		photoInternalIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
		activity.startActivityForResult(photoInternalIntent, 1);
	}

}
