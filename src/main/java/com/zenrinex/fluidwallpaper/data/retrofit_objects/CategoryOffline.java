/*
 * Plain data holder for one category: a name, an id and two int values, wallpaper and
 * wallpaperGrey, each readable and replaceable through its getter and setter.
 */
package com.zenrinex.fluidwallpaper.data.retrofit_objects;

public class CategoryOffline {

    private String name;
    private int wallpaper;
    private  int wallpaperGrey;
    private int id;


    /**
     * The constructor takes id second, before the two wallpaper values, which is not the order the
     * fields are declared in, so callers must pass arguments in this order.
     */
    public CategoryOffline(String name, int id, int wallpaper, int wallpaperGrey) {
        this.name = name;
        this.id = id;
        this.wallpaper = wallpaper;
        this.wallpaperGrey = wallpaperGrey;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(int wallpaper) {
        this.wallpaper = wallpaper;
    }

    public int getWallpaperGrey() {
        return wallpaperGrey;
    }

    public void setWallpaperGrey(int wallpaperGrey) {
        this.wallpaperGrey = wallpaperGrey;
    }
}
