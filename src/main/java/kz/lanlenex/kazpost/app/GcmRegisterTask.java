/*
 * Registers the device with Google Cloud Messaging off the main thread and, on success, has
 * MyActivity save the returned id. onPreExecute takes the application context first because both
 * later steps use it.
 */
package kz.lanlenex.kazpost.app;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

class GcmRegisterTask extends AsyncTask<Void, Void, String> {

    final MyActivity activity;
    Context appContext;

    GcmRegisterTask(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        appContext = activity.getApplicationContext();
    }

    @Override
    protected String doInBackground(Void... params) {
        String regId;
        try {
            // The client made in MyActivity.onCreate is reused; a new one is created here only if
            // that field is still null.
            if (activity.gcm == null) {
                activity.gcm = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(appContext);
            }
            regId = activity.gcm.register(activity.senderId);
        } catch (IOException ex) {
            // An IO failure is logged and gives null, and onPostExecute then saves nothing.
            Log.e("GoogleCloudMessage", ex.getMessage());
            regId = null;
        }
        return regId;
    }

    @Override
    protected void onPostExecute(String regId) {
        super.onPostExecute(regId);
        if (regId != null) {
            Log.e("regId", "Registration id received");
            activity.storeRegistrationId(appContext, regId);
        }
    }

}
