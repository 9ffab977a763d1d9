/*
 * View click listener for PostcardTransactionActivity that returns to the main screen only when
 * isPurchased reports true; otherwise clicks do nothing.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.view.View;

class TransactionClickListener implements View.OnClickListener {

  final PostcardTransactionActivity activity;

  TransactionClickListener(PostcardTransactionActivity activity) {
    super();

    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.isPurchased()) {
      activity.returnToMain();
    }
  }
}
