/*
 * Camera listener for the filial map: each time the camera moves, it reads the bounds of the
 * region now on screen and starts a new FilialBoundsTask for the activity with them.
 */
package kz.lanlenex.kazpost.app.others;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

class FilialMapListener implements com.google.android.gms.maps.GoogleMap.OnCameraChangeListener {

    final FilialActivity activity;
    final com.google.android.gms.maps.GoogleMap map;

    FilialMapListener(FilialActivity filialActivity, com.google.android.gms.maps.GoogleMap googleMap) {
        activity = filialActivity;
        map = googleMap;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // The bounds are read from the map's projection at call time, since they change with every
        // pan or zoom.
        LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
        new FilialBoundsTask(activity).execute(bounds);
    }
}
