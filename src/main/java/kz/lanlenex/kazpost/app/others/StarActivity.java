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
import com.loopj.android.http.b_2;
import com.mobsandgeeks.saripaar.ab;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.SettingActivity;
import kz.lanlenex.kazpost.util.FormFieldHelper;
import kz.lanlenex.kazpost.util.KeyboardUtils;

public class StarActivity extends android.support.v7.a.g implements ab, View.OnClickListener {

    @InjectView(R.id.activity_bar)
    SmoothProgressBar progressBar;
    @InjectView(R.id.star_rating)
    RatingBar starRating;
    @InjectView(R.id.star_name)
    @com.mobsandgeeks.saripaar.annotation.g(a = 2, d = R.string.alert_empty)
    EditText starName;
    @InjectView(R.id.star_email)
    @com.mobsandgeeks.saripaar.annotation.c(a = 4, c = R.string.alert_email)
    @com.mobsandgeeks.saripaar.annotation.g(a = 3, d = R.string.alert_empty)
    EditText starEmail;
    @InjectView(R.id.star_comment)
    @com.mobsandgeeks.saripaar.annotation.g(a = 1, d = R.string.alert_empty)
    EditText starComment;
    @InjectView(R.id.form_send)
    Button send;

    private int filialId;
    private com.mobsandgeeks.saripaar.x validator;

    private void sendFeedback(RequestParams params) {
        b_2 client = new b_2();
        client.b(getApplicationContext(), "http://www.mail-service.example/services/feedback/message/create", params, new RatingResponseHandler(this, this));
    }

    public static boolean isRated(Context context, int filialId) {
        String ratingKey = "rating";
        int ratingMode = Context.MODE_PRIVATE;
        SharedPreferences preferences = context.getSharedPreferences(ratingKey, ratingMode);
        return preferences.getBoolean(String.valueOf(filialId), false);
    }

    private RequestParams buildFeedbackParams() {
        RequestParams params = new RequestParams();
        String url = "http://www.mail-service.example/ru/api/success/";
        params.a("successUrl", url);
        params.a("content_ru", FormFieldHelper.readViewText(starComment));
        params.a("user_id", FormFieldHelper.readViewText(starEmail));
        params.a("profile_id", FormFieldHelper.readViewText(starName));
        params.a("map_id", filialId);
        params.a("status", "new");
        params.a("mark", (int) starRating.getRating());
        return params;
    }

    final boolean saveRating() {
        String ratingKey = "rating";
        int ratingMode = Context.MODE_PRIVATE;
        SharedPreferences preferences = getSharedPreferences(ratingKey, ratingMode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(String.valueOf(filialId), true);
        return editor.commit();
    }

    @Override
    public void a(View failedView, com.mobsandgeeks.saripaar.c<?> failedRule) {
        String message = failedRule.a();

        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        }
    }

    @Override
    public void d_() {
        RequestParams params = buildFeedbackParams();
        sendFeedback(params);
    }

    @Override
    public void onClick(View v) {
        validator.a();
    }

    // ACTIVITY LIFECYCLE


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String language = SettingActivity.getSavedLanguage(getBaseContext());
        if (language != null) {
            SettingActivity.setLocale(getBaseContext(), language);
        }

        setContentView(R.layout.activity_filial_star);

        g().a(true);
        ButterKnife.inject(this);

        validator = new com.mobsandgeeks.saripaar.x(this);
        validator.a(this);

        String title = getIntent().getStringExtra("filial_title");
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
        b.a.a.a.a.d.a();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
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
