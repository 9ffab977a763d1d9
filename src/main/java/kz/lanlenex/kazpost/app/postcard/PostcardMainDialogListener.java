/*
 * Dialog button listener that keeps a PostcardMainActivity reference; its onClick takes no action
 * for any button id.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.content.DialogInterface;

class PostcardMainDialogListener implements DialogInterface.OnClickListener {

  final PostcardMainActivity activity;

  PostcardMainDialogListener(PostcardMainActivity activity) {
    super();

    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int id) {
  }
}
