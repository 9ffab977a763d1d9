package kz.lanlenex.kazpost.app.postcard;

import kz.lanlenex.kazpost.app.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PriceResponseHandler extends com.loopj.android.http.p {
    final PostcardAddressActivity activity;
    final int position;

    PriceResponseHandler(PostcardAddressActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void a(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        b.a.a.a.a.d.a(activity, R.string.request_error, b.a.a.a.a.i.a).b();
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        try {
            int price = response.getInt("price");
            activity.addToCost(position, price);
        } catch (JSONException e) {
            // parse failed
        }
    }

    @Override
    public void c() {
        activity.progressDialog.show();
    }

    @Override
    public void d() {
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
