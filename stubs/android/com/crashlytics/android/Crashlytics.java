// Stand-in for Crashlytics (not served by Maven Central): logs uncaught exceptions, then hands them on.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler next;

    @Override
    protected void onStart(Context context) {
        next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("Crashlytics", "Crash in " + thread.getName(), throwable);
        if (next != null) {
            next.uncaughtException(thread, throwable);
        }
    }
}
