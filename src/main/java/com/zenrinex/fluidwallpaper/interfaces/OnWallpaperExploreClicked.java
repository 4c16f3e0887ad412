/*
 * Handler for actions on wallpaper items. Clicks and download requests carry a network
 * WallpaperPOJO. Deletion carries a stored Wallpaper and its list position. Download requests also
 * get a completion callback and the loading view to animate.
 */
package com.zenrinex.fluidwallpaper.interfaces;

import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;
import com.zenrinex.fluidwallpaper.data.retrofit_objects.WallpaperPOJO;
import com.zenrinex.fluidwallpaper.download_library.AnimatedCircleLoadingView;

public interface OnWallpaperExploreClicked {
    void onWallpaperClick(WallpaperPOJO wallpaper);
    void onWallpaperDownloadClick(WallpaperPOJO wallpaper,
                                  OnDownloadWallpaper downloadWallpaper,
                                  AnimatedCircleLoadingView loadingView);

    void onWallpaperDelete(Wallpaper wallpaper, int position);
}
