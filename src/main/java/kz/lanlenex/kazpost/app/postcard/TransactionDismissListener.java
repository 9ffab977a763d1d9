/*
 * Dialog button listener that keeps a PostcardTransactionActivity reference; its onClick takes no
 * action for any button.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.content.DialogInterface;

class TransactionDismissListener implements DialogInterface.OnClickListener {

  final PostcardTransactionActivity activity;

  TransactionDismissListener(PostcardTransactionActivity activity) {
    super();

    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
