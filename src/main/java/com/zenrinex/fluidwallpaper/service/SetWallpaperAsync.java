/*
 * Runs WallpaperSetterHelper.setWallpaperFromCurrentView off the UI thread with the given
 * activity, photo view and end-of-wallpaper flag, then reports back through OnWallpaperSet.
 * AsyncTask calls doInBackground on a worker thread and onPostExecute on the UI thread, so the
 * result callback may touch views.
 */
package com.zenrinex.fluidwallpaper.service;

import android.app.Activity;
import android.os.AsyncTask;

import com.zenrinex.fluidwallpaper.helpers.WallpaperSetterHelper;
import com.zenrinex.fluidwallpaper.interfaces.OnWallpaperSet;

import uk.co.senab.photoview.PhotoView;

public class SetWallpaperAsync extends AsyncTask<Void,Void,Void> {

    OnWallpaperSet wallpaperSet;
    Activity activity;
    PhotoView photoViewWallpaper;
    boolean atTheEndOfWallpaper;

    public SetWallpaperAsync(OnWallpaperSet wallpaperSet,Activity activity,
                             PhotoView photoViewWallpaper,
                             boolean atTheEndOfWallpaper) {
        this.wallpaperSet = wallpaperSet;
        this.activity = activity;
        this.photoViewWallpaper = photoViewWallpaper;
        this.atTheEndOfWallpaper = atTheEndOfWallpaper;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        WallpaperSetterHelper.setWallpaperFromCurrentView(activity,photoViewWallpaper,atTheEndOfWallpaper);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Reports true once the background call has returned.
        wallpaperSet.showToastWallpaperResult(true);
    }
}
