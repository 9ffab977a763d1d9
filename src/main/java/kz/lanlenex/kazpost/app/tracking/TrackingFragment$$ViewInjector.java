/*
 * Binds the four TrackingFragment views by resource id, or clears them. ButterKnife.inject in
 * onViewCreated calls inject, and reset sets the same fields to null.
 */
package kz.lanlenex.kazpost.app.tracking;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;

import kz.lanlenex.kazpost.app.R;

public class TrackingFragment$$ViewInjector {
  public static void inject(Finder finder, final kz.lanlenex.kazpost.app.tracking.TrackingFragment target, Object source) {
    // The quoted text names the field in the error that findRequiredView raises when the id is
    // absent from the inflated layout.
    target.code = (EditText) finder.findRequiredView(source, R.id.form_example, "field 'code'");
    target.history = (LinearLayout) finder.findRequiredView(source, R.id.tracking_histories, "field 'history'");
    target.favourite = (LinearLayout) finder.findRequiredView(source, R.id.tracking_favourite, "field 'favourite'");
    target.send = (Button) finder.findRequiredView(source, R.id.form_send, "field 'send'");
  }

  public static void reset(kz.lanlenex.kazpost.app.tracking.TrackingFragment target) {
    target.code = null;
    target.history = null;
    target.favourite = null;
    target.send = null;
  }
}
