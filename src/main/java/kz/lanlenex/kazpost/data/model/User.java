/*
 * Holds a user's contact details, name parts, address parts, a type, an id and a status, and moves
 * them all through a Parcel. writeToParcel and the Parcel constructor use one shared field order.
 * getFullName and getFullAddress assemble display strings from the stored parts, so those parts
 * must be set before either is called.
 */
package kz.lanlenex.kazpost.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {
    String phone;
    String email;

    // Full name parts
    String surname;
    String firstName;
    String patronymic;

    // Address parts
    String city;
    String district;
    String street;
    String house;
    String apartment;

    int type;
    String userId;
    int status;

    /**
     * Only userId is set here; call setFullName before getFullName and setAddress before
     * getFullAddress, because both dereference those fields.
     */
    public User(String userId) {
        this.userId = userId;
    }

    public User(String phone, String email, String userId) {
        this.phone = phone;
        this.email = email;
        this.userId = userId;
    }

    /**
     * Replaces each comma-space pair with a bare comma, so "Abay, 12" becomes "Abay,12";
     * replaceAll reads the argument as a regex, and the group does not change what it matches.
     */
    private String normalizeComma(String str) {
        return str.replaceAll("(, )", ",");
    }

    /**
     * Puts first name before surname and appends the patronymic only when it is non-empty, so F, S
     * and "" give "F S", while patronymic P gives "F S P".
     */
    public String getFullName() {
        String name = firstName + " " + surname;
        if (!patronymic.isEmpty()) name += " " + patronymic;
        return name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFullName(String surname, String firstName, String patronymic) {
        this.surname = surname;
        this.firstName = firstName;
        this.patronymic = patronymic;
    }

    public void setAddress(String city, String district, String street, String house, String apartment) {
        this.city = city;
        this.district = district;
        this.street = street;
        this.house = house;
        this.apartment = apartment;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Reads in exactly the order writeToParcel writes: surname, first name, patronymic, email,
     * phone, type, the five address parts, userId, status.
     */
    User(Parcel in) {
        surname = in.readString();
        firstName = in.readString();
        patronymic = in.readString();
        email = in.readString();
        phone = in.readString();
        type = in.readInt();
        city = in.readString();
        district = in.readString();
        street = in.readString();
        house = in.readString();
        apartment = in.readString();
        userId = in.readString();
        status = in.readInt();
    }

    /**
     * The Parcelable framework finds this creator by this exact field name.
     */
    public static final Creator<User> CREATOR = new UserCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Each part is normalized first, so only the separators added here keep a space: city A,
     * district "B, C", street D, house 1, apartment 2 give "A, B,C, D, 1, 2".
     */
    public String getFullAddress() {
        return normalizeComma(city) + ", " + normalizeComma(district) + ", " + normalizeComma(street) + ", " + normalizeComma(house) + ", " + normalizeComma(apartment);
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return this.email;
    }

    public String getSurname() {
        return this.surname;
    }

    /**
     * Returns the first-name field, the same value getFullName puts first.
     */
    public String getProfileId() {
        return this.firstName;
    }

    public String getUserId() {
        return this.userId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Must stay in step with User(Parcel); ints and strings are interleaved, so one reordered
     * write shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(surname);
        dest.writeString(firstName);
        dest.writeString(patronymic);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeInt(type);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(street);
        dest.writeString(house);
        dest.writeString(apartment);
        dest.writeString(userId);
        dest.writeInt(status);
    }
}
