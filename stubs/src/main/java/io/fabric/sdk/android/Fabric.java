// Stand-in for the crash-reporting service's Fabric entry point, used because that library is not served here.
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Takes the kits at application start; nothing is sent anywhere.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
