/*
 * Click listener that calls the filial activity's openStarActivity on any click of the view it is
 * set on.
 */
package kz.lanlenex.kazpost.app.others;

import android.view.View;

class FilialClickListener implements View.OnClickListener {

    final FilialActivity activity;

    FilialClickListener(FilialActivity filialActivity) {
        activity = filialActivity;
    }

    @Override
    public void onClick(View view) {
        activity.openStarActivity();
    }
}
