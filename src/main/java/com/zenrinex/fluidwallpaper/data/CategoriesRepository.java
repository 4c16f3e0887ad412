package com.zenrinex.fluidwallpaper.data;

import android.support.annotation.NonNull;

import com.zenrinex.fluidwallpaper.data.realm_objects.Category;
import com.zenrinex.fluidwallpaper.utils.Preconditions;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * Implementation that loads categories from the Realm database.
 */
public class CategoriesRepository implements CategoriesDataSource {

    /**
     * Lazily created on the first getInstance call and kept until destroyInstance clears it.
     */
    private static CategoriesRepository INSTANCE = null;
    Realm realm;

    private CategoriesRepository() {
        // A Realm instance is confined to the thread that opened it, so this repository must be
        // used from the thread that first called getInstance.
        realm = Realm.getDefaultInstance();
    }

    public static CategoriesRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CategoriesRepository();
        }
        return INSTANCE;
    }

    // Used to force getInstance() to create a new instance
    public static void destroyInstance() {
        // Closes the old Realm and drops the reference; the next getInstance opens a fresh Realm.
        if (INSTANCE != null) {
            INSTANCE.realm.close();
        }
        INSTANCE = null;
    }

    // Get all Categories
    @Override
    public void getAllCategories(@NonNull GetAllCategoriesCallback callback) {
        Preconditions.checkNotNull(callback);
        ArrayList<Category> categories = DataHelper.getArrayListCategoriesALL(realm);

        if (!categories.isEmpty()) {
            // Callbacks fire synchronously, before this method returns.
            callback.onCategoriesLoaded(categories);
        } else {
            // An empty category list is reported as not available, never as an empty load.
            callback.onCategoriesNotAvailable();
        }
    }

    // Get all Categories count
    @Override
    public int getAllCategoriesCount() {
        return DataHelper.getRealmListAllCategories(realm).size();
    }

    // Get all Favourite Categories (gets Categories from Realm database)
    @Override
    public void getFavouriteCategories(@NonNull GetFavouriteCategoriesCallback callback) {
        Preconditions.checkNotNull(callback);
        ArrayList<Category> categories = DataHelper.getArrayListCategoriesFAVOURITE(realm);

        if (!categories.isEmpty()) {
            callback.onFavouriteCategoriesLoaded(categories);
        } else {
            callback.onFavouriteCategoriesNotAvailable();
        }
    }

    /**
     * Unlike the callback version, this returns the list directly and may return an empty list.
     */
    @Override
    public ArrayList<Category> getFavouriteCategories() {

        return DataHelper.getArrayListCategoriesFAVOURITE(realm);
    }

    @Override
    public int getFavouriteCategoriesCount() {
        // Reads the live RealmList size, so it reflects any change committed before the call.
        return DataHelper.getRealmListFavouriteCategories(realm).size();
    }

    // Get single Category (may not be available in database)
    @Override
    public void getCategory(int id, @NonNull GetCategoryCallback callback) {
        Preconditions.checkNotNull(callback);

        Category category = DataHelper.getCategory(realm, id);
        if (category != null) {
            // Category is in database
            callback.onCategoryLoaded(category);
        } else {
            // Category is not in database
            callback.onCategoryNotInDB();
        }
    }

    // Save Favourite category
    @Override
    public void saveFavouriteCategory(Category category) {
        DataHelper.editFavouriteCategory(realm, category, true);
    }

    // Remove Favourite category
    @Override
    public void removeFavouriteCategory(Category category) {
        DataHelper.editFavouriteCategory(realm, category, false);
    }
}
