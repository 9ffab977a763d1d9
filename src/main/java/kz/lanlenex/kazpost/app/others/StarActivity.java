/*
 * Screen where the user rates a branch, given by the filial_id extra, with stars, a comment, a
 * name and an email. Tapping send runs the Saripaar validator over the annotated fields; on
 * success the fields are packed into request params and posted to the feedback service with
 * RatingResponseHandler taking the reply, and on failure the failing text field gets focus and an
 * error. A "rating" preferences file records per branch id that a rating was saved, and isRated
 * reads it. The language saved in settings is applied before the layout is inflated.
 */
package kz.lanlenex.kazpost.app.others;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.mobsandgeeks.saripaar.Validator.ValidationListener;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.SettingActivity;
import kz.lanlenex.kazpost.util.FormFieldHelper;
import kz.lanlenex.kazpost.util.KeyboardUtils;

public class StarActivity extends android.support.v7.app.ActionBarActivity implements ValidationListener, View.OnClickListener {

    @InjectView(R.id.activity_bar)
    SmoothProgressBar progressBar;
    @InjectView(R.id.star_rating)
    RatingBar starRating;
    /**
     * Validation order across the fields is comment (1), name (2), email required (3), then email
     * format (4).
     */
    @InjectView(R.id.star_name)
    @com.mobsandgeeks.saripaar.annotation.Required(order = 2, messageResId = R.string.alert_empty)
    EditText starName;
    @InjectView(R.id.star_email)
    @com.mobsandgeeks.saripaar.annotation.Email(order = 4, messageResId = R.string.alert_email)
    @com.mobsandgeeks.saripaar.annotation.Required(order = 3, messageResId = R.string.alert_empty)
    EditText starEmail;
    @InjectView(R.id.star_comment)
    @com.mobsandgeeks.saripaar.annotation.Required(order = 1, messageResId = R.string.alert_empty)
    EditText starComment;
    @InjectView(R.id.form_send)
    Button send;

    /**
     * Read from the filial_id extra, -1 when absent; sent as map_id and used as the preferences
     * key.
     */
    private int filialId;
    private com.mobsandgeeks.saripaar.Validator validator;

    /**
     * Posts the params to the feedback service's create endpoint; the reply goes to
     * RatingResponseHandler.
     */
    private void sendFeedback(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(getApplicationContext(), "http://www.mail-service.example/services/feedback/message/create", params, new RatingResponseHandler(this, this));
    }

    /**
     * True only if saveRating stored true under this branch id as text, e.g. key "17" for id 17;
     * unknown ids give false.
     */
    public static boolean isRated(Context context, int filialId) {
        SharedPreferences preferences = context.getSharedPreferences("rating", Context.MODE_PRIVATE);
        return preferences.getBoolean(String.valueOf(filialId), false);
    }

    /**
     * Maps the form to the service's field names: comment to content_ru, email to user_id, name to
     * profile_id, branch id to map_id, a fixed status of "new", and the rating cut to an int, so
     * 3.5 stars sends 3.
     */
    private RequestParams buildFeedbackParams() {
        RequestParams params = new RequestParams();
        params.put("successUrl", "http://www.mail-service.example/ru/api/success/");
        params.put("content_ru", FormFieldHelper.readViewText(starComment));
        params.put("user_id", FormFieldHelper.readViewText(starEmail));
        params.put("profile_id", FormFieldHelper.readViewText(starName));
        params.put("map_id", filialId);
        params.put("status", "new");
        params.put("mark", (int) starRating.getRating());
        return params;
    }

    final boolean saveRating() {
        SharedPreferences preferences = getSharedPreferences("rating", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(String.valueOf(filialId), true);
        // commit writes at once and reports whether the write succeeded.
        return editor.commit();
    }

    @Override
    public void onValidationFailed(View failedView, com.mobsandgeeks.saripaar.Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();

        // Only text fields show the message; focus is moved first so the error shows on that
        // field, and failures on other views are ignored.
        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        }
    }

    @Override
    public void onValidationSucceeded() {
        // Reached only after every annotated field passes, so no request goes out with an empty
        // comment, name or email.
        RequestParams params = buildFeedbackParams();
        sendFeedback(params);
    }

    @Override
    public void onClick(View v) {
        validator.validate();
    }

    // ACTIVITY LIFECYCLE


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved language is set before setContentView, so it is in place when the layout is
        // inflated; with none saved the device locale stays.
        String language = SettingActivity.getSavedLanguage(getBaseContext());
        if (language != null) {
            SettingActivity.setLocale(getBaseContext(), language);
        }

        setContentView(R.layout.activity_filial_star);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must follow setContentView, since the views are looked up in the inflated layout.
        ButterKnife.inject(this);

        validator = new com.mobsandgeeks.saripaar.Validator(this);
        validator.setValidationListener(this);

        String title = getIntent().getStringExtra("filial_title");
        // A missing extra gives -1, which then becomes the map_id and the preferences key.
        filialId = getIntent().getIntExtra("filial_id", -1);
        setTitle(title);

        send.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any Crouton messages still queued so none appear after this screen is gone.
        de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // The up arrow acts as Back.
                super.onBackPressed();
                break;
            case R.id.action_settings:
                Intent intent = new Intent(StarActivity.this, SettingActivity.class);
                startActivity(intent);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboard(this);
    }

}
