package kz.lanlenex.kazpost.data.config;

import kz.lanlenex.kazpost.app.R;

/**
 * Offline tabs in pager order. Categories lists category ids (the news feeds), the others section
 * ids; groupIcons holds one group icon per id.
 */
public enum OfflineServiceData {
    Services(new int[]{1, 2, 3}, new int[]{R.drawable.icon_pohtovye_uslugi, R.drawable.icon_vypusk_kartohki, R.drawable.icon_services}),
    Categories(new int[]{13, 15, 17}, new int[]{R.drawable.icon_news, R.drawable.icon_news, R.drawable.icon_news}),
    About(new int[]{4, 5}, new int[]{R.drawable.icon_about, R.drawable.icon_about});
    public int[] sectionIds;
    public int[] groupIcons;

    OfflineServiceData(int[] sectionIds, int[] groupIcons) {
        this.sectionIds = sectionIds;
        this.groupIcons = groupIcons;
    }

    public int[] getSectionIds() {
        return sectionIds;
    }

    public int[] getGroupIcons() {
        return groupIcons;
    }
}
