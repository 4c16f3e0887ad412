package com.zenrinex.fluidwallpaper.data;

import android.support.annotation.NonNull;

import com.zenrinex.fluidwallpaper.data.realm_objects.Category;

import java.util.ArrayList;

/**
 * Main entry point for accessing categories data.
 */
public interface CategoriesDataSource {

    // Get all Categories
    void getAllCategories(@NonNull GetAllCategoriesCallback callback);

    // Get all Categories count
    int getAllCategoriesCount();

    // Get all Favourite Categories (gets Categories from Realm database)
    void getFavouriteCategories(@NonNull GetFavouriteCategoriesCallback callback);

    ArrayList<Category> getFavouriteCategories();

    int getFavouriteCategoriesCount();

    // Get single Category (may not be available in database)
    void getCategory(int id, @NonNull GetCategoryCallback callback);

    // Save Favourite category
    void saveFavouriteCategory(Category category);

    // Remove Favourite category
    void removeFavouriteCategory(Category category);

    /**
     * In CategoriesRepository exactly one of the two methods runs per request, synchronously, and
     * an empty list goes to onCategoriesNotAvailable rather than to onCategoriesLoaded.
     */
    public interface GetAllCategoriesCallback {

        void onCategoriesLoaded(ArrayList<Category> categories);

        void onCategoriesNotAvailable();
    }

    /**
     * Same contract: an empty favourites list ends in onFavouriteCategoriesNotAvailable.
     */
    public interface GetFavouriteCategoriesCallback {

        void onFavouriteCategoriesLoaded(ArrayList<Category> categories);

        void onFavouriteCategoriesNotAvailable();
    }

    /**
     * onCategoryNotInDB runs when no Category has the requested categoryID.
     */
    public interface GetCategoryCallback {

        void onCategoryLoaded(Category category);

        void onCategoryNotInDB();
    }
}
