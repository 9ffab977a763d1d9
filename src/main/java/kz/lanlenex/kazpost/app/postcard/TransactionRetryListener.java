package kz.lanlenex.kazpost.app.postcard;

import android.content.DialogInterface;

class TransactionRetryListener implements DialogInterface.OnClickListener {

  final PostcardTransactionActivity activity;

  TransactionRetryListener(PostcardTransactionActivity activity) {
    super();

    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Retrying returns to the main screen rather than reloading this page.
    activity.returnToMain();
  }
}
