package kz.lanlenex.kazpost.data.table;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import kz.lanlenex.kazpost.data.model.Address;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A post office marker. Coordinates come from the "x" and "y" keys, and services are flags stored
 * as integers.
 */
public class PostOffice implements ClusterItem {
    /** Contains names of columns */
    public static final String[] COLUMNS = {
            "id",
            "title",
            "code",
            "duty",
            "email",
            "phone",
            "description",
            "x",
            "y",
            "country_id",
            "mapscategory_id",
            "region_id",
            "city",
            "street",
            "building",
            "post_service",
            "ems_service",
            "big_post_service",
            "transfert_service",
            "atm_service",
            "packstation_service",
            "ipo_service"
    };

    /** Identifier of post office */
    public int id;
    /** Code of post office */
    public int code;
    /** Latitude of the coordinate */
    public double latitude;
    /** Longitude of the coordinate */
    public double longitude;
    /** Identifier of the country */
    public String countryId;
    /** Identifier of the map category */
    public String mapsCategoryId;
    /** Identifier of the region */
    public int regionId;
    /** Email address of this post office */
    public String email;
    /** Phone number of this post office */
    public String phone;
    /** Name of this post office */
    public String title;
    /** Description of this post office */
    public String description;
    /** Duty of this post office */
    public String duty;
    /** City name */
    public String city;
    /** Street name */
    public String street;
    /** Building number */
    public String building;
    /** Indicates whether this post office provides mail services */
    public boolean postService;
    /** Indicates whether this post office provides EMS services */
    public boolean emsService;
    /** Indicates whether this post office provides big post services */
    public boolean bigPostService;
    /** Indicates whether this post office provides transfer services */
    public boolean transfertService;
    /** Indicates whether this post office provides ATM services */
    public boolean atmService;
    /** Indicates whether this post office provides special services */
    public boolean specService;
    /** Indicates whether this post office provides packstation services */
    public boolean packstationService;
    /** Indicates whether this post office provides IPO services */
    public boolean ipoService;

    /**
     * Every key except city, street and building is required and throws if absent. "x" is taken as
     * latitude and "y" as longitude.
     */
    public PostOffice(JSONObject json) throws JSONException {
        id = json.getInt("id");
        title = json.getString("title");
        latitude = json.getDouble("x");
        longitude = json.getDouble("y");
        code = json.getInt("code");
        duty = json.getString("duty");
        email = json.getString("email");
        phone = json.getString("phone");
        description = json.getString("description");
        // Country and map category ids are read as integers and kept as their decimal strings.
        countryId = "" + json.getInt("country_id");
        mapsCategoryId = "" + json.getInt("mapscategory_id");
        regionId = json.getInt("region_id");
        city = readTitle(json, "city");
        street = readTitle(json, "street");
        building = readTitle(json, "building");
        // Only the exact value 1 counts as true. Any other integer, including 2, gives false.
        postService = json.getInt("post_service") == 1;
        emsService = json.getInt("ems_service") == 1;
        bigPostService = json.getInt("big_post_service") == 1;
        transfertService = json.getInt("transfert_service") == 1;
        atmService = json.getInt("atm_service") == 1;
        specService = json.getInt("spec_service") == 1;
        packstationService =json.getInt("packstation_service") == 1;
        ipoService = json.getInt("ipo_service") == 1;
    }

    /**
     * Takes the Russian title of a nested object. A missing key, a non-object value, or a missing
     * title_ru gives "" instead of failing.
     */
    private String readTitle(JSONObject json, String name) {
        String title = "";
        try {
            title = json.getJSONObject(name).getString("title_ru");
        } catch (JSONException e) {
            // ignore
        }
        return title;
    }

    @Override
    public LatLng getPosition() {
        // Builds a new LatLng from the stored coordinates on every call.
        return new LatLng(latitude, longitude);
    }

    /**
     * Returns the full address
     * @param context context
     * @return the full address
     */
    public String getFullAddress(Context context) {
        // Region name comes from the region id. Missing city, street or building show as empty
        // parts between commas.
        return Address.State.getNameById(context, regionId) + ", " + city + ", " + street + ", " + building;
    }

    @Override
    public String toString(){
        return title + ": " + latitude + ", " + longitude;
    }
}
