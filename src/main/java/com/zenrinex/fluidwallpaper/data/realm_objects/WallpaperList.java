/*
 * Realm model that holds the ordered list of Wallpaper rows, which createWallpaper appends to.
 */
package com.zenrinex.fluidwallpaper.data.realm_objects;

import io.realm.RealmList;
import io.realm.RealmObject;

public class WallpaperList extends RealmObject {

    private RealmList<Wallpaper> wallpaperRealmList;

    public RealmList<Wallpaper> getWallpaperRealmList() {
        return wallpaperRealmList;
    }
}
