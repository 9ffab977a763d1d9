/*
 * Shows the finished postcard and sends it to the postal service. onCreate reads the frame,
 * message, image path and alignment saved under the "front" preferences, and takes the sender and
 * receiver from the intent or the saved state. On first creation it adds the front preview
 * fragment. The flip button swaps between front and back fragments, using platform or support
 * fragments by API level. The pay button, if a network is available, posts a multipart request
 * built from the saved data and both users. handleCreateResponse turns the reply into a launch of
 * PostcardTransactionActivity.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.io.FileNotFoundException;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.SettingActivity;
import kz.lanlenex.kazpost.app.postcard.preview.BackFragment;
import kz.lanlenex.kazpost.app.postcard.preview.BackSupportFragment;
import kz.lanlenex.kazpost.app.postcard.preview.FrontFragment;
import kz.lanlenex.kazpost.app.postcard.preview.FrontSupportFragment;
import kz.lanlenex.kazpost.data.model.User;
import kz.lanlenex.kazpost.util.AppPreferences;
import kz.lanlenex.kazpost.util.RequestUtils;
import kz.lanlenex.kazpost.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PostcardFinalActivity extends android.support.v7.app.ActionBarActivity implements View.OnClickListener {

    private String message;
    private int frameId;
    private String frameUri;
    private String filePath;
    private String align;

    /**
     * True while the back fragment sits on the back stack above the front. It is kept across
     * recreation through onSaveInstanceState.
     */
    private boolean flipped = false;

    /**
     * Created lazily in submitPostcard and reused on later submits.
     */
    ProgressDialog progressDialog;

    private User sender, receiver;

    /**
     * The reply must contain "data" and "id". "promotion" is optional, but once it is present
     * "content" must be too, or the JSONException branch shows the error toast. The transaction
     * screen opens only when isPurchased(id) returns true; otherwise the same toast appears. The
     * user_id extra carries the sender's email.
     */
    void handleCreateResponse(JSONObject jsonObject) {
        try {
            String data = jsonObject.getString("data");
            int id = jsonObject.getInt("id");

            final Intent intent = new Intent(getApplicationContext(), PostcardTransactionActivity.class);
            intent.putExtra("user_id", sender.getEmail());
            intent.putExtra("data", data);
            intent.putExtra("id", id);

            if (jsonObject.has("promotion")) {
                int promotion = jsonObject.getInt("promotion");
                String content = jsonObject.getString("content");

                intent.putExtra("promotion", promotion);
                intent.putExtra("content", content);
            }

            if (isPurchased(id))
                startActivity(intent);
            else
                showToast(R.string.request_error);
        } catch (JSONException e) {
            showToast(R.string.request_error);
        }
    }

    void showToast(int resId) {
        Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns whatever saveId reports after storing id under the "purchase" preferences, the same
     * preference name that PostcardCheckActivity reads to fill in its number field.
     */
    private boolean isPurchased(int id) {
        AppPreferences prefs = new AppPreferences(getApplicationContext(), "purchase");
        return prefs.saveId(id);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showCardPreview() {
        // API 13 and above use platform fragments, and older devices use the support library
        // versions. Both are built from the same four values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            FrontFragment frontFragment = FrontFragment.newInstance(filePath, frameUri, message, align);
            getFragmentManager().beginTransaction()
                    .add(R.id.container, frontFragment).commit();
        } else {
            FrontSupportFragment frontSupportFragment = FrontSupportFragment.newInstance(filePath, frameUri, message, align);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, frontSupportFragment)
                    .commit();
        }
    }

    private void submitPostcard() {
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        // 30 * 1000 = 30000 ms, so a post that stalls for 30 seconds times out.
        client.setTimeout(30 * 1000);
        RequestParams params;
        try {
            params = buildRequestParams();
        } catch (FileNotFoundException e) {
            de.keyboardsurfer.android.widget.crouton.Crouton.makeText(this, R.string.alert_file_not_found, de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
            return;
        }
        client.setUserAgent(RequestUtils.getAuthValue(getApplicationContext()));
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.request_loading));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        Log.e("url", "https://www.postoffice.example/ru/services/postcard/message/create");
        // FinalResponseHandler receives the reply and holds a reference to this activity.
        client.post(getApplicationContext(), "https://www.postoffice.example/ru/services/postcard/message/create", params, new FinalResponseHandler(this));
    }

    private RequestParams buildRequestParams() throws FileNotFoundException {
        RequestParams params = new RequestParams();
        Log.e("getParams", "OK");
        AppPreferences prefs = new AppPreferences(getApplicationContext(), "front");
        boolean orient = prefs.getOrient();


            // The image is read from the app's private files under filePath, which is also used as
            // the upload's file name. openFileInput throws FileNotFoundException if the file is
            // absent.
            params.put("img", openFileInput(filePath), filePath);
            Log.e("img", filePath);
            params.put("content", message);
        Log.e("content", message);
            params.put("successUrl", "http://www.postoffice.example/ru/services/postcard/message/success");
        Log.e("successUrl", "http://www.postoffice.example/ru/services/postcard/message/success");

            // format is 1 for an empty message and 0 otherwise, so a postcard with no text sends
            // format=1.
            params.put("format", StringUtils.isEmpty(message) ? 1 : 0);
        Log.e("format", (StringUtils.isEmpty(message) ? 1 : 0) + "");

            params.put("frame", frameId);
        Log.e("frame", frameId +"");

            // The value is inverted: a saved orient of false sends 1, and true sends 0.
            params.put("orient", !orient ? 1 : 0);
            // Postcard status
            params.put("status", "new");

            // receiver.getType() here and the two RequestUtils calls below all need receiver and
            // sender to be non-null.
            params.put("country_type", receiver.getType());
            params.put("align", align);
            params.put("device", 1);

            RequestUtils.addSenderParams(params, sender);
            RequestUtils.addRecipientParams(params, receiver);

        return params;
    }

    private void toggleFlip() {
        // Each branch uses the same fragment API that showCardPreview used for this device, so the
        // pop acts on the manager that holds the back fragment.
        if (flipped) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
                popFlipFragment();
            else
                popSupportFlipFragment();
            flipped = false;
        } else {
            flipped = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
                showFlipFragment();
            else
                showSupportFlipFragment();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void popFlipFragment() {
        getFragmentManager().popBackStack();
    }

    private void popSupportFlipFragment() {
        getSupportFragmentManager().popBackStack();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showFlipFragment() {
        // replace with addToBackStack(null) means popping the stack brings the front fragment
        // back. The four animators play the flip on entry and play it in reverse on pop.
        Fragment fragment = BackFragment.newInstance(sender, receiver);
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                        R.animator.card_flip_left_in, R.animator.card_flip_left_out
                )
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    private void showSupportFlipFragment() {
        // The same swap without custom animations, for devices below API 13.
        android.support.v4.app.Fragment fragment = BackSupportFragment.newInstance(sender, receiver);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_pay:
                // Without a network the user only gets a toast, and nothing is built or sent.
                if (RequestUtils.isNetworkAvailable(getApplicationContext())) {
                    submitPostcard();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.error_network, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.action_flip:
                toggleFlip();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String language = SettingActivity.getSavedLanguage(getBaseContext());
        if (language != null)
            SettingActivity.setLocale(getBaseContext(), language);
        setContentView(R.layout.activity_postcard_final);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_final);

        AppPreferences prefs = new AppPreferences(getApplicationContext(), "front");
        frameId = prefs.getInt("frame_id");
        frameUri = prefs.getString("frame_uri");
        message = prefs.getString("message");
        filePath = prefs.getString("file_path");
        align = prefs.getString("align");

        // On recreation the fragment manager restores the fragments itself, so the preview is
        // added only on first creation. In that case the users and the flip state come from the
        // saved bundle.
        if (savedInstanceState == null) {
            sender = getIntent().getParcelableExtra("sender");
            receiver = getIntent().getParcelableExtra("receiver");

            showCardPreview();
        } else {
            sender = savedInstanceState.getParcelable("sender");
            receiver = savedInstanceState.getParcelable("receiver");
            flipped = savedInstanceState.getBoolean("flipped");

        }

        // Both buttons are found by id rather than bound, and both are routed to onClick.
        findViewById(R.id.action_pay).setOnClickListener(this);
        findViewById(R.id.action_flip).setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        // Cancels pending Croutons, such as the file-not-found alert, before the activity goes
        // away.
        de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("sender", sender);
        outState.putParcelable("receiver", receiver);
        outState.putBoolean("flipped", flipped);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            case R.id.action_setting:
                // There is no break, so after starting SettingActivity the item also reaches the
                // superclass through default.
                startActivity(new Intent(this, SettingActivity.class));
            default:
                return super.onOptionsItemSelected(item);
        }
    }



}
