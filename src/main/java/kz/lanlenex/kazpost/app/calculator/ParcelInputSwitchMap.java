/*
 * Maps each ParcelFragment.Input ordinal to a fixed case number: Region 1, TariffZone 2,
 * Transportation 3, and 0 otherwise. Each entry sits in its own try, so a constant missing at run
 * time leaves only that entry at 0.
 */
package kz.lanlenex.kazpost.app.calculator;

class ParcelInputSwitchMap {
    static final int[] map = new int[ParcelFragment.Input.values().length];

    static {
        try {
            map[ParcelFragment.Input.Region.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[ParcelFragment.Input.TariffZone.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[ParcelFragment.Input.Transportation.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
