/*
 * Maps each of four sections to two drawable resource ids, one for its active look and one for its
 * inactive look.
 */
package kz.lanlenex.kazpost.data.config;

import kz.lanlenex.kazpost.app.R;

public enum SectionData {
    ONLINE(R.drawable.icon_online_services_active, R.drawable.icon_online_services),
    OFFLINE(R.drawable.icon_services_active, R.drawable.icon_services),
    NEWS(R.drawable.icon_news_active, R.drawable.icon_news),
    ABOUT(R.drawable.icon_about_active, R.drawable.icon_about);
    public int active;
    public int inactive;

    /**
     * Arguments are taken in the order active then inactive, matching each constant's listing
     * above.
     */
    SectionData(int active, int inactive) {
        this.active = active;
        this.inactive = inactive;
    }
}
