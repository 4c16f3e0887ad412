/*
 * Retrofit interface describing three GET requests to the same get.php path, resolved against the
 * client's base URL, which differ only in their query parameters. The method parameter selects the
 * operation and auth carries the key. The wallpaper calls add paging, an info level, an operator
 * and width and height limits. The category variant also sends an id and a sort value.
 */
package com.zenrinex.fluidwallpaper.retrofit;

import com.zenrinex.fluidwallpaper.data.retrofit_objects.CategoryResponse;
import com.zenrinex.fluidwallpaper.data.retrofit_objects.WallpaperResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WallpaperAbyssAPIService {

    @GET("get.php")
    Call<CategoryResponse> getCategories(
            @Query("auth") String api_key,
            @Query("method") String method);

    @GET("get.php")
    Call<WallpaperResponse> getWallpapers(
            @Query("auth") String api_key,
            @Query("method") String method,
            @Query("page") int page,
            @Query("info_level") int info_level,
            @Query("operator") String operator,
            @Query("width") int width,
            @Query("height") int height
    );

    @GET("get.php")
    Call<WallpaperResponse> getWallpapersOfCategory(
            @Query("auth") String api_key,
            @Query("method") String method,
            @Query("id") int id,
            @Query("sort") String sort,
            @Query("page") int page,
            @Query("info_level") int info_level,
            @Query("operator") String operator,
            @Query("width") int width,
            @Query("height") int height
    );

}
