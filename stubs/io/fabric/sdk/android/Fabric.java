package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric, the crash-reporting and ads kit loader, which is not served: it starts no
 * kit and reports nothing.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
