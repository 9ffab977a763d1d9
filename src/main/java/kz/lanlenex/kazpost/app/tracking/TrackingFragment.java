package kz.lanlenex.kazpost.app.tracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.mobsandgeeks.saripaar.Validator;

import java.util.List;

import kz.lanlenex.kazpost.app.BannerActivity;
import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.SettingActivity;
import kz.lanlenex.kazpost.data.PageCache;
import kz.lanlenex.kazpost.data.TrackingDatabase;
import kz.lanlenex.kazpost.data.model.HistoryEntry;
import kz.lanlenex.kazpost.util.CachedHttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tracking edit form as a fragment
 */
public class TrackingFragment extends Fragment {

    // A string argument keys
    private final static String ARGUMENT_TRACK_NUMBER = "track_number";

    // A state keys
    private final static String STATE_CODE = "code_state";

    /**
     * Preferences file "PUSH_PREFERENCES", opened in private mode in onCreate.
     */
    SharedPreferences pushPreferences;

    /**
     * BannerResponseHandler stores the banner JSON here under the built "/banner" URL.
     */
    PageCache dataCache;

    // A form validator
    Validator validator;

    // An edittext for a track number
    @InjectView(R.id.form_example)
    @com.mobsandgeeks.saripaar.annotation.Regex(
            messageResId = R.string.alert_tracking,
            pattern = "[A-Za-z]{2}\\d{9}[A-Za-z]{2}",
            order = 2
    )
    @com.mobsandgeeks.saripaar.annotation.Required(order = 1, messageResId = R.string.alert_empty)
            EditText code;

    // A container for histories
    @InjectView(R.id.tracking_histories)
    LinearLayout history;

    // A container for favourites
    @InjectView(R.id.tracking_favourite)
    LinearLayout favourite;
    // A send button
    @InjectView(R.id.form_send)
    Button send;

    // A progress dialog
    ProgressDialog progressDialog;

    /**
     * Created on first use and shared by requestTrackingInfo and requestEvents.
     */
    private AsyncHttpClient httpClient;

    // An initial track number
    private String trackNumber;

    /**
     * Gets the stored GCM registration id.
     *
     * @return registration id, or empty string if there is none or the app version changed.
     */
    String getRegistrationId(Context context) {
        // Returns "" when no id is stored or when the stored version differs from the installed
        // one. PushAcceptListener tests for "".
        final SharedPreferences prefs = getGcmPreferences();
        String registrationId = prefs.getString("registration_id", "");
        if (registrationId.isEmpty()) {
            Log.i("GoogleCloudMessage", "Registration not found.");
            return "";
        }
        // Check if app was updated
        int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        // The Integer.MIN_VALUE default makes a missing stored version count as changed.
        // getAppVersionCode throws unchecked if the package lookup fails.
        int currentVersion = getAppVersionCode(context);
        if (registeredVersion != currentVersion) {
            Log.i("GoogleCloudMessage", "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Creates a new instance of {@link kz.lanlenex.kazpost.app.tracking.TrackingFragment}
     *
     * @return an instance of {@link kz.lanlenex.kazpost.app.tracking.TrackingFragment}
     */
    public static TrackingFragment newInstance() {
        // No arguments are set, so onCreate loads the banner and trackNumber stays null.
        return new TrackingFragment();
    }

    /**
     * Shows an alert message.
     *
     * @param resId A message resource id.
     */
    void showToast(int resId) {
        // Response handlers call this asynchronously. Once the fragment is detached, no message is
        // shown at all.
        if (isAdded()) {
            de.keyboardsurfer.android.widget.crouton.Crouton.makeText(getActivity(), resId, de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
        }
    }

    /**
     * Shows a delete confirmation dialog.
     *
     * @param trackNumber A track number to delete
     */
    void showDeleteHistoryDialog(String trackNumber) {
        // OK deletes the entry and reloads the history list. Cancel leaves it.
        new AlertDialog.Builder(getActivity())
                .setTitle(trackNumber)
                .setMessage(R.string.tracking_history_delete)
                .setPositiveButton(android.R.string.ok, new ConfirmHistoryDeleteListener(this, trackNumber))
                .setNegativeButton(android.R.string.cancel, new CancelHistoryDeleteListener(this))
                .show();
    }

    /**
     * Launches a tracking search activity.
     *
     * @param info A tracking info JSONObject as a string.
     * @param events A tracking list of events JSONObject as a string.
     */
    final void openTrackingSearch(String info, String events, String trackCode) {
        // The launch is skipped silently when the fragment is detached or has no activity. The
        // three extra keys are what TrackingSearchActivity receives.
        if (!isDetached()) {
            Activity activity = getActivity();

            if (activity != null) {
                Intent intent = new Intent(activity, TrackingSearchActivity.class);
                intent.putExtra("tracking_info", info);
                intent.putExtra("tracking_events", events);
                intent.putExtra("tracking_code", trackCode);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Checks if a JSON object of a server response has a valid status.
     *
     * @param response  A response to check.
     * @return Returns true if json has a valid status.
     */
    boolean hasStatus(JSONObject response) {
        boolean isValid = false;
        try {
            // getString throws when the key is absent and otherwise returns a non-null string. So
            // this is true exactly when "status" is present, whatever its value.
            isValid = response.getString("status") != null;
        } catch (JSONException e) {
            // Do nothing
        }
        return isValid;
    }

    /**
     * Looks up this app's own package. A failed lookup becomes a RuntimeException.
     */
    private static int getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);

            return packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Getting a track id from a tracking JSON object of a server response.
     *
     * @param response  A parsed JSON object
     *
     * @return Returns track id string or null if invalid.
     */
    String getTrackId(JSONObject response) {
        String trackId = null;

        // has() is checked first, so a missing "trackid" gives null without reaching the catch.
        if (response.has("trackid")) {
            try {
                trackId = response.getString("trackid");
            } catch (JSONException exception) {
                // Do nothing.
            }
        }

        return trackId;
    }

    /**
     * Reloads a history container.
     */
    final void reloadHistory() {
        // Does nothing while detached.
        FragmentActivity activity = getActivity();

        if (activity != null) {
            TrackingDatabase trackingDatabase = new TrackingDatabase(activity);
            List<HistoryEntry> histories = trackingDatabase.loadHistory();
            LayoutInflater inflater = LayoutInflater.from(activity);

            // Clearing before adding keeps repeated reloads, as on each onResume, from duplicating
            // rows.
            history.removeAllViews();

            for (HistoryEntry entry : histories) {
                View view = inflater.inflate(R.layout.item_tracking_history, this.history, false);
                String code = entry.getId();
                String date = entry.getUpdateAt();
                TextView codeText = (TextView) view.findViewById(R.id.tracking_history_code);
                TextView dateText = (TextView) view.findViewById(R.id.tracking_history_date);

                codeText.setText(code);
                dateText.setText(date);
                // HistoryClickListener and HistoryLongClickListener read this tag back as the
                // track number.
                view.setTag(code);
                view.setOnClickListener(new HistoryClickListener(this));
                view.setOnLongClickListener(new HistoryLongClickListener(this));
                this.history.addView(view);
            }

            history.invalidate();
        }
    }

    /**
     * Shows a delete confirmation dialog.
     *
     * @param trackNumber A track number to delete
     */
    void showDeleteFavouriteDialog(String trackNumber) {
        // OK deletes the favourite and reloads the favourite list. Cancel leaves it.
        new AlertDialog.Builder(getActivity())
                .setTitle(trackNumber)
                .setMessage(R.string.tracking_favourite_delete)
                .setPositiveButton(android.R.string.ok, new ConfirmFavouriteDeleteListener(this, trackNumber))
                .setNegativeButton(android.R.string.cancel, new CancelFavouriteDeleteListener(this))
                .show();
    }
    /**
     * Requests tracking events asynchronously.
     *
     *
     * @param info  A tracking info.
     */
    final void requestEvents(String trackNumber, String info) {
            // Second step of a search, called from TrackingInfoHandler. The dialog and client are
            // shared with requestTrackingInfo. TrackingEventsHandler nulls the dialog field when
            // its request finishes.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
            }
            if (httpClient == null) {
                httpClient = new AsyncHttpClient();
            }

            progressDialog.setMessage(getString(R.string.searching));
            // Not cancelable, so only a handler's finish callback removes the dialog.
            progressDialog.setCancelable(false);
            // Spaces are removed for the path. "RR 123456789 KZ" becomes "RR123456789KZ/events".
            String url = "https://track.parcel.example/api/v2/" + trackNumber.replace(" ", "") + "/" + "events";
            httpClient.setUserAgent(SettingActivity.computeSignature(getActivity(), trackNumber));
            httpClient.get(url, null, new TrackingEventsHandler(this, info, trackNumber));
    }

    /**
     * Checks if a JSON object of a server response has events.
     *
     * @param response A response to check.
     * @return Returns true if json has an events.
     */
    boolean hasEvents(JSONObject response) {
        try {
            // Same rule as hasStatus: true exactly when "events" is present.
            return response.getString("events") != null;
        } catch (JSONException e) {
            // Do nothing.
        }
        return false;
    }

    /**
     * Reloads a favourite container.
     */
    final void reloadFavourites() {
        List<HistoryEntry> favourites;

        TrackingDatabase trackingDatabase = new TrackingDatabase(getActivity());
        favourites = trackingDatabase.loadJoinedHistory();
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Cleared first for the same reason as in reloadHistory.
        favourite.removeAllViews();

        for (HistoryEntry entry : favourites) {
            View view = inflater.inflate(R.layout.item_tracking_history, this.favourite, false);
            String code = entry.getId();
            String info = entry.getNote();
            String date = entry.getUpdateAt();
            TextView title = (TextView) view.findViewById(R.id.tracking_history_code);
            TextView updateDate = (TextView) view.findViewById(R.id.tracking_history_date);

            // A note "Gift" and code "RR123456789KZ" give the title "Gift - RR123456789KZ".
            title.setText(info + " - " + code);
            updateDate.setText(date);
            // FavouriteClickListener and FavouriteLongClickListener read this tag back as the
            // track number.
            view.setTag(code);
            view.setOnClickListener(new FavouriteClickListener(this));
            view.setOnLongClickListener(new FavouriteLongClickListener(this));
            this.favourite.addView(view);
        }

    }
    /**
     * Adds a track id to a history database.
     *
     */
    private void saveToHistory(String trackNumber) {
        HistoryEntry historyEntry = new HistoryEntry(trackNumber);
        TrackingDatabase trackingDatabase = new TrackingDatabase(getActivity());
        // A null number is never inserted.
        if (trackNumber != null) {
            trackingDatabase.insertHistory(historyEntry);
        }
    }

    // Requests the banner to show
    private void loadBanner() {
        // 1000 * 60 * 60 = 3,600,000 ms, one hour, is passed as the cache period for "/banner".
        CachedHttpRequester.sendCachedRequest(getActivity(), 1000 * 60 * 60, "/banner", new RequestParams(), new BannerResponseHandler(this));
    }

    /**
     * Saves a track number to the history and requests its tracking info.
     */
    final void requestTrackingInfo(String trackNumber) {
        // The history is written before the request, so a number is saved even if the search then
        // fails.
        String strippedNumber = trackNumber.replace(" ", "");
        saveToHistory(strippedNumber);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        if (httpClient == null) {
            httpClient = new AsyncHttpClient();
        }
        progressDialog.setMessage(getString(R.string.searching));
        progressDialog.setCancelable(false);
        // Only spaces are removed here; case is left as given by the caller.
        String url = "https://track.parcel.example/api/v2/" + strippedNumber;
        httpClient.setUserAgent(SettingActivity.computeSignature(getActivity(), trackNumber));
        httpClient.get(url, null, new TrackingInfoHandler(this, strippedNumber));
    }

    /**
     * Shows a dialog for push notification
     *
     */
    final void showPushDialog() {

        // Both buttons go on to request tracking info. Accept also subscribes when a registration
        // id is stored.
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.info_push)
                .setPositiveButton(R.string.push_yes, new PushAcceptListener(this))
                .setNegativeButton(R.string.push_no, new PushDeclineListener(this))
                .show();
    }
    /**
     * Get a token and send to server
     *
     */
    final void subscribePush(String token) {
        // Uses its own client, not the shared httpClient.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("api_key", "YOUR_API_KEY");
        // The number is reread from the form: "rr 123456789 kz" becomes "RR123456789KZ".
        String trackNumber = code.getText().toString().toUpperCase().replace(" ", "");
        Log.e("trackNumber",trackNumber);
        String url = "https://track.parcel.example/api/v1/subscribe/" + trackNumber+"/"+"ANDROID";
        Log.e("URL",trackNumber);
        client.post(getActivity(), url, params, new SubscribeResponseHandler(this));
    }

    /**
     * Needs an attached activity, since getActivity() is dereferenced.
     */
    private SharedPreferences getGcmPreferences() {
        return getActivity().getSharedPreferences("GCM_PREFERENCES",
                android.content.Context.MODE_PRIVATE);
    }

    /**
     * Called from BannerResponseHandler once a banner arrives.
     */
    public void openBanner(String imageUrl, String link) {
        Intent intent = new Intent(getActivity(), BannerActivity.class);

        intent.putExtra("link", link);
        intent.putExtra("image", imageUrl);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pushPreferences = getActivity().getSharedPreferences("PUSH_PREFERENCES", Context.MODE_PRIVATE);
        dataCache = new PageCache(getActivity());

        validator = new Validator(this);
        validator.setValidationListener(new TrackingFormListener(this));

        // The banner is requested only when the fragment has no arguments. A fragment opened with
        // a track number skips it.
        if (getArguments() != null) {
            trackNumber = getArguments().getString(ARGUMENT_TRACK_NUMBER);
        } else {
            loadBanner();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout must contain the four ids bound in onViewCreated.
        return inflater.inflate(R.layout.fragment_form_tracking, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lists are rebuilt from the database each time the fragment resumes.
        reloadHistory();
        reloadFavourites();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onViewStateRestored.
        outState.putString(STATE_CODE, code.getText().toString());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any use of code, history, favourite or send.
        ButterKnife.inject(this, view);

        // An argument number is space-stripped and put in the field, then the same validator call
        // the send button makes is issued.
        if (trackNumber != null) {
            trackNumber = trackNumber.replace(" ", "");
            code.setText(trackNumber);
            validator.validate();
        }

        send.setOnClickListener(new SendClickListener(this));
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // This runs after onViewCreated, so saved text replaces the argument number.
        if (savedInstanceState != null) {
            String savedCode = savedInstanceState.getString(STATE_CODE);
            if (savedCode != null) {
                code.setText(savedCode);
            }
        }
    }
}
