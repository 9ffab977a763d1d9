/*
 * Each click reruns every rule of the form; only a fully valid form reaches onValidationSucceeded
 * and sends a request.
 */
package kz.lanlenex.kazpost.app.post;

import android.view.View;

/**
 * On button click validate input fields.
 */
class LostSubmitListener implements View.OnClickListener {

    final LostFragment fragment;

    LostSubmitListener(LostFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.validator.validate();
    }
}
