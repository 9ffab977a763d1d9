/*
 * Applies the message dialog on confirmation. It reads the typed text and the alignment spinner
 * from the dialog that fired the click and stores the alignment name on the activity. It then sets
 * the text and gravity on the front text view and refreshes the preview.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.util.TextAlignUtils;

class MessageApplyListener implements DialogInterface.OnClickListener {
    final PostcardActivity activity;

    MessageApplyListener(PostcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Dialog fromDialog = (Dialog) dialog;
        EditText messageText = (EditText) fromDialog.findViewById(R.id.message_text);
        Spinner align = (Spinner) fromDialog.findViewById(R.id.message_align);

        int selectedAlignment = align.getSelectedItemPosition();
        int gravity = TextAlignUtils.toGravity(selectedAlignment);
        activity.alignment = TextAlignUtils.toAlignmentName(selectedAlignment);
        activity.frontText.setText(messageText.getText().toString());
        activity.frontText.setGravity(gravity);
        // The refresh comes last so the preview picks up both the new text and the new gravity.
        activity.refreshPreview();
    }
}
