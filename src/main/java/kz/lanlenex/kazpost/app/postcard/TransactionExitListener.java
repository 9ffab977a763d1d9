/*
 * A dialog button listener that sends the transaction screen back to the main screen. It ignores
 * which button was pressed, so every button it is attached to has the same effect.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.content.DialogInterface;

class TransactionExitListener implements DialogInterface.OnClickListener {

  final PostcardTransactionActivity activity;

  TransactionExitListener(PostcardTransactionActivity activity) {
    super();

    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Confirming the exit returns to the main screen.
    activity.returnToMain();
  }
}
