/*
 * Holds one postcard frame, its id plus a landscape and a portrait image url, and passes it
 * between screens as a Parcelable. writeToParcel writes the id, the landscape url and the portrait
 * url, and the Parcel constructor reads them back in that same order, so the two must always
 * change together.
 */
package kz.lanlenex.kazpost.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A postcard frame from the server: its id and the image urls for landscape and portrait cards.
 */
public class Frame implements Parcelable {
    private int id;
    private String url;
    private String verticalUrl;

    public Frame(int id, String url, String verticalUrl) {
        this.id = id;
        this.url = url;
        this.verticalUrl = verticalUrl;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a different order would put
     * a url into the wrong field.
     */
    Frame(Parcel in) {
        id = in.readInt();
        url = in.readString();
        verticalUrl = in.readString();
    }

    public int getId() {
        return id;
    }

    /**
     * True picks the landscape url and false picks the portrait one.
     */
    public String getImageUrl(boolean landscape) {
        return landscape ? url : verticalUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(url);
        parcel.writeString(verticalUrl);
    }

    public static final Creator<Frame> CREATOR = new FrameCreator();
}
