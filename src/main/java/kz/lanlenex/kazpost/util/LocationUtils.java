package kz.lanlenex.kazpost.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;

public class LocationUtils {

    /**
     * The newest last known fix of the enabled providers, or null when there is none or no
     * location permission.
     */
    public static LatLng getLastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // no location permission
        }
        return best == null ? null : new LatLng(best.getLatitude(), best.getLongitude());
    }
}
