/*
 * Callback that receives the Boolean outcome of setting a wallpaper so it can be shown as a toast.
 */
package com.zenrinex.fluidwallpaper.interfaces;

public interface OnWallpaperSet {
    void showToastWallpaperResult(Boolean result);
}
