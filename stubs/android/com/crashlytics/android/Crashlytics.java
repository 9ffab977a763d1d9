// Stand-in for Crashlytics (not served by Maven Central): a kit with no service to report to, so starting it does nothing.
package com.crashlytics.android;

import android.content.Context;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {

    @Override
    protected void onStart(Context context) {
    }
}
