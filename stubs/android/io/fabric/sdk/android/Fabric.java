// Stand-in for Fabric's io.fabric.sdk.android.Fabric (not served on Maven Central; no Fabric account
// behind this app): with() starts nothing and reports nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }
}
