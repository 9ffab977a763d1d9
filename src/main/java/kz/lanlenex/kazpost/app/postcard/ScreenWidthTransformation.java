/*
 * Picasso transformation that scales a frame image to the full screen width while keeping its
 * aspect ratio.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.squareup.picasso.Transformation;

public class ScreenWidthTransformation implements Transformation {
    final FrameFragment frameFragment;

    public ScreenWidthTransformation(FrameFragment frameFragment) {
        this.frameFragment = frameFragment;
    }

    @Override
    public String key() {
        // Picasso uses this key in its cache key to tell transformed results apart.
        return "screen size";
    }

    @Override
    public Bitmap transform(Bitmap source) {
        DisplayMetrics display = frameFragment.getResources().getDisplayMetrics();
        int targetWidth = display.widthPixels;

        double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
        // E.g. an 800×400 source on a 1080 px wide screen gives ratio 0.5 and height 1080 × 0.5 =
        // 540.
        int targetHeight = (int) (targetWidth * aspectRatio);

        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
        // Picasso requires the source to be recycled whenever a different bitmap is returned; when
        // scaling yields the same object, it must stay alive.
        if (result != source) {
            source.recycle();
        }

        return result;
    }
}
