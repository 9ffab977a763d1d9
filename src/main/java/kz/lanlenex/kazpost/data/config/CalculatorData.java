/*
 * Lists four calculator categories as enum constants; declaration order sets their ordinals.
 */
package kz.lanlenex.kazpost.data.config;

public enum CalculatorData {
    Correspondence,
    Parcels,
    Across,
    Outside
}
