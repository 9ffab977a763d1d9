package kz.lanlenex.kazpost.app.post;

import android.view.View;

/**
 * Triggers validation of form input fields on submitting button click.
 */
class CardSubmitListener implements View.OnClickListener {

    final CardFragment fragment;

    CardSubmitListener(CardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // This only starts validation; the listener itself sends no request.
        fragment.validator.validate();
    }
}
