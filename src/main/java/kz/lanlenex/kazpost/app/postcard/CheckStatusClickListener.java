/*
 * Click listener for the status check screen that only hands control to the activity's validator,
 * which decides what happens next.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.view.View;

class CheckStatusClickListener implements View.OnClickListener {
    final PostcardCheckActivity activity;

    CheckStatusClickListener(PostcardCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.validator.validate();
    }
}
