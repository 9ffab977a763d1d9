// Stand-in for Fabric's io.fabric.sdk.android.Fabric (not served by Maven Central): starts the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            kit.onStart(context.getApplicationContext());
        }
        return new Fabric();
    }
}
