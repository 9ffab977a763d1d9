// Stand-in for Google Play services maps: Projection, a snapshot of the camera over the map view
// (Web Mercator, 256dp world at zoom 0) turning map points into view pixels and back.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final LatLng target;
    private final int width;
    private final int height;
    private final double worldSize;

    Projection(LatLng target, float zoom, int width, int height, float density) {
        this.target = target;
        this.width = width;
        this.height = height;
        worldSize = 256 * density * Math.pow(2, zoom);
    }

    private double worldX(LatLng point) {
        return (point.longitude + 180) / 360 * worldSize;
    }

    private double worldY(LatLng point) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(point.latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(worldX(location) - worldX(target) + width / 2.0),
                (int) Math.round(worldY(location) - worldY(target) + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = worldX(target) + point.x - width / 2.0;
        double y = worldY(target) + point.y - height / 2.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(latitude, x / worldSize * 360 - 180);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng southwest = fromScreenLocation(new Point(0, height));
        LatLng northeast = fromScreenLocation(new Point(width, 0));
        if (width >= worldSize) {
            // the view is wider than the world: every longitude is seen
            southwest = new LatLng(southwest.latitude, -180);
            northeast = new LatLng(northeast.latitude, 179.999999);
        }
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }
}
