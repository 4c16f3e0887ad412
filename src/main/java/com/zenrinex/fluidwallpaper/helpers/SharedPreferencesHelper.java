/*
 * Static accessors that read and write app settings in a SharedPreferences given by the caller,
 * each tied to one key constant; only reset opens the preference file itself. Writes use apply, so
 * they reach disk asynchronously while later reads on the same instance see them at once. The
 * service interval and wallpaper mode are stored as indexes into the settings arrays, and the
 * getters turn those indexes into minutes or labels. Screen width and height are measured from
 * MainActivity through WindowHelper and stored here, and WallpaperSetterHelper.setWallpaperSimple
 * reads them back with only a Context.
 */
package com.zenrinex.fluidwallpaper.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.activities.MainActivity;

public class SharedPreferencesHelper {

    private static final String SERVICE = "KEY_SERVICE";
    private static final String LAYOUT = "KEY_LAYOUT";
    private static final String DEVICE_WIDTH = "DEVICE_WIDTH";
    private static final String DEVICE_HEIGHT = "DEVICE_HEIGHT";
    private static final String FOLDER = "KEY_FOLDER";
    private static final String TIME = "KEY_TIME";
    private static final String MODE = "KEY_MODE";
    private static final String FIRST_TIME = "KEY_FIRST_TIME";
    private static final String FOLDER_SYNC = "KEY_FOLDER_SYNC";


    private static SharedPreferences isFirstTime;


    public static void savePreferencesService(SharedPreferences sharedPref, boolean setWallpaperService) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(SERVICE, setWallpaperService);
        editor.apply();
    }

    public static boolean getPreferencesService(SharedPreferences sharedPref) {
        return sharedPref.getBoolean(SERVICE, false);
    }

    public static void savePreferencesLayout(SharedPreferences sharedPref, int setLayout) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(LAYOUT, setLayout);
        editor.apply();
    }

    public static int getPreferencesLayout(SharedPreferences sharedPref) {
        return sharedPref.getInt(LAYOUT, 1);
    }

    public static void savePreferencesFoldersPath(SharedPreferences sharedPref, String path) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(FOLDER, path);
        editor.apply();
    }

    public static String getPreferencesFoldersPath(SharedPreferences sharedPref) {
        // When no folder was saved, this returns the placeholder text "No path selected" instead
        // of null.
        return sharedPref.getString(FOLDER, "No path selected");
    }

    /**
     * Stores an index into settings_time_entries, not a number of minutes; the getters below do
     * the conversion.
     */
    public static void savePreferencesServiceTimeIndex(SharedPreferences sharedPref, int index) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(TIME, index);
        editor.apply();
    }

    public static void savePreferencesModeWallpaperIndex(SharedPreferences sharedPref, int index) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(MODE, index);
        editor.apply();
    }

    public static int getPreferencesModeWallpaperIndex(SharedPreferences sharedPref) {
        // Index 0 means "Fluid" and 1 means "Static", matching settings_mode_values; 0 is the
        // default.
        return sharedPref.getInt(MODE, 0);
    }

    public static String getPreferencesModeWallpaperString(SharedPreferences sharedPref) {
        // Indexes the array directly, so a saved index outside 0..1 throws
        // ArrayIndexOutOfBoundsException.
        return settings_mode_values[getPreferencesModeWallpaperIndex(sharedPref)];
    }

    /**
     * Turns the saved index into minutes by parsing the leading number of the matching entry text.
     * Indexes 0 to 2 are already minutes, and indexes 3 and up are hours that get multiplied by
     * 60. Example: index 4 reads "4 hours", parses 4 and returns 240; the default index 3 gives
     * 60.
     */
    public static int getPreferencesTimeMinutes(SharedPreferences sharedPref) {
        int prefTime = sharedPref.getInt(TIME, 3);

        // A negative index falls back to the 1-hour entry; an index above 7 would throw
        // ArrayIndexOutOfBoundsException.
        if (prefTime < 0)
            prefTime = 3;

        int number = Integer.parseInt(settings_time_entries[prefTime].split(" ")[0]);

        if (prefTime >= 3)
            number *= 60;

        return number;
    }

    /**
     * Builds a label using the same index rules. Below 3 reads as minutes, 3 is the singular hour
     * and above 3 is plural hours; for example index 1 gives "30 min" and index 6 gives "12
     * hours".
     */
    public static String getPreferencesTimeString(SharedPreferences sharedPref) {
        int prefTime = sharedPref.getInt(TIME, 3);

        if (prefTime < 0)
            prefTime = 3;

        int number = Integer.parseInt(settings_time_entries[prefTime].split(" ")[0]);
        if (prefTime < 3)
            return number + " min";
        else if (prefTime == 3)
            return "1 hour";
        else
            return number + " hours";
    }

    /**
     * Returns the raw stored index (default 3) rather than a string, for callers that need the
     * position in settings_time_entries.
     */
    public static int getPreferencesTimeStringFromIndex(SharedPreferences sharedPref) {
        return sharedPref.getInt(TIME, 3);
    }


    public static Boolean getPreferencesFolderSync(SharedPreferences sharedPref) {
        return sharedPref.getBoolean(FOLDER_SYNC, false);
    }

    public static void savePreferencesFolderSync(SharedPreferences sharedPref, boolean sync) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(FOLDER_SYNC, sync);
        editor.apply();
    }

    /**
     * Opens the preference file by its resource name and clears every key, so all getters return
     * their defaults again, including true from getIsFirstTime.
     */
    public static void reset(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.preference_file), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Array positions are what the TIME and MODE keys store, so reordering entries changes the
     * meaning of values already saved; settings_time_values holds the same leading numbers without
     * units.
     */
    public static final String[] settings_time_entries = {
            "15 min", "30 min", "45 min", "1 hour", "4 hours", "8 hours", "12 hours", "24 hours"
    };
    public static final String[] settings_time_values = {
            "15", "30", "45", "1", "4", "8", "12", "24"
    };
    public static final String[] settings_mode_values = {
            "Fluid", "Static"
    };

    /**
     * Stays true until setIsFirstTime writes false, and becomes true again after reset.
     */
    public static boolean getIsFirstTime(SharedPreferences sharedPref) {
        return sharedPref.getBoolean(FIRST_TIME, true);
    }

    public static void setIsFirstTime(SharedPreferences sharedPref) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(FIRST_TIME, false);
        editor.apply();
    }

    /**
     * Measures the current display through WindowHelper and stores it;
     * WindowHelper.saveScreenSizes calls this together with the height save.
     */
    public static void savePreferencesDeviceWidth(SharedPreferences sharedPref, MainActivity mainActivity) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(DEVICE_WIDTH, WindowHelper.getDeviceWidth(mainActivity));
        editor.apply();
    }

    public static void savePreferencesDeviceHeight(SharedPreferences sharedPref, MainActivity mainActivity) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(DEVICE_HEIGHT, WindowHelper.getDeviceHeight(mainActivity));
        editor.apply();
    }

    /**
     * Both size getters return 1024 when no size has been saved yet.
     */
    public static int getDeviceWidth(SharedPreferences sharedPref) {
        return sharedPref.getInt(DEVICE_WIDTH, 1024);
    }

    public static int getDeviceHeight(SharedPreferences sharedPref) {
        return sharedPref.getInt(DEVICE_HEIGHT, 1024);
    }
}
