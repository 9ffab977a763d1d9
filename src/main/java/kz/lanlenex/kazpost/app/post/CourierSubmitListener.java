package kz.lanlenex.kazpost.app.post;

import android.view.View;

/**
 * Triggers validation of form input fields on submitting button click.
 */
class CourierSubmitListener implements View.OnClickListener {

    final CourierFragment fragment;

    CourierSubmitListener(CourierFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // This only starts validation; nothing is sent from this listener.
        fragment.validator.validate();
    }
}
