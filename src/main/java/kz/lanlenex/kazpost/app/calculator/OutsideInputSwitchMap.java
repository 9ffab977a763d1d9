/*
 * Maps each OutsideFragment.Input ordinal to a fixed case number: Shipment 1, Weight 2,
 * Destination 3, and 0 for any other constant. Each entry sits in its own try, so a constant
 * missing at run time leaves only that entry at 0.
 */
package kz.lanlenex.kazpost.app.calculator;

class OutsideInputSwitchMap {
    static final int[] map = new int[OutsideFragment.Input.values().length];

    static {
        try {
            map[OutsideFragment.Input.Shipment.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[OutsideFragment.Input.Weight.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[OutsideFragment.Input.Destination.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
