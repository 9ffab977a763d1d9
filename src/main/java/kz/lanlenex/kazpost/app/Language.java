/*
 * Lists the three languages that SettingActivity can mark as the selected one.
 */
package kz.lanlenex.kazpost.app;

/**
 * Available languages.
 */
enum Language {
    English,
    Russian,
    Kazakh
}
