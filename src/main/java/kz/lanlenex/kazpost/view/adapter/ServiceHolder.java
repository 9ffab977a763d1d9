/*
 * Caches the title and icon views of one online service row.
 */
package kz.lanlenex.kazpost.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Интернет услуги
 */
class ServiceHolder {
    TextView  title;
    ImageView icon;
}
