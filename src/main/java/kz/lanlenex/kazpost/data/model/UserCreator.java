/*
 * Rebuilds User objects from a Parcel through User's Parcel constructor, and makes typed arrays
 * for the Parcelable framework.
 */
package kz.lanlenex.kazpost.data.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UserCreator implements Parcelable.Creator<User> {
    @Override
    public User createFromParcel(Parcel parcel) {
        return new User(parcel);
    }

    @Override
    public User[] newArray(int i) {
        return new User[i];
    }
}
