/*
 * Shows a title-less banner screen whose image Picasso loads from a URL passed in the launching
 * intent. The image URL and link URL are kept across recreation through the saved instance state.
 * The image, the area outside it and the close button each get their own click listener built
 * around this activity.
 */
package kz.lanlenex.kazpost.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class BannerActivity extends Activity {
    String imageUrl;
    String linkUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window features requested
        // after content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_banner);
        // On first launch both URLs come from the intent. After recreation they come from the
        // bundle written in onSaveInstanceState, under the same keys.
        if (savedInstanceState == null) {
            imageUrl = getIntent().getStringExtra("image");
            linkUrl = getIntent().getStringExtra("link");
        } else {
            imageUrl = savedInstanceState.getString("image");
            linkUrl = savedInstanceState.getString("link");
        }
        View outside = findViewById(R.id.banner_outside);
        ImageView imageView = (ImageView) findViewById(R.id.banner_image);
        ImageButton closeButton = (ImageButton) findViewById(R.id.banner_close);

        Picasso.with(getApplicationContext()).load(imageUrl).into(imageView);

        imageView.setOnClickListener(new BannerUrlClickListener(this));
        outside.setOnClickListener(new BannerCloseClickListener(this));
        closeButton.setOnClickListener(new BannerFinishClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("image", imageUrl);
        outState.putString("link", linkUrl);
    }
}
