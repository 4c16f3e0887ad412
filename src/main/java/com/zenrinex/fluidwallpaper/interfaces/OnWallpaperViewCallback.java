/*
 * Callback for a wallpaper list view. It receives the loaded wallpapers, item clicks, and show or
 * removal events that carry the item's list position.
 */
package com.zenrinex.fluidwallpaper.interfaces;

import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;

import java.util.ArrayList;

public interface OnWallpaperViewCallback {
    void showWallpapers(ArrayList<Wallpaper> wallpapers);
    void onWallpaperClick(Wallpaper wallpaper);
    void onWallpaperShow(Wallpaper wallpaper, int position);
    void onWallpaperRemoved(Wallpaper wallpaper, int position);

}
