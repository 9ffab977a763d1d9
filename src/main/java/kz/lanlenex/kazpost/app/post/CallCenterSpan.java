package kz.lanlenex.kazpost.app.post;

import android.support.v4.app.Fragment;

import kz.lanlenex.kazpost.app.others.CallSpan;

/**
 * Opens the dialer with the call-centre number this span covers, from a form fragment.
 */
class CallCenterSpan extends CallSpan {

    CallCenterSpan(Fragment fragment) {
        super(fragment.getActivity());
    }
}
