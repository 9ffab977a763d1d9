/*
 * Holds the title view of one category row, cached as a view tag.
 */
package kz.lanlenex.kazpost.view.adapter;

import android.widget.TextView;

/**
 * Под категории
 */
class CategoryHolder {
    TextView title;
}
