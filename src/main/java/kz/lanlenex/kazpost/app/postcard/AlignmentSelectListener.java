/*
 * Applies the alignment chosen in a spinner to an EditText as soon as the selection changes, so
 * the text's layout follows the choice live.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import kz.lanlenex.kazpost.util.TextAlignUtils;

class AlignmentSelectListener implements AdapterView.OnItemSelectedListener {
    final PostcardActivity activity;
    final EditText alignText;

    AlignmentSelectListener(PostcardActivity activity, EditText alignText) {
        this.activity = activity;
        this.alignText = alignText;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // TextAlignUtils maps the spinner position to a gravity, so the spinner's item order must
        // match what toGravity expects.
        int gravity = TextAlignUtils.toGravity(position);
        alignText.setGravity(gravity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // nothing to do
    }
}
