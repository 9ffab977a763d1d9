package kz.lanlenex.kazpost.app.postcard;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.squareup.picasso.av;

public class ScreenWidthTransformation implements av {
    final FrameFragment frameFragment;

    public ScreenWidthTransformation(FrameFragment frameFragment) {
        this.frameFragment = frameFragment;
    }

    @Override
    public String a() {
        return "screen size";
    }

    @Override
    public Bitmap a(Bitmap source) {
        DisplayMetrics display = frameFragment.getResources().getDisplayMetrics();
        int targetWidth = display.widthPixels;

        double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
        int targetHeight = (int) (targetWidth * aspectRatio);

        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
        if (result != source) {
            source.recycle();
        }

        return result;
    }
}
