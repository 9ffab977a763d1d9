// Stand-in for Fabric's Kit type (not served by Maven Central): a component that Fabric.with starts.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit<Result> {

    protected abstract void onStart(Context context);
}
