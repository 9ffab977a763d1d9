/*
 * Runs the payment step in a WebView. With a promotion value of 0, it builds the card payment page
 * URL from the intent's signed order, account and current language, then loads it under
 * TransactionWebViewClient. Any other value shows HTML from the intent with a finish button. Back
 * and Up both ask for confirmation before leaving. On recreation, the saved current URL and
 * promotion value restore the same page instead of a freshly built one.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.InjectView;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.SettingActivity;
import kz.lanlenex.kazpost.util.AppPreferences;
import kz.lanlenex.kazpost.util.StringUtils;

public class PostcardTransactionActivity extends android.support.v7.app.ActionBarActivity {

    @InjectView(R.id.webview)
    WebView mWebView;

    @InjectView(R.id.transaction_finish)
    Button mFinishView;

    /**
     * Zero selects the payment page and any other value selects the HTML content view; kept across
     * recreation through the saved state.
     */
    private int promotion;

    ProgressDialog progressDialog;
    /**
     * The email and signed order go through StringUtils.urlEncode before joining the query; the
     * language and the fixed return links are appended as they are.
     */
    private String buildPaymentUrl(String signedOrder, String account, String language) {
        String url = "https://epay.kkb.kz/jsp/process/logon.jsp?";
        url += "email=" + StringUtils.urlEncode(account);
        url += "&Signed_Order_B64=" + StringUtils.urlEncode(signedOrder);
        url += "&Language=" + language;
        String postLink = "http://www.greetings.example/services/postcard/message/success";
        url += "&PostLink=" + postLink;
        url += "&template=kazpost_m.xsl";
        url += "&BackLink=http://www.greetings.example";
        url += "&FailureBackLink=http://www.greetings.example/" + "services/postcard/message/error";
        return url;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadPage(Bundle state) {
        String url;
        // After recreation the saved URL is reloaded so the user stays on the page they reached;
        // only a fresh start clears the cache and builds the URL.
        if (state != null) {
            url = state.getString("web_url");
        } else {
            mWebView.clearCache(true);
            String language = SettingActivity.getLanguageCode(getApplicationContext());
            String signedOrder = getIntent().getStringExtra("data");
            String account = getIntent().getStringExtra("user_id");
            url = buildPaymentUrl(signedOrder, account, language);
        }

        // Settings and the client are applied on both paths, since a recreated WebView starts with
        // default settings.
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        mWebView.setWebViewClient(new TransactionWebViewClient(this));

        Log.e("URL", url);
        mWebView.loadUrl(url);
    }

    private void showContent() {
        String html = getIntent().getStringExtra("content");
        // The base URL lets relative links and resources in the HTML resolve against the site; the
        // finish button appears only in this mode.
        mWebView.loadDataWithBaseURL("http://www.greetings.example", html, "text/html", "UTF-8", null);
        mFinishView.setVisibility(View.VISIBLE);
        mFinishView.setOnClickListener(new TransactionClickListener(this));
    }

    /**
     * Calls saveSuccess(true) on the purchase preferences that PostcardMainActivity reads with
     * readAndResetSuccess, and returns its result.
     */
    final boolean isPurchased() {
        AppPreferences pref = new AppPreferences(getApplicationContext(), "purchase");
        return pref.saveSuccess(true);
    }

    private void confirmExit() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_exit)
                .setMessage(R.string.info_exit)
                .setPositiveButton(android.R.string.yes, new TransactionExitListener(this))
                .setNegativeButton(android.R.string.no, new TransactionDismissListener(this))
                .show();
    }

    /**
     * CLEAR_TOP finishes the activities above an existing main screen; with a standard launch mode
     * the main screen is recreated too, so its onCreate runs checkPurchase again.
     */
    final void returnToMain() {
        Intent intent = new Intent(getApplicationContext(), PostcardMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit confirmation instead of leaving at once.
        confirmExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String language = SettingActivity.getSavedLanguage(getBaseContext());
        if (language != null) {
            SettingActivity.setLocale(getBaseContext(), language);
        }

        setContentView(R.layout.activity_postcard_transaction);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_transaction);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));

        mFinishView = (Button) findViewById(R.id.transaction_finish);
        mWebView = (WebView) findViewById(R.id.webview);

        // promotion comes from the intent on a fresh start and from saved state after recreation,
        // where the intent extra is not read again.
        if (savedInstanceState == null) {
            promotion = getIntent().getIntExtra("promotion", 0);
        } else {
            promotion = savedInstanceState.getInt("promotion");
        }

        if (promotion == 0) {
            loadPage(savedInstanceState);
        } else {
            showContent();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                handled = true;
                confirmExit();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // getUrl gives the page the user has navigated to, which may differ from the first built
        // URL; loadPage reloads it after recreation.
        outState.putString("web_url", mWebView.getUrl());
        outState.putInt("promotion", promotion);
    }
}
