/*
 * Lets the user type a postcard number and asks the postal service for that card's status.
 * onCreate binds the views, routes the send button through CheckStatusClickListener and fills in a
 * number saved under the "purchase" preferences. The Saripaar validator then calls one of two
 * methods. onValidationFailed puts the rule's message on the field. onValidationSucceeded appends
 * the number to the status path and passes the GET to checkStatus, which sends the reply to
 * StatusResponseHandler. fadeInStatus fades statusView in.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.mobsandgeeks.saripaar.Validator;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.SettingActivity;
import kz.lanlenex.kazpost.util.AppPreferences;
import kz.lanlenex.kazpost.util.RequestUtils;

public class PostcardCheckActivity extends android.support.v7.app.ActionBarActivity implements Validator.ValidationListener {
    /**
     * Created in onCreate with this activity as both the holder of the annotated fields and the
     * listener. The callbacks below only run once setValidationListener has been called.
     */
    Validator validator;

    @InjectView(R.id.status_result)
    TextView statusView;
    @InjectView(R.id.progress)
    ProgressBar progressBar;
    @InjectView(R.id.send)
    Button send;
    /**
     * The Required rule makes an empty field fail validation, so onValidationSucceeded only runs
     * when the field holds some text.
     */
    @InjectView(R.id.check_status)
    @com.mobsandgeeks.saripaar.annotation.Required(order = 1, messageResId = R.string.error_order)
    EditText postcardNumber;

    private void fillSavedId() {
        AppPreferences prefs = new AppPreferences(getApplicationContext(), "purchase");
        int id = prefs.getInt("id");
        // Zero means no saved id. For example, a stored 1234 fills the field with "1234".
        if (id != 0) {
            postcardNumber.setText(id + "");
        }
    }

    /**
     * Fades statusView from transparent to opaque over 1000 ms, slowing towards the end.
     * StatusFadeListener receives the animation's events.
     */
    final void fadeInStatus() {
        AlphaAnimation inAnimation = new AlphaAnimation(0.0f, 1.0f);
        inAnimation.setInterpolator(new DecelerateInterpolator());
        inAnimation.setDuration(1000);
        inAnimation.setAnimationListener(new StatusFadeListener(this));
        statusView.startAnimation(inAnimation);
    }

    @Override
    public void onValidationFailed(View failedView, com.mobsandgeeks.saripaar.Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();
        // The cast holds because postcardNumber is the only field that carries a rule here.
        EditText view = (EditText) failedView;
        view.setError(message);
    }

    public void checkStatus(String url) {

        com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient();
        // A new client is made for each request, and its user agent carries the value from
        // RequestUtils.getAuthValue.
        httpClient.setUserAgent(RequestUtils.getAuthValue(getApplicationContext()));
        Log.e("Статус", url);
        httpClient.get(getApplicationContext(), url, new StatusResponseHandler(this));

    }

    @Override
    public void onValidationSucceeded() {
        String code = postcardNumber.getText().toString();
        String statusUrl = "https://www.postoffice.example/en/services/postcard/status/";

        // The typed text is appended as is, with no encoding, so "1234" requests the status path
        // followed by 1234.
        checkStatus(statusUrl + code);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved locale is applied before setContentView, so the layout is inflated with it.
        String language = SettingActivity.getSavedLanguage(getBaseContext());
        if (language != null)
            SettingActivity.setLocale(getBaseContext(), language);
        setContentView(R.layout.activity_postcard_check);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_check);

        validator = new Validator(this);
        validator.setValidationListener(this);
        // Views must be bound before the click listener is set, because send is null until inject
        // runs.
        ButterKnife.inject(this);
        send.setOnClickListener(new CheckStatusClickListener(this));
        fillSavedId();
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
            // There is no break, so after starting SettingActivity this case runs into default,
            // and the superclass also handles the item and returns its result.
            case R.id.action_setting:
                startActivity(new Intent(this, SettingActivity.class));
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
