package kz.lanlenex.kazpost.view.adapter;

import android.widget.TextView;

/**
 * Холдер для секций с title
 */
class TitleHolder {
    TextView title;
}
