/*
 * Adds the section icon view to the cached title view of a header row.
 */
package kz.lanlenex.kazpost.view.adapter;

import android.widget.ImageView;

/**
 * Группа
 */
class GroupHolder extends TitleHolder {
    ImageView icon;
}
