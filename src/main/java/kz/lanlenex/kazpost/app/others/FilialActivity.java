/*
 * Shows post offices on a Google map, groups them into clusters, and opens a sliding detail panel
 * for the office a user taps. onCreate reads the postal code, binds views, requests the map
 * asynchronously and starts the office download. onMapReady then positions the camera and wires a
 * ClusterManager, whose callbacks send cluster taps to zoomToCluster and item taps to
 * showFilialMarker and centerMapOn. The tapped office is kept in selectedFilial, which the rating
 * button and openStarActivity read. The search menu opens a filter form with request code 18, and
 * onActivityResult reparses the response that form saved.
 */
package kz.lanlenex.kazpost.app.others;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import kz.lanlenex.kazpost.app.BlankActivity;
import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.SettingActivity;
import kz.lanlenex.kazpost.data.config.OnlineServiceData.Blank;
import kz.lanlenex.kazpost.data.table.PostOffice;
import kz.lanlenex.kazpost.util.LocationUtils;
import kz.lanlenex.kazpost.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class FilialActivity extends android.support.v7.app.ActionBarActivity implements OnMapReadyCallback,
        ClusterManager.OnClusterClickListener, ClusterManager.OnClusterItemClickListener {

    /**
     * Postal code taken from the launch intent or the saved state. When it is non-empty it is sent
     * as the code parameter of the office request, and onSaveInstanceState keeps it across
     * recreation.
     */
    String postal;
    /**
     * Office list that is cleared whenever a filter result arrives, before the saved response is
     * parsed again.
     */
    List<PostOffice> offices;
    FilialAdapter adapter;
    ClusterManager<PostOffice> clusterManager;
    ProgressDialog progressDialog;

    /**
     * Null until onMapReady runs, which is why setupMap checks it. centerMapOn and zoomToCluster
     * are reached only from cluster callbacks registered after it is set.
     */
    com.google.android.gms.maps.GoogleMap map;

    /**
     * Last office tapped on the map. It is null until the first item tap, and both
     * updateRatingButton and openStarActivity check for that.
     */
    PostOffice selectedFilial;

    @InjectView(R.id.filial_holder)
    SlidingUpPanelLayout slidingUpPanel;

    @InjectView(R.id.filial_phone)
    TextView filialPhone;

    @InjectView(R.id.filial_title)
    TextView filialTitle;

    @InjectView(R.id.filial_email)
    TextView filialEmail;

    @InjectView(R.id.filial_address)
    TextView filialAddress;

    @InjectView(R.id.filial_duty)
    TextView filialDuty;

    @InjectView(R.id.filial_index)
    TextView filialCode;

    @InjectView(R.id.filial_service_postal)
    TextView servicePost;

    @InjectView(R.id.filial_service_ems)
    TextView serviceEMS;

    @InjectView(R.id.filial_service_parce)
    TextView serviceTransfer;

    @InjectView(R.id.filial_service_atm)
    TextView serviceATM;

    @InjectView(R.id.filial_service_spec)
    TextView serviceSpec;

    @InjectView(R.id.filial_star_open)
    Button ratingButton;

    private void setViewVisible(TextView view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Works in screen pixels: the map point found under the shifted pixel becomes the new center,
     * so the marker ends up 200px above the screen center. For example, a marker drawn at y=600
     * makes the point at y=800 the new center. The animation lasts 500 ms.
     */
    private void centerMapOn(LatLng location) {
        Projection projection = map.getProjection();
        Point markerPoint = projection.toScreenLocation(location);
        // Move the camera target 200px below the selected item
        markerPoint.y += 200;
        LatLng center = projection.fromScreenLocation(markerPoint);
        map.animateCamera(CameraUpdateFactory.newLatLng(center), 500, null);
    }

    /**
     * The phone row is hidden when the phone is empty or equals the literal "нет". The special row
     * appears when any of the spec, packstation or IPO flags is set, and its text lists those
     * services. isEmpty is called on phone and email, so both must be non-null.
     */
    private void showFilialDetails(PostOffice filial) {
        boolean isPhoneVisible = !filial.phone.isEmpty() && !filial.phone.equals("нет");
        setViewVisible(filialPhone, isPhoneVisible);
        setViewVisible(filialEmail, !filial.email.isEmpty());
        setViewVisible(servicePost, filial.postService);
        setViewVisible(serviceEMS, filial.emsService);
        setViewVisible(serviceTransfer, filial.transfertService);
        setViewVisible(serviceATM, filial.atmService);
        setViewVisible(serviceSpec, filial.specService || filial.packstationService || filial.ipoService);
        serviceSpec.setText(buildServicesText(filial));
    }

    // Left-pads the postal index with zeros to six digits
    private String formatIndex(int index) {
        // Example: 1234 becomes "001234". A value that already has six or more digits is returned
        // unchanged.
        String result = index + "";
        while (result.length() < 6) {
            result = "0" + result;
        }
        return result;
    }

    /**
     * Joins the names of the set flags in the fixed order spec, pack, IPO, placing ", " only
     * between names. For example, pack and IPO set gives "<pack>, <ipo>", and no flag set gives an
     * empty string.
     */
    private String buildServicesText(PostOffice filial) {
        String result = "";
        if (filial.specService) {
            result += getString(R.string.filial_spec);
        }
        if (filial.packstationService) {
            if (StringUtils.isNotEmpty(result)) {
                result += ", ";
            }
            result += getString(R.string.filial_pack);
        }
        if (filial.ipoService) {
            if (StringUtils.isNotEmpty(result)) {
                result += ", ";
            }
            result += getString(R.string.filial_ipo);
        }
        return result;
    }

    /**
     * The ClusterManager is also registered as the map's marker click listener, which is how
     * marker taps reach onClusterClick or onClusterItemClick. The adapter wraps that same manager,
     * and camera changes go to a FilialMapListener built with this activity and the map.
     */
    private void setupClusterManager(com.google.android.gms.maps.GoogleMap googleMap) {
        clusterManager = new ClusterManager<PostOffice>(getApplicationContext(), googleMap);
        clusterManager.setOnClusterItemClickListener(this);
        clusterManager.setOnClusterClickListener(this);
        adapter = new FilialAdapter(clusterManager);

        googleMap.setOnCameraChangeListener(new FilialMapListener(this, googleMap));
        googleMap.setOnMarkerClickListener(clusterManager);
    }

    /**
     * Zoom goes up by exactly one step per cluster tap, and only while the max zoom is greater than the
     * current value. For example, 11 becomes 12. Otherwise the camera only moves onto the cluster.
     */
    private void zoomToCluster(Cluster cluster) {
        float zoom = map.getCameraPosition().zoom;
        if (map.getMaxZoomLevel() > zoom) {
            zoom++;
        }
        CameraPosition.Builder builder = new CameraPosition.Builder()
                .target(cluster.getPosition())
                .zoom(zoom);

        map.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()), 500, null);
    }

    /**
     * The tapped item must be a PostOffice because it is cast. The selection is stored first so
     * that updateRatingButton checks the new office. The index is formatted to six digits, the
     * optional rows are toggled, and the panel is expanded last.
     */
    private void showFilialMarker(ClusterItem item) {
        selectedFilial = (PostOffice) item;
        filialTitle.setText(selectedFilial.title);
        filialAddress.setText(selectedFilial.getFullAddress(getApplicationContext()));
        filialEmail.setText(selectedFilial.email);
        filialPhone.setText(selectedFilial.phone);
        filialDuty.setText(selectedFilial.duty);
        filialCode.setText(formatIndex(selectedFilial.code));
        showFilialDetails(selectedFilial);
        updateRatingButton();
        slidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    /**
     * Hides the button once StarActivity reports the selected office id as rated, and shows it
     * otherwise. It does nothing while no office is selected, for example when onResume runs
     * before the first tap.
     */
    private void updateRatingButton() {
        if (ratingButton != null && selectedFilial != null) {
            if (StarActivity.isRated(getApplicationContext(), selectedFilial.id)) {
                ratingButton.setVisibility(View.GONE);
            } else {
                ratingButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Passes the office id and title as the filial_id and filial_title extras. Before any office
     * has been tapped it does nothing.
     */
    final void openStarActivity() {
        if (selectedFilial != null) {
            Intent intent = new Intent(getApplicationContext(), StarActivity.class);
            intent.putExtra("filial_id", selectedFilial.id);
            intent.putExtra("filial_title", selectedFilial.title);
            startActivity(intent);
        }
    }

    /**
     * With a last known location the camera jumps there at zoom 13; without one it jumps to a
     * fixed coordinate at zoom 4. moveCamera applies the position without animation. The cluster
     * manager is set up only once a map exists.
     */
    private void setupMap() {
        if (map != null) {
            LatLng location = LocationUtils.getLastKnownLocation(this);
            if (location != null) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 13));
            } else {
                location = new LatLng(48.000000, 68.000000);
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 4));
            }

            setupClusterManager(map);
        }
    }

    /**
     * The progress dialog is created once and reused by later calls. Without a postal code the
     * request carries no code parameter. The response goes to a FilialResponseHandler that holds
     * this activity.
     */
    private void loadFilials() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        if (StringUtils.isNotEmpty(postal)) {
            params.put("code", postal);
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));

        String url = "http://www.branch-map.example/api/maps-with-catalog";
        client.get(getApplicationContext(), url, params, new FilialResponseHandler(this));
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        // The map is stored before setupMap, because setupMap and the later cluster callbacks read
        // the field rather than the argument.
        map = googleMap;
        map.setMyLocationEnabled(true);
        setupMap();
    }

    /**
     * An expanded panel is collapsed before zooming. Returning true marks the tap as handled, so
     * the map's default marker behaviour does not also run.
     */
    @Override
    public boolean onClusterClick(Cluster cluster) {
        if (slidingUpPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }

        zoomToCluster(cluster);
        return true;
    }

    /**
     * Returning true consumes the tap, so only the panel and the centering animation react to it.
     */
    @Override
    public boolean onClusterItemClick(ClusterItem clusterItem) {
        showFilialMarker(clusterItem);
        centerMapOn(clusterItem.getPosition());
        return true;
    }

    /**
     * Returns true only when it actually collapsed an expanded panel. onBackPressed relies on this
     * to spend the press on the panel instead of leaving the screen. The null check covers calls
     * made before the views are bound.
     */
    public boolean hideSlidingPanel() {
        boolean result = false;
        if (slidingUpPanel != null && slidingUpPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            result = true;
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 18 matches the startActivityForResult call in onOptionsItemSelected. The response
        // read here is the one FilterFragment.saveAndFinish stores before setting RESULT_OK. If
        // nothing was stored, the empty default makes JSONArray throw JSONException, which is
        // logged, and the list stays empty.
        if (requestCode == 18 && resultCode == RESULT_OK) {
            offices.clear();
            try {
                String response = FilterFragment.getSavedResponse(this);
                JSONArray responseJson = new JSONArray(response);
                FilialParseTask parseTask = new FilialParseTask(this);
                parseTask.execute(responseJson);
            } catch (JSONException ex) {
                Log.e("filial", ex.getMessage());
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!hideSlidingPanel()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved language is applied to the base context before setContentView inflates the
        // layout.
        String language = SettingActivity.getSavedLanguage(getBaseContext());
        if (language != null) {
            SettingActivity.setLocale(getBaseContext(), language);
        }

        // A fresh launch reads the intent extra, and a recreation reads the value saved by
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            postal = getIntent().getStringExtra("postal");
        } else {
            postal = savedInstanceState.getString("postal");
        }

        offices = new ArrayList<PostOffice>();
        setContentView(R.layout.activity_filial);
        // inject must follow setContentView because it looks up views in the inflated layout. The
        // click listener on ratingButton below depends on that binding.
        ButterKnife.inject(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        ratingButton.setOnClickListener(new FilialClickListener(this));

        // The download starts here whether or not the map is ready yet.
        loadFilials();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation goes through onBackPressed, so an expanded panel collapses before the
            // activity closes.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.action_search:
                Intent intent = new Intent(getApplicationContext(), BlankActivity.class);
                intent.putExtra("form_position", Blank.Filter.name());
                // Request code 18 is the value onActivityResult checks before reloading from the
                // saved filter response.
                startActivityForResult(intent, 18);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the rating state after returning from StarActivity, so the button reflects
        // what isRated now reports for the selected office.
        updateRatingButton();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("postal", postal);
    }
}
