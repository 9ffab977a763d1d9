/*
 * Handles the reply to a question sent from the FAQ screen. While the request runs, it shows the
 * refresh spinner and disables the send button. A success opens a dialog titled with the screen
 * title. Any failure, including one with a JSON body, shows an alert crouton on the given
 * activity.
 */
package kz.lanlenex.kazpost.app.others;

import android.app.Activity;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.view.MessageDialogFragment;

import org.apache.http.Header;
import org.json.JSONObject;

class QuestionResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    final FaqActivity faqActivity;
    /**
     * The crouton is shown on this activity, while strings, the title and the dialog come from
     * faqActivity.
     */
    final Activity activity;

    QuestionResponseHandler(FaqActivity faqActivity, Activity activity) {
        this.faqActivity = faqActivity;
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        String message = faqActivity.getString(R.string.request_error);
        de.keyboardsurfer.android.widget.crouton.Crouton.makeText(activity, message, de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
    }

    /** A failure with a JSON body is handled as the one with a text body. */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        onFailure(statusCode, headers, String.valueOf(response), throwable);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        String title = faqActivity.getTitle().toString();
        String message = faqActivity.getString(R.string.request_success);
        MessageDialogFragment fragment = MessageDialogFragment.newInstance(title,message);
        // The dialog is shown through faqActivity's fragment manager with the tag "quality
        // result".
        fragment.show(faqActivity.getSupportFragmentManager(), "quality result");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Send stays disabled from start to finish, so a second question can't be sent while one
        // is pending. onFinish re-enables it after success or failure.
        faqActivity.refreshLayout.setRefreshing(true);
        faqActivity.send.setEnabled(false);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        faqActivity.refreshLayout.setRefreshing(false);
        faqActivity.send.setEnabled(true);
    }
}
