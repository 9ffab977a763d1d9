/*
 * Starts Fabric with Crashlytics when the application process starts, before any activity is
 * created.
 */
package kz.lanlenex.kazpost.app;

import android.app.Application;

public class MainApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Start crash reporting
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
    }
}
