package kz.lanlenex.kazpost.app.others;

import android.app.Activity;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.view.MessageDialogFragment;

import org.apache.http.Header;
import org.json.JSONObject;

class RatingResponseHandler2 extends com.loopj.android.http.p {

    final FaqActivity faqActivity;
    final Activity activity;

    RatingResponseHandler2(FaqActivity faqActivity, Activity activity) {
        this.faqActivity = faqActivity;
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.a(statusCode, headers, responseString, throwable);
        String message = faqActivity.getString(R.string.request_error);
        b.a.a.a.a.d.a(activity, message, b.a.a.a.a.i.a).b();
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        String title = faqActivity.getTitle().toString();
        String message = faqActivity.getString(R.string.request_success);
        MessageDialogFragment fragment = MessageDialogFragment.newInstance(title,message);
        fragment.show(faqActivity.f(), "quality result");
    }

    @Override
    public void c() {
        super.c();
        faqActivity.refreshLayout.setRefreshing(true);
        faqActivity.send.setEnabled(false);
    }

    @Override
    public void d() {
        super.d();
        faqActivity.refreshLayout.setRefreshing(false);
        faqActivity.send.setEnabled(true);
    }
}
