package kz.lanlenex.kazpost.app.others;

import android.app.Activity;
import android.view.View;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.loopj.android.http.JsonHttpResponseHandler;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.view.MessageDialogFragment;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Sends a rating. The send button stays disabled from onStart() onward and is enabled again only on
 * failure, so a rating that went through cannot be sent twice.
 */
class RatingResponseHandler extends JsonHttpResponseHandler {
    final StarActivity activity;
    final Activity context;

    RatingResponseHandler(StarActivity activity, Activity context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        super.onFailure(statusCode, headers, response, throwable);
        String text = activity.getString(R.string.request_error);
        Crouton.makeText(context, text, Style.ALERT).show();
        // Re-enabled only here, so the user can retry after an error.
        activity.send.setEnabled(true);
    }

    /** A failure with a JSON body is handled as the one with a text body. */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        onFailure(statusCode, headers, String.valueOf(response), throwable);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // The activity is told first, then the confirmation dialog is shown with the "quality
        // result" tag.
        activity.saveRating();
        MessageDialogFragment
                .newInstance(activity.getTitle().toString(), activity.getString(R.string.request_rating))
                .show(activity.getSupportFragmentManager(), "quality result");
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.progressiveStart();
        activity.send.setEnabled(false);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.progressBar.progressiveStop();
    }
}
