/*
 * Pairs a saved tracking code with the title the user gave it; the constructor sets both fields,
 * and afterwards they are only read.
 */
package kz.lanlenex.kazpost.data.table;

/**
 * A favourite tracking code with its user-given title.
 */
public class Favourite {
    private String title;
    private String trackingCode;

    public Favourite(String title, String trackingCode) {
        this.title = title;
        this.trackingCode = trackingCode;
    }

    public String getTitle() {
        return title;
    }

    public String getTrackingCode() {
        return trackingCode;
    }
}
