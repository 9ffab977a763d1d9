/*
 * Handles the price lookup for one chosen item. While the request runs, the activity's progress
 * dialog is shown. A JSON object reply's integer "price" is passed with the stored position to
 * goToFinal. A string-body failure, or a reply without a usable "price", shows an alert Crouton
 * instead.
 */
package kz.lanlenex.kazpost.app.postcard;

import kz.lanlenex.kazpost.app.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PriceResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final PostcardAddressActivity activity;
    /**
     * Carried unchanged from the caller to goToFinal so the price is matched with the item that
     * asked for it.
     */
    final int position;

    PriceResponseHandler(PostcardAddressActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        de.keyboardsurfer.android.widget.crouton.Crouton.makeText(activity, R.string.request_error, de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            int price = response.getInt("price");
            activity.goToFinal(position, price);
        } catch (JSONException e) {
            de.keyboardsurfer.android.widget.crouton.Crouton.makeText(activity, R.string.request_error, de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
        }
    }

    @Override
    public void onStart() {
        activity.progressDialog.show();
    }

    @Override
    public void onFinish() {
        // A detached window's IllegalArgumentException is ignored and the field is cleared either
        // way, so a new dialog is needed before the next request.
        try {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        } catch (IllegalArgumentException ignore) {
        } finally {
            activity.progressDialog = null;
        }
    }
}
