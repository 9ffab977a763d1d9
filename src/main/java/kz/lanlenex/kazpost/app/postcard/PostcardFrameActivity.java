/*
 * Shows the user's cropped image and a pager of frames to place around it, then stores the chosen
 * frame. onCreate restores the image path, message, alignment, orientation and visible flag, and
 * shows the image. It then seeds the frame list with an entry of id 0 and empty URLs, attaches
 * FramePagerAdapter and the circle indicator, and requests the frame list. loadFrames appends the
 * fetched frames and refreshes both views. The next action writes the current frame and the
 * carried values to the "front" preferences and opens PostcardAddressActivity, or shows a toast on
 * failure.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.SettingActivity;
import kz.lanlenex.kazpost.data.model.Frame;
import kz.lanlenex.kazpost.image.CameraHelper;
import kz.lanlenex.kazpost.util.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostcardFrameActivity extends android.support.v7.app.ActionBarActivity {
    @InjectView(R.id.image)
    ImageView croppedImage;
    @InjectView(R.id.frame_pager)
    ViewPager framePager;
    @InjectView(R.id.image_indicator)
    CirclePageIndicator indicator;

    /**
     * Index 0 holds the id-0 entry added in onCreate, and fetched frames follow from index 1,
     * matching the pager positions.
     */
    List<Frame> frames;

    private PagerAdapter adapter;
    private String filePath;
    private String content;
    private String align;
    boolean orient;

    /**
     * Chooses which URL pair loadFrames reads from each frame object.
     */
    private boolean visible;

    private void restoreState(Bundle savedInstanceState) {
        // Saved state takes precedence over the intent, so values survive recreation. Missing
        // intent extras give false or null.
        if (savedInstanceState != null) {
            orient = savedInstanceState.getBoolean("orient");
            filePath = savedInstanceState.getString("file_path");
            content = savedInstanceState.getString("content");
            align = savedInstanceState.getString("align");
            visible = savedInstanceState.getBoolean("visible");
        } else {
            orient = getIntent().getBooleanExtra("orient", false);
            filePath = getIntent().getStringExtra("file_path");
            content = getIntent().getStringExtra("content");
            align = getIntent().getStringExtra("align");
            visible = getIntent().getBooleanExtra("visible", false);
        }
    }

    /**
     * Each object needs "id" and the chosen URL pair: "url"/"url_v" when visible,
     * "url_full"/"url_full_v" otherwise. A missing key throws after earlier frames have already
     * been added, and then the adapter and indicator are not refreshed. On success the pager moves
     * back to position 0, the id-0 entry.
     */
    void loadFrames(JSONArray results) throws JSONException {
        for (int i = 0; i < results.length(); i++) {
            JSONObject jsonObject = results.getJSONObject(i);

            int id = jsonObject.getInt("id");
            String imageUrl;
            String verticalUrl;
            if (visible) {
                imageUrl = jsonObject.getString("url");
                verticalUrl = jsonObject.getString("url_v");
            } else {
                imageUrl = jsonObject.getString("url_full");
                verticalUrl = jsonObject.getString("url_full_v");
            }

            frames.add(new Frame(id, imageUrl, verticalUrl));
        }

        adapter.notifyDataSetChanged();
        indicator.notifyDataSetChanged();
        framePager.setCurrentItem(0);
    }

    private void saveSelectedFrame() {
        // The pager position indexes frames directly, so position 0 saves the id-0 entry.
        Frame selectedFrame = frames.get(framePager.getCurrentItem());
        AppPreferences prefs = new AppPreferences(getApplicationContext(), "front");
        // The boolean from saveFrame decides between moving on to the address screen and showing
        // the error toast.
        boolean status = prefs.saveFrame(filePath, orient, content, selectedFrame, align);
        if (status) {
            startActivity(new Intent(getApplicationContext(), PostcardAddressActivity.class));
        } else {
            Toast.makeText(getApplicationContext(), "Error saving file", Toast.LENGTH_LONG).show();
        }
    }

    private void fetchFrames() {
        com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient();
        // FrameResponseHandler receives the reply. Unlike the other requests, this one sets no
        // user agent.
        httpClient.get(getApplicationContext(), "http://www.postoffice.example/ru/services/postcard/frames", new FrameResponseHandler(this));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String language = SettingActivity.getSavedLanguage(getBaseContext());
        if (language != null)
            SettingActivity.setLocale(getBaseContext(), language);
        setContentView(R.layout.activity_postcard_frame);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_select_frame);

        // State is restored before the bitmap load below, which needs filePath.
        restoreState(savedInstanceState);
        ButterKnife.inject(this);

        // The list must exist before the adapter and the request, so that loadFrames can append to
        // it.
        frames = new ArrayList<Frame>();
        frames.add(new Frame(0, "", ""));

        croppedImage.setImageBitmap(CameraHelper.loadInternalBitmap(getApplicationContext(), filePath));
        // Init view pager
        adapter = new FramePagerAdapter(this, getSupportFragmentManager());
        framePager.setAdapter(adapter);
        // The indicator is attached only after the pager has its adapter.
        indicator.setViewPager(framePager);

        fetchFrames();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.postcard, menu);
        // Returns true so that the postcard menu is shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            case R.id.action_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.action_next:
                saveSelectedFrame();
                break;
        }
        // After the settings or next cases break, the item still goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("orient", orient);
        outState.putString("file_path", filePath);
        outState.putString("content", content);
        outState.putString("align", align);
        outState.putBoolean("visible", visible);
    }
}
