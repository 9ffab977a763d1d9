package kz.lanlenex.kazpost.util;

public class NumberUtils {

    /**
     * True when the text parses as an int.
     */
    public static boolean isNumber(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * True for whole numbers: one or more digits and nothing else.
     */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+");
    }

    public static int parseNumber(String text) {
        return Integer.parseInt(text);
    }

    /**
     * Gives 0 for blank or non-numeric text.
     */
    public static int parseInt(String text) {
        return isNumber(text) ? parseNumber(text) : 0;
    }
}
