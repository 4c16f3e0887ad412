/*
 * Show and hide pairs for wallpaper, sync and downloaded states.
 */
package com.zenrinex.fluidwallpaper.data;

public enum EnumWallpaperState {

    SHOW_WALLPAPER,
    HIDE_WALLPAPER,
    HIDE_SYNC,
    SHOW_SYNC,
    SHOW_DOWNLOADED,
    HIDE_DOWNLOADED



}
