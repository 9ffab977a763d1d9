/*
 * Holds static lookup data for online services: two constant arrays, one of numeric codes and one
 * of short names, and two enums whose constants each carry Android resource ids, a title for Blank
 * and a title plus icon for Form.
 */
package kz.lanlenex.kazpost.data.config;

import kz.lanlenex.kazpost.app.R;

public class OnlineServiceData {
    /**
     * The array reference is final, but its twelve elements can still be reassigned by any caller.
     */
    public static final int[] serviceCodes = {72, 73, 74, 75, 76, 77, 78, 81, 82, 87, 88, 89};
    public static final String[] serviceNames = {"post", "ems", "big_post", "transfert", "atm", "spec", "packstation", "ipo"};

    /**
     * Each constant stores a string resource id, not the text itself, so showing it needs a
     * Context or Resources.
     */
    public enum Blank {
        Filter(R.string.title_filter),
        Address(R.string.title_fill_address);
        public int title;

        Blank(int title) {
            this.title = title;
        }
    }

    /**
     * Each constant pairs a string resource id for its title with a drawable resource id for its
     * icon; values() returns them in this declaration order.
     */
    public enum Form {
        Tracking(R.string.service_tacking, R.drawable.icon_otslejivanie_posylki),
        Filial(R.string.service_filial, R.drawable.icon_filialnaya_set),
        Courier(R.string.service_courier, R.drawable.icon_vyzov_kurera),
        Calculator(R.string.service_calculator, R.drawable.icon_tarifnyj_kalkulqtor),
        Postal(R.string.service_postal, R.drawable.icon_pohtovye_uslugi),
        Card(R.string.service_card, R.drawable.icon_vypusk_kartohki),
        Postcard(R.string.service_postcard, R.drawable.icon_card),
        Lost(R.string.service_lost_package, R.drawable.icon_poisk_pochty);
        public int title;
        public int icon;

        Form(int title, int icon) {
            this.title = title;
            this.icon = icon;
        }
    }
}
