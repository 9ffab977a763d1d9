package kz.lanlenex.kazpost.app.post;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Opens the dialer with the call-centre number this span covers.
 */
class CallCenterSpan extends ClickableSpan {

    final Fragment fragment;

    CallCenterSpan(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        Spanned text = (Spanned) ((TextView) widget).getText();
        String number = text.subSequence(text.getSpanStart(this), text.getSpanEnd(this))
                .toString().replaceAll("[^0-9+]", "");

        fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
