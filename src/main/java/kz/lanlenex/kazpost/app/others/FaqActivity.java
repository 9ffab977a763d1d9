/*
 * Lists frequently asked questions fetched from a web service and lets the user send a new
 * question through a validated form. onCreate applies the saved language, binds the views, and
 * wires the validator, pull-to-refresh, send button and call-center link, then starts the first
 * fetch. showFaqs adds each question with a non-blank question and answer to faqItems, along with
 * a row whose tag is its index. onClick reads that tag back to open the answer screen. cacheFaqs
 * writes fetched records to the local database, and refreshFaqList rebuilds the rows from it.
 */
package kz.lanlenex.kazpost.app.others;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.mobsandgeeks.saripaar.Validator.ValidationListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.SettingActivity;
import kz.lanlenex.kazpost.data.ArticlesDatabase;
import kz.lanlenex.kazpost.data.table.Faq;
import kz.lanlenex.kazpost.util.FormFieldHelper;
import kz.lanlenex.kazpost.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqActivity extends android.support.v7.app.ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        ValidationListener {
    /**
     * Saripaar checks these rules by their order values, from 1 to 4, and reports a failing rule
     * to onValidationFailed.
     */
    @InjectView(R.id.quality_question)
    @com.mobsandgeeks.saripaar.annotation.Required(order = 1, messageResId = R.string.alert_empty)
    EditText formQuestion;

    @InjectView(R.id.quality_email)
    @com.mobsandgeeks.saripaar.annotation.Required(order = 2, messageResId = R.string.alert_empty)
    @com.mobsandgeeks.saripaar.annotation.Email(order = 3, messageResId = R.string.alert_email)
    EditText formEmail;

    @InjectView(R.id.quality_name)
    @com.mobsandgeeks.saripaar.annotation.Required(order = 4, messageResId = R.string.alert_empty)
    EditText formName;

    @InjectView(R.id.form_send)
    Button send;

    @InjectView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;

    @InjectView(R.id.faq_holder)
    LinearLayout faqLayout;

    @InjectView(R.id.call_center_number)
    TextView callCenterNumber;

    /**
     * Created in onCreate with this activity as its listener, so success posts the form and
     * failure marks the field.
     */
    com.mobsandgeeks.saripaar.Validator validator;
    /**
     * Kept in step with the rows in faqLayout: item i belongs to the row tagged i, so the two must
     * be cleared and filled together.
     */
    private List<Faq> faqItems;

    /**
     * Sends the form asynchronously. The server's reply is handled by QuestionResponseHandler, not
     * here.
     */
    private void postForm(RequestParams form) {
        new com.loopj.android.http.AsyncHttpClient().post(this, "http://www.shipping.example/services/faq/message/create", form,
                new QuestionResponseHandler(this, this));
    }

    private void openAnswer(String question, String answer) {
        Intent intent = new Intent(getApplicationContext(), FaqAnswerActivity.class);
        intent.putExtra("question", question);
        intent.putExtra("answer", answer);
        startActivity(intent);
    }

    /**
     * The row is inflated against faqLayout for layout parameters only, then added at the end. The
     * tag is what onClick uses to find the item.
     */
    private void addFaqView(Faq faq, int index) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_faq_question, faqLayout, false);
        ((TextView) view.findViewById(R.id.faq_question_title)).setText(faq.getContent());
        view.setTag(index);
        view.setOnClickListener(this);

        faqLayout.addView(view);
    }

    /**
     * Each record's question data sits under its "attributes" object. A JSONException skips only
     * that record, and items with a blank question or answer get no entry and no row.
     */
    void showFaqs(JSONArray faqs) {
        JSONObject record;
        Faq item;

        for (int index = 0; index < faqs.length(); index++) {
            record = JsonUtils.getObjectAt(faqs, index);
            try {
                item = new Faq(JsonUtils.getNestedObject(record, "attributes"));
                if (item.getAnswer().trim().length() > 0 && item.getContent().trim().length() > 0) {
                    faqItems.add(item);
                    // The tag is the item's position in faqItems, which onClick reads back
                    addFaqView(item, faqItems.size() - 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores each record's "attributes" object in the local database, opening it once per call. An
     * IOException is printed and stops the storing.
     */
    void cacheFaqs(JSONArray fetchedFaq) {
        try {
            ArticlesDatabase db = new ArticlesDatabase(getApplicationContext());
            JSONObject record;

            for (int index = 0; index < fetchedFaq.length(); index++) {
                record = JsonUtils.getObjectAt(fetchedFaq, index);
                db.insertFaq(JsonUtils.getNestedObject(record, "attributes"));
            }

            db.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills faqItems from the local database and adds one row per item, tagged with its index. A
     * failure to read is ignored, so rows come from whatever faqItems already holds.
     */
    final void refreshFaqList() {
        try {
            ArticlesDatabase db = new ArticlesDatabase(getApplicationContext());
            db.loadFaq(faqItems);
            db.close();
        } catch (IOException e) {
        }

        for (int index = 0; index < faqItems.size(); index++) {
            addFaqView(faqItems.get(index), index);
        }
    }

    /**
     * Form fields go to the request in this way: question as content_ru, email as user_id, name as
     * profile_id. A fixed success address and the status "new" are added as well.
     */
    private RequestParams buildFormParams() {
        RequestParams params = new RequestParams();
        params.put("successUrl", "http://www.shipping.example/ru/api/success/");
        params.put("content_ru", FormFieldHelper.readViewText(formQuestion));
        params.put("user_id", FormFieldHelper.readViewText(formEmail));
        params.put("profile_id", FormFieldHelper.readViewText(formName));
        params.put("status", "new");

        return params;
    }

    private void loadFaqs() {
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        client.get(getApplicationContext(), "http://www.shipping.example/api/faq", new FaqResponseHandler(this));
    }

    @Override
    public void onValidationFailed(View view, com.mobsandgeeks.saripaar.Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();
        if (view instanceof EditText) {
            view.requestFocus();
            ((EditText) view).setError(message);
        }
    }

    @Override
    public void onValidationSucceeded() {
        postForm(buildFormParams());
    }

    @Override
    public void onRefresh() {
        // Clearing both the list and the rows before fetching restarts the indexes at 0, so new
        // tags match faqItems again.
        faqItems.clear();
        faqLayout.removeAllViews();

        loadFaqs();
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer set in addFaqView. Items with id 0 open nothing, and "<br />" in
        // the answer becomes a line break.
        Faq faq = faqItems.get((Integer) view.getTag());
        if (faq.getId() != 0) {
            String answer = faq.getAnswer().replace("<br />", "\n");
            openAnswer(faq.getContent(), answer);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is set before setContentView, so the layout's strings use the saved language.
        String lang = SettingActivity.getSavedLanguage(getBaseContext());
        if (lang != null) {
            SettingActivity.setLocale(getBaseContext(), lang);
        }

        setContentView(R.layout.activity_faq);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.inject(this);
        validator = new com.mobsandgeeks.saripaar.Validator(this);
        validator.setValidationListener(this);

        // Must exist before loadFaqs, since fetched results are added to it.
        faqItems = new ArrayList<Faq>();

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.appDefault,
                R.color.appIconIdenticator, R.color.appDefault,
                R.color.appIconIdenticator);

        send.setOnClickListener(new FaqClickListener(this));
        String call = getResources().getString(R.string.faq_call);
        SpannableString callable = new SpannableString(call);
        // The link covers the faq_call text from its first '1' to one character past its first
        // '9'. That text must therefore contain both digits for the span to be valid.
        callable.setSpan(new CallSpan(this), call.indexOf("1"), call.indexOf("9") + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        callCenterNumber.setText(callable);
        callCenterNumber.setMovementMethod(LinkMovementMethod.getInstance());

        loadFaqs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending Crouton messages so none appear after this screen is gone.
        de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation acts as the back button, and settings opens SettingActivity. Every item is
        // then also passed to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
            case R.id.action_settings:
                Intent settingsInten = new Intent(this, SettingActivity.class);
                startActivity(settingsInten);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
