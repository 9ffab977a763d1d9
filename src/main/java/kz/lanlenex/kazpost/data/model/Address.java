/*
 * Models a region as a Parcelable pair of numeric id and display name. The nested State enum ties
 * each region id to a string resource, and loadStates turns every State into an Address with its
 * localized name. Parceling writes id then name, and AddressCreator reads them back in that order
 * to rebuild the object.
 */
package kz.lanlenex.kazpost.data.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import kz.lanlenex.kazpost.app.R;

public class Address implements Parcelable {
    private String name;
    private int id;

    /**
     * The stateId values are independent of ordinals: AlmatyCity is ordinal 0 but has id 15, so
     * lookups must go through stateId.
     */
    public enum State {

        AlmatyCity(15, R.string.state_almaty_city),
        Astana(16, R.string.state_astana),
        Akmola(5, R.string.state_akmola),
        Aktobe(3, R.string.state_aktobe),
        Almaty(2, R.string.state_almaty),
        Atyrau(10, R.string.state_atyrau),
        East(7, R.string.state_east),
        Zhambyl(6, R.string.state_zhambyl),
        West(12, R.string.state_west),
        Karaganda(4, R.string.state_karaganda),
        Kostanay(9, R.string.state_kostanay),
        Kyzylorda(1, R.string.state_kyzylorda),
        Manghystau(11, R.string.state_manghystau),
        Pavlodar(13, R.string.state_pavlodar),
        North(14, R.string.state_north),
        South(8, R.string.state_south);

        int stateId;
        private int nameId;

        State(int stateId, int nameId) {
            this.stateId = stateId;
            this.nameId = nameId;
        }

        /**
         * Linear search over all constants; an id matching none, such as 0, returns an empty
         * string instead of throwing.
         */
        public static String getNameById(Context context, int id) {
            for (State state : State.values()) {
                if (state.stateId == id) return context.getString(state.nameId);
            }
            return "";
        }

        public String getName(Context context) {
            return context.getString(nameId);
        }
    }


    /**
     * Produces one Address per State in declaration order, so the list starts with id 15 then 16;
     * names come from the Context's resources and so follow its locale.
     */
    public static ArrayList<Address> loadStates(Context context) {
        ArrayList<Address> items = new ArrayList<Address>();
        for (State state : State.values()) {
            items.add(new Address(state.stateId, state.getName(context)));
        }
        return items;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    /**
     * The name can be null; toString then returns null as well.
     */
    public Address(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The text form is the name alone; the id is not shown.
     */
    @Override
    public String toString() {
        return getName();
    }

    /**
     * Writes id then name; AddressCreator reads in this same order, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeString(this.name);
    }

    /**
     * The Parcelable framework looks this field up by this exact name when unparceling.
     */
    public static final Creator<Address> CREATOR = new AddressCreator();
}
