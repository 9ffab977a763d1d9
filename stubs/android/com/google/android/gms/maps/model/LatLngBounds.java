// Stand-in for Google Play services maps: model.LatLngBounds, a rectangle of latitude and longitude.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng point) {
        double lng = point.longitude;
        // a rectangle over the 180th meridian has its west edge east of its east edge
        boolean inLongitude = southwest.longitude <= northeast.longitude
                ? southwest.longitude <= lng && lng <= northeast.longitude
                : southwest.longitude <= lng || lng <= northeast.longitude;
        return inLongitude && southwest.latitude <= point.latitude && point.latitude <= northeast.latitude;
    }
}
