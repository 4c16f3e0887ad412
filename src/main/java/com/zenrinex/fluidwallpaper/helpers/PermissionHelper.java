package com.zenrinex.fluidwallpaper.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Storage permission checks shared by Home, Explore, Categories and Settings.
 */
public class PermissionHelper {

    /**
     * Request code of the storage permission request. It fits in 16 bits, as FragmentActivity
     * requires of request codes it is given directly.
     */
    private static final int REQUEST_CODE_STORAGE = 101;

    /**
     * True when writing to external storage is granted; the app reads and writes pictures there.
     */
    public static boolean checkPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for reading and writing external storage. The answer arrives in the activity's
     * onRequestPermissionsResult; callers only check again on their next use.
     */
    public static void requestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                REQUEST_CODE_STORAGE);
    }
}
