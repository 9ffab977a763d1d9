/*
 * Binds the transaction screen's web view and finish button by id, each looked up as a required
 * view, and reset sets both fields back to null. findRequiredView throws when a view is missing,
 * naming the field in its message.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.ButterKnife.Finder;

import kz.lanlenex.kazpost.app.R;

public class PostcardTransactionActivity$$ViewInjector {
    public static void inject(Finder finder, PostcardTransactionActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
        target.mWebView = (WebView) view;
        view = finder.findRequiredView(source, R.id.transaction_finish, "field 'mFinishView'");
        target.mFinishView = (Button) view;
    }

    public static void reset(PostcardTransactionActivity target) {
        target.mWebView = null;
        target.mFinishView = null;
    }
}
