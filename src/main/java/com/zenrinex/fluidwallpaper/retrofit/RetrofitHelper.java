/*
 * Builds category and wallpaper requests through Retrofit and forwards their results to
 * RetrofitCallbacks listeners. Each public wallpaper method chooses between two request shapes. A
 * non-null Category sends method "category" with the category's id and a sort value. A null
 * Category sends a method value that covers all categories instead. Every wallpaper request also
 * carries the same auth value, info level 2, the "max" operator and the 1620 by 2880 size limits.
 * A fresh service is obtained from RetrofitServiceClient for each request.
 */
package com.zenrinex.fluidwallpaper.retrofit;

import android.support.annotation.NonNull;
import android.util.Log;

import com.zenrinex.fluidwallpaper.data.realm_objects.Category;
import com.zenrinex.fluidwallpaper.data.retrofit_objects.CategoryResponse;
import com.zenrinex.fluidwallpaper.data.retrofit_objects.WallpaperResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitHelper {
    /**
     * Sent as the auth query parameter on every request.
     */
    private static final String API_KEY = "YOUR_API_KEY";

    /**
     * Sort values for the single-category request. CATEGORY_LIST is instead the method value that
     * asks for the category list.
     */
    private static final String CATEGORY_LIST = "category_list";
    private static final String CATEGORY_VIEWS = "views";
    private static final String CATEGORY_RATING = "rating";
    private static final String CATEGORY_NEWEST = "newest";
    private static final String CATEGORY_FAVORITES = "favorites";

    /**
     * Method values for requests across all categories. Each public getter pairs one of these with
     * its matching sort value above; for example, getMostViewed uses views or by_views.
     */
    private static final String BY_NEWEST = "newest";
    private static final String BY_VIEWS = "by_views";
    private static final String BY_TOP_RATED = "highest_rated";
    private static final String BY_FAVORITES = "by_favorites";

    /**
     * Sent as the operator, width and height parameters on every wallpaper request, whichever
     * shape is used.
     */
    private static final String OPERATOR = "max";
    private static final int WIDTH_MAX = 1620;
    private static final int HEIGHT_MAX = 2880;

    /**
     * The result arrives asynchronously through callback; a failed request or an unsuccessful HTTP
     * response reaches the error method.
     */
    public static void getCategories(final RetrofitCallbacks.getCategories callback){
        // The method value category_list selects the category list.
        Call<CategoryResponse> call = RetrofitServiceClient
                .createService(WallpaperAbyssAPIService.class)
                .getCategories(API_KEY,CATEGORY_LIST);

        call.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(@NonNull Call<CategoryResponse> call, @NonNull Response<CategoryResponse> response) {
                // isSuccessful is true only for 2xx statuses. Any other status goes to the error
                // method instead of reading a body.
                if(response.isSuccessful()){
                    callback.onCategoriesLoaded(response.body().getCategories());
                } else {
                    callback.onErrorGettingCategories();
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                // Transport failures such as a lost connection land here, separately from HTTP
                // error statuses.
                callback.onErrorGettingCategories();
                Log.d("Error",t.getMessage());
            }
        });
    }

    /**
     * A null category fetches across all categories; otherwise the category's id is sent with sort
     * views. Example: getMostViewed(cb, null, 3) sends method by_views and page 3.
     */
    public static void getMostViewed(final RetrofitCallbacks.getWallpapers callback,
                                     Category category,
                                     int page){
        if(category!=null){
            callWallpapersWithOneCategory(callback,CATEGORY_VIEWS,category,page);
        }
        else{
            callWallpapersWithMultipleCategories(callback,page,BY_VIEWS);
        }
    }

    /**
     * Same dispatch as getMostViewed, with rating for one category and highest_rated across all
     * categories.
     */
    public static void getTopRated(final RetrofitCallbacks.getWallpapers callback,
                                   Category category,
                                    int page){
        if(category!=null){
            callWallpapersWithOneCategory(callback,CATEGORY_RATING,category,page);
        }
        else{
            callWallpapersWithMultipleCategories(callback,page,BY_TOP_RATED);
        }
    }

    /**
     * Both branches send the text newest, once as the sort value and once as the method value.
     */
    public static void getNewest(final RetrofitCallbacks.getWallpapers callback,
                                 Category category,
                                 int page){
        if(category!=null){
            callWallpapersWithOneCategory(callback,CATEGORY_NEWEST,category,page);
        }
        else{
            callWallpapersWithMultipleCategories(callback,page,BY_NEWEST);
        }
    }

    /**
     * Same dispatch, with favorites for one category and by_favorites across all categories.
     */
    public static void getFavorites(final RetrofitCallbacks.getWallpapers callback,
                               Category category, int page){
        if(category!=null){
           callWallpapersWithOneCategory(callback,CATEGORY_FAVORITES,category,page);
        }
        else{
            callWallpapersWithMultipleCategories(callback,page,BY_FAVORITES);
        }
    }

    /**
     * Sends method (one of the BY_ constants) with the page, info level 2 and the size limits.
     * Success and errors reach callback the same way as in getCategories.
     */
    private static void callWallpapersWithMultipleCategories(final RetrofitCallbacks.getWallpapers callback,
                                                             int page,
                                                             String method){
        WallpaperAbyssAPIService service = RetrofitServiceClient.createService(WallpaperAbyssAPIService.class);
        Call<WallpaperResponse> call = service.getWallpapers(
                API_KEY,
                method,
                page,
                2,
                OPERATOR,
                WIDTH_MAX,
                HEIGHT_MAX);
        call.enqueue(new Callback<WallpaperResponse>() {
            @Override
            public void onResponse(@NonNull Call<WallpaperResponse> call, @NonNull Response<WallpaperResponse> response) {
                if(response.isSuccessful()){
                    callback.onWallpapersLoaded(response.body().getWallpapers());
                } else {
                    callback.onErrorGettingWallpapers();
                }
            }

            @Override
            public void onFailure(Call<WallpaperResponse> call, Throwable t) {
                callback.onErrorGettingWallpapers();
                Log.d("Error",t.getMessage());
            }
        });
    }

    /**
     * Fixes method to category and reads category.getId(), so category must be non-null. The
     * public getters only reach here after their null check.
     */
    private static void callWallpapersWithOneCategory(
            final RetrofitCallbacks.getWallpapers callback,
            String sort,
            Category category,
            int page){

        WallpaperAbyssAPIService service = RetrofitServiceClient.createService(WallpaperAbyssAPIService.class);
        Call<WallpaperResponse> call = service.getWallpapersOfCategory(
                API_KEY,
                "category",
                category.getId(),
                sort,
                page,
                2,
                OPERATOR,
                WIDTH_MAX,
                HEIGHT_MAX);

        call.enqueue(new Callback<WallpaperResponse>() {
            @Override
            public void onResponse(@NonNull Call<WallpaperResponse> call,
                                   @NonNull Response<WallpaperResponse> response) {
                if(response.isSuccessful()){
                    callback.onWallpapersLoaded(response.body().getWallpapers());
                } else {
                    callback.onErrorGettingWallpapers();
                }
            }

            @Override
            public void onFailure(Call<WallpaperResponse> call, Throwable t) {
                callback.onErrorGettingWallpapers();
                Log.d("Error",t.getMessage());
            }
        });
    }
}
