// Stand-in for Google Play services maps: model.MarkerOptions, what GoogleMap.addMarker places (used by the clustering stand-in).
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
