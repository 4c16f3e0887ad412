/*
 * Runs the random saved-wallpaper change on a background thread and reports the outcome to a
 * listener: doInBackground calls setRandomSavedWallpaperMainThread, and onPostExecute passes its
 * boolean to the listener's toast method on the UI thread.
 */
package com.zenrinex.fluidwallpaper.helpers;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrinex.fluidwallpaper.interfaces.OnWallpaperSet;

public class SetRandomSavedWallpaperAsync extends AsyncTask<Void, Void, Boolean> {
    private Context context;
    private OnWallpaperSet listener;

    public SetRandomSavedWallpaperAsync(Context context, OnWallpaperSet listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return WallpaperSetterHelper.setRandomSavedWallpaperMainThread(context);
    }

    @Override
    protected void onPostExecute(Boolean isSet) {
        listener.showToastWallpaperResult(isSet);
    }
}
