package kz.lanlenex.kazpost.app.others;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

class FilialMapListener implements com.google.android.gms.maps.g {

    final FilialActivity activity;
    final com.google.android.gms.maps.c map;

    FilialMapListener(FilialActivity filialActivity, com.google.android.gms.maps.c googleMap) {
        activity = filialActivity;
        map = googleMap;
    }

    @Override
    public void a(CameraPosition cameraPosition) {
        LatLngBounds bounds = map.c().a().e;
        new FilialBoundsTask(activity).execute(bounds);
    }
}
