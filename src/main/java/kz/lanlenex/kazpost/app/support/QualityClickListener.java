/*
 * Starts validation of the quality form on click; the fragment's validation callbacks then submit
 * the form or show errors.
 */
package kz.lanlenex.kazpost.app.support;

import android.view.View;

class QualityClickListener implements View.OnClickListener {

  final QualityFragment fragment;

  QualityClickListener(QualityFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    fragment.validator.validate();
  }
}
