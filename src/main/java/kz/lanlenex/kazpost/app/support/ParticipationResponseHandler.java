package kz.lanlenex.kazpost.app.support;

import android.view.View;

import de.keyboardsurfer.android.widget.crouton.Style;

import com.loopj.android.http.JsonHttpResponseHandler;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.view.MessageDialogFragment;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Handles one participation submit. The send button is disabled from onStart() until onFinish(), so taps are
 * blocked for that span.
 */
class ParticipationResponseHandler extends JsonHttpResponseHandler {

  final ParticipationFragment fragment;

  ParticipationResponseHandler(ParticipationFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    // A screen the user has left gets no answer.
    if (!fragment.isAdded()) {
      return;
    }
    super.onFailure(statusCode, headers, responseString, throwable);
    de.keyboardsurfer.android.widget.crouton.Crouton.makeText(fragment.getActivity(), R.string.request_error, Style.ALERT).show();
  }

  @Override public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
    // A screen the user has left gets no answer.
    if (!fragment.isAdded()) {
      return;
    }
    super.onSuccess(statusCode, headers, jsonResponse);
    // The dialog title is the host activity's title. The tag "quality result" is also used by the
    // quality form's handler.
    MessageDialogFragment.newInstance(fragment.getActivity().getTitle().toString(), fragment.getString(R.string.request_success))
        .show(fragment.getFragmentManager(), "quality result");
  }

  @Override public void onStart() {
    super.onStart();
    fragment.progressBar.setVisibility(View.VISIBLE);
    fragment.progressBar.progressiveStart();
    fragment.send.setEnabled(false);
  }

  @Override public void onFinish() {
    super.onFinish();
    fragment.progressBar.progressiveStop();
    // Re-enables the button disabled in onStart(); the two calls must stay paired.
    fragment.send.setEnabled(true);
  }
}
