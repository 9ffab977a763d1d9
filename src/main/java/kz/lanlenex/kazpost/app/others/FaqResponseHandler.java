package kz.lanlenex.kazpost.app.others;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class FaqResponseHandler extends com.loopj.android.http.p {

    final FaqActivity activity;

    FaqResponseHandler(FaqActivity faqActivity) {
        activity = faqActivity;
    }

    @Override
    public void a(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.refreshFaqList();
    }

    @Override
    public void a(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        activity.refreshFaqList();
    }

    @Override
    public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        activity.refreshFaqList();
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONArray response) {
        new FaqParseTask(activity).execute(response);
        activity.showFaqs(response);
    }

    @Override
    public void c() {
        super.c();
        activity.refreshLayout.setRefreshing(true);
    }

    @Override
    public void d() {
        activity.refreshLayout.setRefreshing(false);
    }
}
