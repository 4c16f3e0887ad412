/*
 * Declares the wallpaper data operations and the callback interfaces through which results arrive.
 * Each callback pairs a success method with one for the empty or failed case, and the caller
 * passes one in rather than receiving a return value. WallpapersRepository implements it over
 * Realm, and there it calls every callback synchronously on the calling thread except for the
 * delete operations.
 */
package com.zenrinex.fluidwallpaper.data;

import android.support.annotation.NonNull;

import com.nguyenhoanglam.imagepicker.model.Image;
import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;

import java.util.ArrayList;

public interface WallpapersDataSource {


    interface LoadWallpapersCallback {


        void onWallpapersLoaded(ArrayList<Wallpaper> wallpapers);

        void onDataNotAvailable();
    }

    interface GetWallpaperCallback {

        void onWallpaperLoaded(Wallpaper wallpaper);

        void noWallpaperFound();
    }

    interface DeleteWallpaperCallback {

        void onSuccess();

        void onFail(String why);
    }

    interface DeleteAllWallpapersCallback {
        void onSuccess();

        void onFail(String why);
    }

    interface GetImagesFromPathCallback {

        void onImagesFound(ArrayList<Image> images);

        void onImagesNotFound();
    }

    /**
     * onSuccess gets the number of wallpapers the sync added, which is always more than zero; any
     * other outcome goes to onFail with a reason.
     */
    interface SyncWallpapersCallback {

        void onSuccess(int newWallpapers);

        void onFail(String why);
    }

    interface SaveImageCallback {
        void onImageSaved();

        void onNothingSaved();
    }



    void getWallpapersALL(@NonNull LoadWallpapersCallback callback);

    void getWallpapersSYNC(@NonNull LoadWallpapersCallback callback);

    void getWallpapersSHOW(@NonNull LoadWallpapersCallback callback);

    void getWallpaper(long wallpaperID, @NonNull GetWallpaperCallback callback);

    void getRandomWallpaper(@NonNull GetWallpaperCallback callback);

    void saveFolderSelectedImages(ArrayList<Image> selectedImages);

    void saveSelectedImages(ArrayList<Image> selectedImages);

    void changeStateOfWallpaperToDOWNLOADED(Wallpaper wallpaper);
    /**
     * Adds a new downloaded record from a file name and download id, unlike the overload above,
     * which changes the state of an existing Wallpaper.
     */
    void changeStateOfWallpaperToDOWNLOADED(String wallpaper, String download_ID, EnumWallpaperState showDownloaded);


    void getImagesFromPath(String path, @NonNull GetImagesFromPathCallback callback);

    void deleteWallpaper(long wallpaperID, @NonNull DeleteWallpaperCallback callback);

    void deleteAllWallpapers(@NonNull DeleteAllWallpapersCallback callback);

    void syncWallpapers(String path, @NonNull SyncWallpapersCallback callback);

    void editStateWallpaper(Wallpaper wallpaper, EnumWallpaperState stateWallpaper);

    void getDownloadedWallpapers(@NonNull LoadWallpapersCallback dataCallback);
}
