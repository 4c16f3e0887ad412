/*
 * Realm model of a wallpaper image file, with a generated long id, its path and parent folder,
 * pixel size, a downloaded flag and a display state stored as text. createWallpaper must run in a
 * write transaction and needs a WallpaperList to exist; it inserts the row, adds it to that list,
 * then reads the image file to record its size. State passes through saveState and getState as the
 * enum constant's string form.
 */
package com.zenrinex.fluidwallpaper.data.realm_objects;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenrinex.fluidwallpaper.data.EnumWallpaperState;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Wallpaper extends RealmObject{

    @PrimaryKey
    private long wallpaperID;

    private boolean downloaded;
    private int width;
    private int height;
    private String name;
    private String path;
    private String path_folder;
    private String stateForShow;


    public static void delete(Realm realm, long wallpaperId) {

        Wallpaper wallpaper = realm.where(Wallpaper.class)
                .equalTo("wallpaperID", wallpaperId)
                .findFirst();

        if (wallpaper != null) {
            wallpaper.deleteFromRealm();
        }
    }

    public static void createWallpaper(Realm realm, String wallpaperName, String path,
                                       EnumWallpaperState wallpaperState) {


        WallpaperList wallpaperListRealm = realm.where(WallpaperList.class)
                .findFirst();

        RealmList<Wallpaper> wallpapers = wallpaperListRealm.getWallpaperRealmList();

        // The next id is one more than the largest across all Wallpaper rows, e.g. max 7 gives 8;
        // with no rows max is null and the first id is 1.
        Number maxWallId = realm.where(Wallpaper.class).max("wallpaperID");
        long nextWallpaperId = maxWallId != null ? maxWallId.longValue() + 1 : 1;

        Wallpaper wallpaper = realm.createObject(Wallpaper.class, nextWallpaperId);
        wallpaper.setName(wallpaperName);
        wallpaper.setPath(path);

        // Keeps the text before the last slash, e.g. "/a/b/c.png" gives "/a/b"; a path with no
        // slash makes lastIndexOf return -1 and substring throw.
        String  fileDir = path.substring(0, path.lastIndexOf("/"));
        wallpaper.path_folder = fileDir;
        wallpaper.downloaded = false;

        wallpaper.saveState(wallpaperState);

        wallpapers.add(wallpaper);

        // decodeFile returns null for a missing or unreadable file, and then width and height stay
        // 0.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            wallpaper.width = bitmap.getWidth();
            wallpaper.height = bitmap.getHeight();
        }
    }

    /**
     * valueOf throws if the stored text is null or not a constant name, so this works only while
     * saveState's toString yields the constant's name.
     */
    public EnumWallpaperState getState() {
        return EnumWallpaperState.valueOf(stateForShow);
    }

    public void saveState(EnumWallpaperState state) {
        stateForShow = state.toString();
    }

    public long getWallpaperID() {
        return wallpaperID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath_folder() {
        return path_folder;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Two wallpapers are equal when their paths match, ignoring case, whatever their ids.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Wallpaper image = (Wallpaper) o;

        return image.getPath().equalsIgnoreCase(getPath());
    }

}
