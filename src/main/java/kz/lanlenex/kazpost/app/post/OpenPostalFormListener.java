/*
 * Starts FormActivity from a CardFragment to show the postal form. The Postal index from
 * FormFieldHelper selects a constant from OnlineServiceData.Form.values(). That constant's name,
 * not its index, goes into the form_position extra.
 */
package kz.lanlenex.kazpost.app.post;

import android.content.Intent;
import android.view.View;

import kz.lanlenex.kazpost.app.FormActivity;
import kz.lanlenex.kazpost.data.config.OnlineServiceData;
import kz.lanlenex.kazpost.util.FormFieldHelper;

/**
 * Opens the postal package form on click.
 */
class OpenPostalFormListener implements View.OnClickListener {

    final CardFragment fragment;

    OpenPostalFormListener(CardFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int position = FormFieldHelper.indexOfForm(OnlineServiceData.Form.Postal);

        OnlineServiceData.Form[] forms = OnlineServiceData.Form.values();
        OnlineServiceData.Form selectedForm = forms[position];

        Intent intent = new Intent(fragment.getActivity(), FormActivity.class);
        intent.putExtra("form_position", selectedForm.name());

        fragment.startActivity(intent);
    }
}
