/*
 * Forwards clicks on the call button to MyActivity.openCallScreen, which opens CallActivity.
 */
package kz.lanlenex.kazpost.app;

import android.view.View;

class MyCallClickListener implements android.view.View.OnClickListener {

    final MyActivity activity;

    MyCallClickListener(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openCallScreen();
    }
}
