/*
 * Click listener that runs the FAQ activity's form validator on any click of the view it is set
 * on.
 */
package kz.lanlenex.kazpost.app.others;

import android.view.View;

class FaqClickListener implements View.OnClickListener {

    final FaqActivity activity;

    FaqClickListener(FaqActivity faqActivity) {
        activity = faqActivity;
    }

    @Override
    public void onClick(View view) {
        activity.validator.validate();
    }
}
