/*
 * Rebuilds Address objects from a Parcel and allocates arrays for them, reading an int id and then
 * a string name.
 */
package kz.lanlenex.kazpost.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implements the raw Creator type, so the overridden methods return Object and delegate to typed
 * helpers.
 */
final class AddressCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createAddress(parcel);
    }

    /**
     * Reading order must match Address.writeToParcel: int first, then string.
     */
    public Address createAddress(Parcel parcel) {
        int id = parcel.readInt();
        String name = parcel.readString();
        return new Address(id, name);
    }

    @Override
    public Object[] newArray(int i) {
        return newAddressArray(i);
    }

    public Address[] newAddressArray(int i) {
        return new Address[i];
    }
}
