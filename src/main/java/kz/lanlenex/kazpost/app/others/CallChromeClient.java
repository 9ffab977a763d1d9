/*
 * Chrome client for the call activity's web view that grants every web permission request, with
 * all the resources the request asks for.
 */
package kz.lanlenex.kazpost.app.others;

import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

class CallChromeClient extends WebChromeClient {

    final CallActivity activity;

    CallChromeClient(CallActivity callActivity) {
        activity = callActivity;
    }

    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        request.grant(request.getResources());
    }
}
