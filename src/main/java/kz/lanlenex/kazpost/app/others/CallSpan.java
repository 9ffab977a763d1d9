/*
 * A clickable span that opens the dialer with whatever phone number its own text range holds.
 */
package kz.lanlenex.kazpost.app.others;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Dials the call-centre number it spans.
 */
public class CallSpan extends ClickableSpan {

    final Activity activity;

    public CallSpan(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Spanned text = (Spanned) ((TextView) widget).getText();
        // Takes only the text this span covers and keeps digits and plus signs. For example, "8
        // (800) 12-34" becomes "88001234".
        String number = text.subSequence(text.getSpanStart(this), text.getSpanEnd(this))
                .toString().replaceAll("[^0-9+]", "");
        // ACTION_DIAL fills in the dialer and leaves the call to the user.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
