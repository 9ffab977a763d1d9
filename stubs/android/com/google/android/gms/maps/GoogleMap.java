// Stand-in for Google Play services maps: GoogleMap. It draws nothing, but keeps the camera
// (moves apply at once, listeners hear of them on the main looper), its markers, and routes a tap
// on the map view near a marker to the marker click listener.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GoogleMap {
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new CopyOnWriteArrayList<Marker>();
    private volatile CameraPosition position = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(MIN_ZOOM).build();
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private boolean myLocationEnabled;

    GoogleMap(View view) {
        this.view = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    tap(event.getX(), event.getY());
                }
                // Every touch is consumed and only a lift counts, so the map cannot be panned or
                // zoomed by gesture.
                return true;
            }
        });
    }

    private void tap(float x, float y) {
        Projection projection = getProjection();
        float radius = 24 * view.getResources().getDisplayMetrics().density;
        for (Marker marker : markers) {
            Point point = projection.toScreenLocation(marker.getPosition());
            if (markerClickListener != null && Math.hypot(point.x - x, point.y - y) <= radius) {
                // The return value is ignored; on false the library would centre the camera and
                // open the info window.
                markerClickListener.onMarkerClick(marker);
                return;
            }
        }
    }

    public CameraPosition getCameraPosition() {
        return position;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public Projection getProjection() {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        int width = view.getWidth();
        int height = view.getHeight();
        if (width == 0 || height == 0) {
            // not laid out yet: the map fills the screen
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        return new Projection(position.target, position.zoom, width, height, metrics.density);
    }

    public void moveCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    /**
     * durationMs is ignored and the camera jumps at once, where the library animates over that
     * time.
     */
    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        LatLng target = update.target != null ? update.target : position.target;
        // Zoom is clamped to a fixed 2..21 here; the library's limits depend on map type and
        // place.
        float zoom = Float.isNaN(update.zoom) ? position.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        final CameraPosition moved = new CameraPosition.Builder().target(target).zoom(zoom).build();
        position = moved;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(moved);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }
}
