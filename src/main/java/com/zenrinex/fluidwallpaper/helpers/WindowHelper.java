/*
 * Window and screen utilities for activities. They switch the system bars between visible,
 * immersive full-screen and edge-to-edge states through decor-view visibility flags, and they
 * measure the default display. toggleFullScreenMode takes the current immersive state and returns
 * the new one, so the caller has to keep that flag between calls. saveScreenSizes stores the
 * measured width and height through SharedPreferencesHelper for code that later reads them without
 * an activity.
 */
package com.zenrinex.fluidwallpaper.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.activities.MainActivity;
import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

public class WindowHelper {

    /**
     * Hides both bars when inImmersive is false and restores the default layout otherwise. It
     * returns the flipped flag for the caller to pass in on its next call.
     */
    public static boolean toggleFullScreenMode(Activity activity, boolean inImmersive) {
        if (!inImmersive)
            hideNavStatusBar(activity);
        else
            showDefaultWindow(activity);
        return !inImmersive;
    }

    /**
     * Keeps the layout flags so content stays drawn behind the status and navigation bars while
     * both bars are shown again; leaving out the hide flags is what brings the bars back.
     */
    public static void showDefaultWindow(Activity activity)    {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Adds the hide and full-screen flags on top of the layout flags; IMMERSIVE_STICKY lets a
     * swipe reveal the bars for a moment without clearing these flags.
     */
    private static void hideNavStatusBar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Hides the status bar but not the navigation bar. FLAG_LAYOUT_NO_LIMITS lets the window
     * extend past the screen decorations, so content runs under the navigation bar.
     */
    public static void hideStatusBarAndMakeNavTransp(Activity activity) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(
                SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | SYSTEM_UI_FLAG_FULLSCREEN);
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Gives the height that fills the device width at the wallpaper's own aspect ratio,
     * multiplying before dividing to keep integer precision. For example, width 1080 with a
     * 2000x3000 wallpaper gives 1080*3000/2000 = 1620, and a wallpaper width of 0 throws
     * ArithmeticException.
     */
    public static int getHeightFitted(Activity activity, Wallpaper wallpaper) {
        return getDeviceWidth(activity) * wallpaper.getHeight() / wallpaper.getWidth();
    }

    /**
     * getMetrics reports sizes for the current rotation, so width and height swap in landscape.
     */
    public static int getDeviceHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getDeviceWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Both values reflect the rotation at the moment of the call, so saving in landscape stores
     * the dimensions swapped; setWallpaperSimple later reads them back.
     */
    public static void saveScreenSizes(MainActivity mainActivity) {
        SharedPreferences sharedPref = mainActivity.getSharedPreferences(
                mainActivity.getString(R.string.preference_file), Context.MODE_PRIVATE);

        SharedPreferencesHelper.savePreferencesDeviceWidth(sharedPref, mainActivity);
        SharedPreferencesHelper.savePreferencesDeviceHeight(sharedPref, mainActivity);
    }
}
