// Stand-in for the crash-reporting service's Crashlytics kit, used because that library is not served here.
package com.crashlytics.android;

import android.util.Log;

/**
 * The crash-reporting kit handed to {@link io.fabric.sdk.android.Fabric#with}. Its log only goes
 * to the device log.
 */
public class Crashlytics {

    /**
     * Writes the message to the device log.
     */
    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg == null ? "null" : msg);
    }
}
