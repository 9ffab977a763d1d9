/*
 * Handles the positive button of the favourite dialog and applies its action to the tracking
 * database. The action comes from TrackingFavouriteDialog.onCreateDialog, and the tracking code
 * comes from that dialog's field. After the database change, the activity title is set to match
 * and the options menu is invalidated.
 */
package kz.lanlenex.kazpost.app.tracking;

import android.app.AlertDialog;
import android.content.DialogInterface;

import kz.lanlenex.kazpost.app.tracking.TrackingSearchActivity.Action;
import kz.lanlenex.kazpost.data.TrackingDatabase;
import kz.lanlenex.kazpost.data.table.Favourite;

class SaveClickListener implements DialogInterface.OnClickListener {

    final TrackingFavouriteDialog dialog;

    final Action action;

    SaveClickListener(TrackingFavouriteDialog dialog, Action action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // A new TrackingDatabase is built on each click, from the activity that hosts the dialog.
        TrackingDatabase database = new TrackingDatabase(dialog.getActivity());

        switch (action) {
            case Add: {
                // The name is read from the dialog's EditText. An empty field yields null, so
                // nothing is saved and the button still closes the dialog.
                String favouriteName = dialog.readFavouriteName((AlertDialog) dialogInterface);
                if (favouriteName != null) {
                    database.insertFavourite(new Favourite(favouriteName, dialog.trackingCode));
                    dialog.getActivity().setTitle(favouriteName);
                }
                break;
            }
            // Renames the existing favourite for this code rather than inserting a second row.
            case Update: {
                String favouriteName = dialog.readFavouriteName((AlertDialog) dialogInterface);
                if (favouriteName != null) {
                    database.updateFavouriteTitle(dialog.trackingCode, favouriteName);
                    dialog.getActivity().setTitle(favouriteName);
                }
                break;
            }
            // No name is read for Delete because its dialog has no name field. The title falls
            // back to the bare tracking code.
            case Delete: {
                database.deleteFavourite(dialog.trackingCode);
                dialog.getActivity().setTitle(dialog.trackingCode);
                break;
            }
        }
        // Runs for every action, including an Add or Update skipped for an empty name, so the menu
        // is rebuilt against the current favourite state.
        dialog.getActivity().supportInvalidateOptionsMenu();
    }

}
