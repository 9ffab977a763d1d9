package kz.lanlenex.kazpost.app.support;

import android.view.View;

import b.a.a.a.a.i;

import com.loopj.android.http.p;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.view.MessageDialogFragment;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Handles one quality message submit. The send button is disabled from c() until d(), so taps are
 * blocked for that span.
 */
class QualityResponseHandler extends p {

  final QualityFragment fragment;

  QualityResponseHandler(QualityFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void a(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    super.a(statusCode, headers, responseString, throwable);
    b.a.a.a.a.d.a(fragment.getActivity(), R.string.request_error, i.a).b();
  }

  @Override public void a(int statusCode, Header[] headers, JSONObject jsonResponse) {
    super.a(statusCode, headers, jsonResponse);
    // The dialog title is the host activity's title. The tag "quality result" is also used by the
    // participation handler.
    MessageDialogFragment.newInstance(fragment.getActivity().getTitle().toString(), fragment.getString(R.string.request_success))
        .a(fragment.getFragmentManager(), "quality result");
  }

  @Override public void c() {
    super.c();
    fragment.progressBar.setVisibility(View.VISIBLE);
    fragment.progressBar.a();
    fragment.send.setEnabled(false);
  }

  @Override public void d() {
    super.d();
    fragment.progressBar.b();
    // Re-enables the button disabled in c(); the two calls must stay paired.
    fragment.send.setEnabled(true);
  }
}
