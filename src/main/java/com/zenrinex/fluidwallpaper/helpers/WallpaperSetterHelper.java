/*
 * Builds wallpaper bitmaps and hands them to WallpaperManager. One path renders a PhotoView as it
 * is shown. The other path decodes a saved Wallpaper's file and either scales it to cover the
 * screen (mode index 0) or scales it and center-crops it to exactly the screen, using the screen
 * size stored through SharedPreferencesHelper. setRandomSavedWallpaperMainThread opens a Realm,
 * picks one wallpaper at random from DataHelper's list and sends it through the file path.
 */
package com.zenrinex.fluidwallpaper.helpers;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.data.DataHelper;
import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import uk.co.senab.photoview.PhotoView;

public class WallpaperSetterHelper {
    static final String TAG = "WallpaperSetterHelper";
    /**
     * Extra pixels of width added to the snapshot in getBitmapFromView when atTheEndOfWallpaper is
     * false.
     */
    public static final int offset = 1200;

    public WallpaperSetterHelper() {
    }

    /**
     * Draws into a new ARGB_8888 bitmap: the view's background first, or black when it has none,
     * then the view's own content on top. With atTheEndOfWallpaper false the bitmap is offset
     * (1200) pixels wider than the view, while the canvas origin stays at its left edge.
     */
    public static Bitmap getBitmapFromView(PhotoView view, boolean atTheEndOfWallpaper) {
        int width = view.getWidth();
        int height = view.getHeight();

        Bitmap returnedBitmap;
        if (atTheEndOfWallpaper) {
            returnedBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
        } else {
            returnedBitmap = Bitmap.createBitmap(width + offset, height,
                    Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.BLACK);
        view.draw(canvas);
        return returnedBitmap;
    }


    /**
     * Scales the image, keeping its aspect ratio, so it covers the whole screen with no crop. If
     * the screen is relatively wider than the image, the width is set to the screen width;
     * otherwise the height is set to the screen height. Example: a 1000x1000 image on a 1080x1920
     * screen compares 0.5625 with 1.0, so the else branch gives 1920x1920, which is 840 px wider
     * than the screen.
     */
    public static Bitmap getMovableBitmapStart(Bitmap bitmap, int screenWidth, int screenHeight) {
        float bitmap_width = bitmap.getWidth();
        float bitmap_height = bitmap.getHeight();
        float bitmap_ratio = bitmap_width / bitmap_height;

        float screen_ratio = (float) screenWidth / screenHeight;

        int bitmapNewWidth, bitmapNewHeight = 0;

        if (screen_ratio > bitmap_ratio) {
            bitmapNewWidth = screenWidth;
            bitmapNewHeight = (int) (bitmapNewWidth / bitmap_ratio);
        } else {
            bitmapNewHeight = screenHeight;
            bitmapNewWidth = (int) (bitmapNewHeight * bitmap_ratio);
        }
        return Bitmap.createScaledBitmap(bitmap, bitmapNewWidth, bitmapNewHeight, true);
    }

    /**
     * Scales exactly as getMovableBitmapStart does, then cuts a screen-sized rectangle from the
     * middle, with the offset on each axis set to half of the overflow. Continuing the 1000x1000
     * on 1080x1920 example, the scaled image is 1920x1920, gapX is (1920-1080)/2 = 420 and gapY is
     * 0, so the crop spans x 420..1499.
     */
    public static Bitmap getCropBitmapFromCenterAndScreenSize(Bitmap bitmap, int screenWidth, int screenHeight) {

        // Get Bitmap ratio
        float bitmap_width = bitmap.getWidth();
        float bitmap_height = bitmap.getHeight();
        float bitmap_ratio = bitmap_width / bitmap_height;
        float screen_ratio = (float) screenWidth / screenHeight;

        int bitmapNewWidth, bitmapNewHeight = 0;

        if (screen_ratio > bitmap_ratio) {
            bitmapNewWidth = screenWidth;
            bitmapNewHeight = (int) (bitmapNewWidth / bitmap_ratio);
        } else {
            bitmapNewHeight = screenHeight;
            bitmapNewWidth = (int) (bitmapNewHeight * bitmap_ratio);
        }

        Bitmap scaledBitmap =  Bitmap.createScaledBitmap(bitmap, bitmapNewWidth, bitmapNewHeight, true);

        // Calculate gap
        int bitmapGapX, bitmapGapY;
        // The axis that was set to the screen size always gets a gap of 0, since its new size
        // equals the screen size.
        bitmapGapX = (int) ((bitmapNewWidth - screenWidth) / 2f);
        bitmapGapY = (int) ((bitmapNewHeight - screenHeight) / 2f);

        return Bitmap.createBitmap(scaledBitmap, bitmapGapX, bitmapGapY, screenWidth, screenHeight);
    }

    /**
     * Returns false when setBitmap throws IOException; other exceptions are not caught, and the
     * snapshot is rendered on the calling thread.
     */
    public static boolean setWallpaperFromCurrentView(Activity activity, PhotoView wallpaperFromCurrentView, boolean atTheEndOfWallpaper) {

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);

        boolean isSet;

        try {
            wallpaperManager.setBitmap(getBitmapFromView(wallpaperFromCurrentView, atTheEndOfWallpaper));
            isSet = true;
        } catch (IOException ex) {
            ex.printStackTrace();
            isSet = false;
        }
        return isSet;
    }

    /**
     * Returns false when the file cannot be decoded (decodeFile gives null) or when setBitmap
     * throws IOException; otherwise it returns true.
     */
    public static boolean setWallpaperSimple(Context context, Wallpaper wallpaper) {
        boolean isSet = false;

        Bitmap wallpaperBitmap = BitmapFactory.decodeFile(wallpaper.getPath());

        if (wallpaperBitmap != null) {

            WallpaperManager mWallpaperManager = WallpaperManager.getInstance(context);

            SharedPreferences sharedPref = context.getSharedPreferences(
                    context.getString(R.string.preference_file), Context.MODE_PRIVATE);

            // These are the sizes stored by WindowHelper.saveScreenSizes; before that has run,
            // both fall back to 1024.
            int width = SharedPreferencesHelper.getDeviceWidth(sharedPref);
            int height = SharedPreferencesHelper.getDeviceHeight(sharedPref);

            Log.d(TAG, "setWallpaperSimple: W" + width);
            Log.d(TAG, "setWallpaperSimple: H" + height);

            try {

                boolean isFluidSelected;
                // Mode index 0 selects the covering scale with no crop; any other index selects
                // the centered screen-sized crop.
                if (SharedPreferencesHelper.getPreferencesModeWallpaperIndex(sharedPref) == 0) {
                    isFluidSelected = true;
                } else {
                    isFluidSelected = false;
                }

                Bitmap bitmap;

                if (isFluidSelected) {

                    bitmap = getMovableBitmapStart(wallpaperBitmap, width, height);

                } else {
                    bitmap = getCropBitmapFromCenterAndScreenSize(wallpaperBitmap, width, height);
                }

                mWallpaperManager.setBitmap(bitmap);
                isSet = true;
            } catch (IOException e) {
                Log.e("Setting Wallpaper", "setWallpaperSimple: ", e.getCause());
            }
        }
        return isSet;
    }

    /**
     * SetRandomSavedWallpaperAsync calls this from doInBackground, so there it runs on a worker
     * thread. The result is true whenever the list is non-empty, because the return value of
     * setWallpaperSimple is not consulted.
     */
    public static boolean setRandomSavedWallpaperMainThread(Context context) {

        Realm realm = Realm.getDefaultInstance();
        ArrayList<Wallpaper> result = DataHelper.getArrayListWallpapersSHOW(realm);

        boolean isSet;

        if (result.size() > 0) {

            // nextInt(size) yields 0..size-1, so the index is always in range and every listed
            // wallpaper can be picked.
            int nextRandom = new Random().nextInt(result.size());
            Wallpaper wallpaper = result.get(nextRandom);
            setWallpaperSimple(context, wallpaper);

            isSet = true;
        } else {
            isSet = false;
        }

        // The instance is closed only after setWallpaperSimple has used the chosen wallpaper, on
        // both the empty and the non-empty branch.
        realm.close();
        return isSet;
    }
}
