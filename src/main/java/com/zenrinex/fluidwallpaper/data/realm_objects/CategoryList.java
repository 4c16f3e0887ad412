/*
 * Realm model for an ordered list of Category rows; the favourite flag marks the one list Category
 * uses to hold favourites.
 */
package com.zenrinex.fluidwallpaper.data.realm_objects;

import io.realm.RealmList;
import io.realm.RealmObject;

public class CategoryList extends RealmObject {

    /**
     * Query field name matching the favourite field.
     */
    public static final String FAVOURITE = "favourite";

    private RealmList<Category> categoryRealmList;
    boolean favourite;

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public RealmList<Category> getCategoryRealmList() {
        return categoryRealmList;
    }


}
