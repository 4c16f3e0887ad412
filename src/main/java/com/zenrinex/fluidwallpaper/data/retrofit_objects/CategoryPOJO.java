package com.zenrinex.fluidwallpaper.data.retrofit_objects;

import com.zenrinex.fluidwallpaper.data.DataHelper;
import com.zenrinex.fluidwallpaper.data.realm_objects.Category;

import io.realm.Realm;

/**
 * A category as the wallpaper API names it: {"id":..,"name":..}. The id is an int because it is
 * matched against the stored Category's int id; Gson also reads it when the API sends it quoted.
 */
public class CategoryPOJO {

    private int id;
    private String name;

    public CategoryPOJO(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * True when the stored Category with this id is among the favourites; false when no Category
     * with this id is stored.
     */
    public boolean isFavourite(Realm realm) {
        Category category = DataHelper.getCategory(realm, id);
        return category != null && category.isFavourite(realm);
    }
}
