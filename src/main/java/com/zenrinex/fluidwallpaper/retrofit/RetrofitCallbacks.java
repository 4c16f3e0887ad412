package com.zenrinex.fluidwallpaper.retrofit;

import com.zenrinex.fluidwallpaper.data.retrofit_objects.CategoryPOJO;
import com.zenrinex.fluidwallpaper.data.retrofit_objects.WallpaperPOJO;

import java.util.ArrayList;

/**
 * The error methods fire on network failure and on an unsuccessful HTTP response from
 * RetrofitHelper.
 */
public interface RetrofitCallbacks {
    interface getCategories{
        void onCategoriesLoaded(ArrayList<CategoryPOJO> categories);
        void onErrorGettingCategories();
    }

    interface getWallpapers{
        void onWallpapersLoaded(ArrayList<WallpaperPOJO> wallpapers);
        void onErrorGettingWallpapers();
    }
}
