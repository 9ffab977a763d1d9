/*
 * Drives the transaction page's loading indicator and its exit routes through the activity's
 * shared progressDialog field. onPageStarted creates that dialog if none exists and shows it.
 * onPageFinished dismisses it and sets the field to null, so the next page start builds a fresh
 * one. Each page start also checks the URL: the site root calls returnToMain, and the error
 * message path, with or without a trailing slash, finishes the activity.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kz.lanlenex.kazpost.app.R;

class TransactionWebViewClient extends WebViewClient {

  final PostcardTransactionActivity activity;

  TransactionWebViewClient(PostcardTransactionActivity activity) {
    super();

    this.activity = activity;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    try {
      if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
        activity.progressDialog.dismiss();
      }
    } catch (IllegalArgumentException ignore) {
    } finally {
      // Runs even when dismissal threw, so a stale dialog is never reused.
      activity.progressDialog = null;
    }
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);

    if (activity.progressDialog == null) {
      activity.progressDialog = new ProgressDialog(activity);
      activity.progressDialog.setMessage(activity.getString(R.string.loading));
    }
    activity.progressDialog.show();

    // Matching ignores case but otherwise needs the exact string, including scheme and trailing
    // slash.
    if (url.equalsIgnoreCase("http://www.greetings.example/")) {
      activity.isPurchased();
      activity.returnToMain();
    } else if (url.equalsIgnoreCase("http://www.greetings.example/services/postcard/message/error")
        || url.equalsIgnoreCase("http://www.greetings.example/services/postcard/message/error/")) {
      activity.finish();
    }
  }
}
