/*
 * Pairs a success flag with a list of WallpaperPOJO items, and both can be replaced through
 * setters after construction.
 */
package com.zenrinex.fluidwallpaper.data.retrofit_objects;

import java.util.ArrayList;

public class WallpaperResponse {

    /**
     * A boxed Boolean, so it can be null, and unboxing a null getSuccess() result in a condition
     * throws NullPointerException.
     */
    private Boolean success;
    private ArrayList<WallpaperPOJO> wallpapers;

    public WallpaperResponse(Boolean success, ArrayList<WallpaperPOJO> wallpapers) {
        this.success = success;
        this.wallpapers = wallpapers;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public ArrayList<WallpaperPOJO> getWallpapers() {
        return wallpapers;
    }

    public void setWallpapers(ArrayList<WallpaperPOJO> wallpapers) {
        this.wallpapers = wallpapers;
    }
}
