/*
 * Holds a success flag and a list of CategoryPOJO items, both set once in the constructor and
 * exposed only through getters.
 */
package com.zenrinex.fluidwallpaper.data.retrofit_objects;

import java.util.ArrayList;

public class CategoryResponse {

    private boolean success;
    private ArrayList<CategoryPOJO> categories;

    public CategoryResponse(boolean success, ArrayList<CategoryPOJO> categories) {
        this.success = success;
        this.categories = categories;
    }

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<CategoryPOJO> getCategories() {
        return categories;
    }
}
