/*
 * Handles push messages on a worker thread. For a GCM data message with non-empty extras, it shows
 * a high-priority notification with the "alert" text. Tapping the notification opens
 * TrackingSearchActivity with the message's "track_number". Every intent, message or not, ends by
 * releasing the wake lock held through GcmBroadcastReceiver.
 */
package kz.lanlenex.kazpost.app;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import kz.lanlenex.kazpost.app.tracking.TrackingSearchActivity;

public class GcmIntentService extends IntentService {
    private static final String TAG = GcmIntentService.class.getName();

    public GcmIntentService() {
        // The class name is passed to IntentService, which uses it to name the worker thread.
        super(GcmIntentService.class.getName());
    }

    private PendingIntent createPendingIntent(int id, String trackNumber) {
        // The tracking number travels under "tracking_code", and "from_push" marks the launch as
        // coming from a notification.
        Intent intent = new Intent(this, TrackingSearchActivity.class);
        intent.putExtra("tracking_code", trackNumber);
        intent.putExtra("from_push", true);
        // The request code is the current time truncated to int, so successive notifications get
        // distinct PendingIntents. FLAG_CANCEL_CURRENT cancels any existing pending intent that
        // matches.
        return PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private void showNotification(Bundle data) {
        // Messages without a "track_number" produce no notification.
        if (!data.containsKey("track_number")) {
            return;
        }
        String message = data.getString("alert");
        String trackNumber = data.getString("track_number");
        int id = data.getInt("id");
        PendingIntent contentIntent = createPendingIntent(id, trackNumber);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setPriority(NotificationCompat.PRIORITY_HIGH).setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message);
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 means each new notification replaces the one already shown.
        notificationManager.notify(1, builder.build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // The message type is read from the intent received by the BroadcastReceiver.
        String messageType = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(this).getMessageType(intent);

        if (!extras.isEmpty() && "gcm".equals(messageType)) {
            Log.e("message", extras.toString());

            showNotification(extras);
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
