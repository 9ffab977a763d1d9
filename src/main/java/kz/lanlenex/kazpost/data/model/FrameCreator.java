/*
 * Supplies Parcel-based construction and array allocation for Frame, leaving all field reading to
 * Frame's Parcel constructor.
 */
package kz.lanlenex.kazpost.data.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FrameCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createFrame(parcel);
    }

    /**
     * Adds no reading of its own; the field order is whatever that constructor consumes.
     */
    public Frame createFrame(Parcel parcel) {
        return new Frame(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newFrameArray(i);
    }

    /**
     * Returns an array of nulls of the requested length.
     */
    public Frame[] newFrameArray(int i) {
        return new Frame[i];
    }
}
