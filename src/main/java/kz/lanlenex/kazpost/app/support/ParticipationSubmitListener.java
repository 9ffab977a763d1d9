/*
 * Send button click handler that only starts validation; submission happens in the fragment's
 * onValidationSucceeded.
 */
package kz.lanlenex.kazpost.app.support;

import android.view.View;

class ParticipationSubmitListener implements View.OnClickListener {

  final ParticipationFragment fragment;

  ParticipationSubmitListener(ParticipationFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    fragment.validator.validate();
  }
}
