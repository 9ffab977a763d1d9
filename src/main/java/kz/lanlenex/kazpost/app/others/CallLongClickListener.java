/*
 * Long-click listener that returns true, marking each long click as handled so no default
 * long-click behavior follows.
 */
package kz.lanlenex.kazpost.app.others;

import android.view.View;

class CallLongClickListener implements View.OnLongClickListener {

    final CallActivity activity;

    CallLongClickListener(CallActivity callActivity) {
        activity = callActivity;
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
