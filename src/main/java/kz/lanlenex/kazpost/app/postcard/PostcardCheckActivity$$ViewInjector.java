/*
 * Copies views from the activity's layout into the four PostcardCheckActivity fields, and clears
 * them again in reset. ButterKnife.inject(this) in the activity's onCreate leads here, so those
 * fields are null until then.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import kz.lanlenex.kazpost.app.R;

public class PostcardCheckActivity$$ViewInjector {
  /**
   * Every lookup is required, so a layout missing any of these ids fails at once, and the message
   * names the field.
   */
  public static void inject(Finder finder, final kz.lanlenex.kazpost.app.postcard.PostcardCheckActivity target, Object source) {
    target.postcardNumber = (EditText) finder.findRequiredView(source, R.id.check_status, "field 'postcardNumber'");
    target.statusView = (TextView) finder.findRequiredView(source, R.id.status_result, "field 'statusView'");
    target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.send = (Button) finder.findRequiredView(source, R.id.send, "field 'send'");
  }

  public static void reset(kz.lanlenex.kazpost.app.postcard.PostcardCheckActivity target) {
    target.postcardNumber = null;
    target.statusView = null;
    target.progressBar = null;
    target.send = null;
  }
}
