/*
 * No-argument callback passed to onWallpaperDownloadClick so the handler can signal that a
 * download finished.
 */
package com.zenrinex.fluidwallpaper.interfaces;

public interface OnDownloadWallpaper {
    void onDownloaded();
}
