/*
 * Start screen of the postcard section: buttons open the create, status check and about screens,
 * and on creation a saved purchase flag is checked. When that flag is set, a dialog offers
 * Facebook and Twitter buttons tagged with the purchased postcard's id. A tap starts a download of
 * that postcard, handled by ImageResponseHandler, and shareToFacebook and shareToTwitter take the
 * image bytes. The Facebook UiLifecycleHelper is forwarded every lifecycle call and activity
 * result, which the SDK needs to complete share dialog calls and report them to
 * ShareResultListener.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;

import java.util.Arrays;
import java.util.List;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.SettingActivity;
import kz.lanlenex.kazpost.image.CameraHelper;
import kz.lanlenex.kazpost.util.AppPreferences;
import kz.lanlenex.kazpost.util.RequestUtils;

public class PostcardMainActivity extends android.support.v7.app.ActionBarActivity implements View.OnClickListener {

    /**
     * Selects which network the downloaded image goes to.
     */
    enum Social {
        Facebook,
        Twitter
    }

    /**
     * Created in onCreate before any other use; tracks pending Facebook dialog calls across pause,
     * save and recreation.
     */
    private UiLifecycleHelper uiHelper;

    /**
     * The progress dialog is configured but not shown here; it and the target network go to
     * ImageResponseHandler. The request's user agent is set to a value RequestUtils.hashWithSalt
     * derives from the postcard id, and the id is appended to the request path as given.
     */
    private void fetchAndShare(String postcardId, final Social social) {
        String url = "http://www.greetings.example/ru/services/postcard/get/" + postcardId;

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.loading));
        dialog.setCancelable(false);

        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        client.setUserAgent(RequestUtils.hashWithSalt(postcardId));
        client.get(getApplicationContext(), url, new ImageResponseHandler(this, dialog, social));
    }

    void shareToTwitter(String postcardId, byte[] content) {
        // The image is written to storage first because the send intent can carry it only as a
        // Uri; this happens even when no Twitter app is found.
        Uri uri = CameraHelper.saveToStorage(postcardId, content);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.info_share_context));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        PackageManager pm = getPackageManager();
        // Only activities matching with the default category are listed; the loop pins the intent
        // to the first whose package name starts with the Twitter app's package, so that app opens
        // directly.
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean twitterAvailable = false;
        for (ResolveInfo app : activityList) {
            if ((app.activityInfo.packageName).startsWith("com.twitter.android")) {
                shareIntent.setClassName(app.activityInfo.packageName, app.activityInfo.name);
                twitterAvailable = true;
                break;
            }
        }

        if (twitterAvailable) {
            // Request code 10 comes back through onActivityResult, which passes it to the Facebook
            // helper with ShareResultListener.
            startActivityForResult(shareIntent, 10);
        } else {
            de.keyboardsurfer.android.widget.crouton.Crouton.makeText(this, R.string.info_no_twitter, de.keyboardsurfer.android.widget.crouton.Style.INFO).show();
        }
    }

    void shareToFacebook(byte[] content) {
        // decodeByteArray returns null when the bytes are not a decodable image.
        Bitmap postcardImage = BitmapFactory.decodeByteArray(content, 0, content.length);

        // True only when an installed Facebook app supports photo share dialogs; otherwise an
        // alert Crouton is shown.
        boolean canPresentShareDialog = FacebookDialog.canPresentShareDialog(getApplicationContext(), FacebookDialog.ShareDialogFeature.PHOTOS);
        if (canPresentShareDialog) {
            FacebookDialog shareDialog = new FacebookDialog.PhotoShareDialogBuilder(this)
                    .setApplicationName(getString(R.string.app_name))
                    .addPhotos(Arrays.asList(postcardImage))
                    .build();
            // present() returns a pending call; tracking it lets uiHelper match the later
            // onActivityResult to this dialog.
            uiHelper.trackPendingDialogCall(shareDialog.present());
        } else {
            de.keyboardsurfer.android.widget.crouton.Crouton.makeText(this, R.string.info_no_facebook, de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
        }
    }

    private void checkPurchase() {
        AppPreferences pref = new kz.lanlenex.kazpost.util.AppPreferences(getApplicationContext(), "purchase");
        // readAndResetSuccess on the purchase preferences decides whether the payment dialog
        // appears on this start of the screen.
        if (pref.readAndResetSuccess()) {
            showPaymentDialog();
        }
    }

    /**
     * Shows the payment result with buttons to share the purchased postcard.
     */
    private void showPaymentDialog() {
        // The id comes from the same purchase preferences and is formatted into the template. It
        // is tagged as a String on both buttons because onClick casts each tag to String.
        int id = new AppPreferences(getApplicationContext(), "purchase").getInt("id");
        String messageTemplate = getString(R.string.info_payment_message);
        String message = String.format(messageTemplate, id);

        // Inflated with no parent because AlertDialog attaches it through setView; the activity is
        // the click listener and routes both buttons by id.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_share, null);
        ImageButton facebook = (ImageButton) view.findViewById(R.id.share_facebook);
        ImageButton twitter = (ImageButton) view.findViewById(R.id.share_twitter);
        facebook.setTag(String.valueOf(id));
        twitter.setTag(String.valueOf(id));
        facebook.setOnClickListener(this);
        twitter.setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.info_payment_title)
                .setMessage(message)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new PostcardMainDialogListener(this)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        uiHelper.onActivityResult(requestCode, resultCode, data, new ShareResultListener(this));
    }

    @Override
    public void onClick(View view) {
        // One handler serves the three navigation buttons and the two share buttons in the payment
        // dialog; only the share buttons carry a tag.
        switch (view.getId()) {
            case R.id.move_next:
                startActivity(new Intent(getApplicationContext(), PostcardActivity.class));
                break;
            case R.id.move_status:
                startActivity(new Intent(getApplicationContext(), PostcardCheckActivity.class));
                break;
            case R.id.move_about:
                startActivity(new Intent(getApplicationContext(), PostcardAboutActivity.class));
                break;
            case R.id.share_facebook:
                fetchAndShare((String) view.getTag(), Social.Facebook);
                break;
            case R.id.share_twitter:
                fetchAndShare((String) view.getTag(), Social.Twitter);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved language is applied before setContentView so the inflated layout uses its
        // strings.
        String language = SettingActivity.getSavedLanguage(getBaseContext());
        if (language != null) {
            SettingActivity.setLocale(getBaseContext(), language);
        }

        setContentView(R.layout.activity_postcard_my);

        // uiHelper.onCreate gets the saved state so pending Facebook calls survive recreation;
        // checkPurchase runs last, after the layout and the helper exist.
        uiHelper = new UiLifecycleHelper(this, null);
        uiHelper.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_activity_postcard);

        findViewById(R.id.move_next).setOnClickListener(this);
        findViewById(R.id.move_about).setOnClickListener(this);
        findViewById(R.id.move_status).setOnClickListener(this);

        checkPurchase();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling all queued Croutons keeps any of them from trying to show on this destroyed
        // activity.
        de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
        uiHelper.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
            case R.id.action_setting:
                Intent settingIntent = new Intent(this, SettingActivity.class);
                startActivity(settingIntent);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiHelper.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }
}
