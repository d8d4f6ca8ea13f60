/*
 * Unlike Fabric, with() initializes no kits.
 */
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric's kit loader (crash-reporting service, not served here). with() starts
 * nothing and reports nothing.
 */
public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
