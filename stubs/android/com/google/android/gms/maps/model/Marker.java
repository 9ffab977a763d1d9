// Stand-in for Google Play services maps: model.Marker, a marker GoogleMap placed (used by the clustering stand-in).
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
