package kz.lanlenex.kazpost.app.postcard;

import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import kz.lanlenex.kazpost.app.R;

/**
 * Result of the Facebook share dialog: an error is shown to the user, a completed share is logged.
 */
class ShareResultListener implements FacebookDialog.Callback {

  final PostcardMainActivity activity;

  ShareResultListener(PostcardMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
    Log.i("share", "facebook share complete");
  }

  @Override
  public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
    Log.e("share", String.valueOf(error.getMessage()));
    Crouton.makeText(activity, R.string.request_error, Style.ALERT).show();
  }
}
