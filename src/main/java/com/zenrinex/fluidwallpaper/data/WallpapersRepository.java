/*
 * Implements WallpapersDataSource as a lazily created singleton that holds one Realm, opened when
 * the first instance is built. Queries and writes go through DataHelper with that Realm. Every
 * list query goes through sendWallpaperList, so an empty result reaches onDataNotAvailable and not
 * an empty list. syncWallpapers combines getImagesFromPath, saveFolderSelectedImages and two full
 * counts to report how many wallpapers were added. destroyInstance closes the Realm, and after
 * that getInstance builds a new instance with a new Realm.
 */
package com.zenrinex.fluidwallpaper.data;

import android.support.annotation.NonNull;

import com.nguyenhoanglam.imagepicker.model.Image;
import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;
import com.zenrinex.fluidwallpaper.data.realm_objects.WallpaperList;
import com.zenrinex.fluidwallpaper.helpers.FileHelper;
import com.zenrinex.fluidwallpaper.utils.Preconditions;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Random;

public class WallpapersRepository implements WallpapersDataSource {

    private static WallpapersRepository INSTANCE = null;
    /**
     * Opened with Realm.getDefaultInstance in the private constructor and closed only by
     * destroyInstance; every method here uses it.
     */
    Realm realm;


    /**
     * Creates the instance on the first call, and again after destroyInstance.
     */
    public static WallpapersRepository getInstance() {

        if (INSTANCE == null)
            INSTANCE = new WallpapersRepository();


        return INSTANCE;
    }

    /**
     * Closes the instance's Realm and drops the reference. The next getInstance opens a fresh
     * Realm on the calling thread.
     */
    public static void destroyInstance() {
        if (INSTANCE != null)
            INSTANCE.realm.close();
        INSTANCE = null;
    }

    private WallpapersRepository() {
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void getWallpapersALL(@NonNull LoadWallpapersCallback callback) {
        Preconditions.checkNotNull(callback);

        ArrayList<Wallpaper> wallpapersList = DataHelper.getArrayListWallpapersALL(realm);

        sendWallpaperList(callback, wallpapersList);

    }

    @Override
    public void getWallpapersSHOW(@NonNull LoadWallpapersCallback callback) {

        Preconditions.checkNotNull(callback);

        ArrayList<Wallpaper> wallpapersList = DataHelper.getArrayListWallpapersSHOW(realm);
        sendWallpaperList(callback, wallpapersList);

    }

    @Override
    public void getWallpapersSYNC(@NonNull LoadWallpapersCallback callback) {
        Preconditions.checkNotNull(callback);

        ArrayList<Wallpaper> wallpapersList = DataHelper.getArrayListWallpaperSYNC(realm);
        sendWallpaperList(callback, wallpapersList);

    }

    @Override
    public void getDownloadedWallpapers(@NonNull LoadWallpapersCallback callback) {
        Preconditions.checkNotNull(callback);

        ArrayList<Wallpaper> wallpapersList = DataHelper.getArrayListWallpapersDOWNLOADED(realm);


        sendWallpaperList(callback, wallpapersList);

    }

    @Override
    public void getWallpaper(long wallpaperID, @NonNull GetWallpaperCallback callback) {
        Preconditions.checkNotNull(callback);
        // Returns the first Wallpaper whose wallpaperID matches, or noWallpaperFound when none
        // does.
        Wallpaper wallpaper = realm.where(Wallpaper.class).equalTo("wallpaperID", wallpaperID).findFirst();
        if (wallpaper != null) {
            callback.onWallpaperLoaded(wallpaper);
        } else {
            callback.noWallpaperFound();
        }
    }




    @Override
    public void getRandomWallpaper(@NonNull GetWallpaperCallback callback) {
        Preconditions.checkNotNull(callback);


        // Picks from the Wallpaper list of the first WallpaperList record, not from a query over
        // all Wallpaper objects.
        RealmList<Wallpaper> wallpapersRealmResults = realm.where(WallpaperList.class).findFirst().getWallpaperRealmList();
        if (wallpapersRealmResults.size() > 0) {

            // nextInt(size) gives an index from 0 to size - 1; with 5 wallpapers, 0 to 4.
            int nextRandom = new Random().nextInt(wallpapersRealmResults.size());
            Wallpaper wallpaper = wallpapersRealmResults.get(nextRandom);

            callback.onWallpaperLoaded(wallpaper);
        } else {
            callback.noWallpaperFound();
        }
    }

    @Override
    public void saveFolderSelectedImages(ArrayList<Image> selectedImages) {

        // Images from a synced folder are stored as SHOW_SYNC, while saveSelectedImages stores
        // hand-picked images as SHOW_WALLPAPER.
        for (Image image : selectedImages) {
            DataHelper.addNewWallpaper(realm, image.getName(), image.getPath(), EnumWallpaperState.SHOW_SYNC);
        }


    }

    @Override
    public void saveSelectedImages(ArrayList<Image> selectedImages) {

        for (Image image : selectedImages) {
            DataHelper.addNewWallpaper(realm, image.getName(), image.getPath(), EnumWallpaperState.SHOW_WALLPAPER);
        }
    }


    @Override
    public void changeStateOfWallpaperToDOWNLOADED(Wallpaper wallpaper) {
        DataHelper.setWallpaperState(realm, wallpaper, EnumWallpaperState.SHOW_DOWNLOADED);
    }


    @Override
    public void changeStateOfWallpaperToDOWNLOADED(String fileName, String downloadID, EnumWallpaperState showDownloaded) {
        // The record is stored as SHOW_DOWNLOADED whatever state is passed as the third argument.
        DataHelper.addNewDownloadedWallpaper(realm, fileName, downloadID, EnumWallpaperState.SHOW_DOWNLOADED);

    }

    @Override
    public void getImagesFromPath(String path, @NonNull GetImagesFromPathCallback callback) {
        Preconditions.checkNotNull(callback);
        ArrayList<Image> images = FileHelper.getImagesFromPath(path);


        // An empty list goes to onImagesNotFound, so onImagesFound never receives an empty list.
        if (!images.isEmpty())
            callback.onImagesFound(images);
        else
            callback.onImagesNotFound();
    }

    @Override
    public void deleteWallpaper(long wallpaperID, @NonNull DeleteWallpaperCallback callback) {
        Preconditions.checkNotNull(callback);
        DataHelper.deleteWallpaperAsync(realm, wallpaperID, callback);
    }

    /**
     * Same delete as the override above, but with no callback, so the caller is not told the
     * outcome.
     */
    public void deleteWallpaper(long wallpaperID) {
        DataHelper.deleteWallpaperAsync(realm, wallpaperID);
    }

    @Override
    public void deleteAllWallpapers(@NonNull DeleteAllWallpapersCallback callback) {
        Preconditions.checkNotNull(callback);

        DataHelper.resetRealmAsync(realm, callback);
    }

    @Override
    public void syncWallpapers(String path, @NonNull SyncWallpapersCallback callback) {


        // getImagesFromPath runs the callback before it returns, so the sync result is reported on
        // the calling thread.
        getImagesFromPath(path, new GetImagesFromPathCallback() {
            @Override
            public void onImagesFound(ArrayList<Image> images) {
                // Counts every wallpaper before and after saving; for example, 10 before and 13
                // after gives onSuccess(3).
                int currentWallpapersDB = DataHelper.getArrayListWallpapersALL(realm).size();


                saveFolderSelectedImages(images);

                ArrayList<Wallpaper> finalList = DataHelper.getArrayListWallpapersALL(realm);

                int afterWallpapersDB = finalList.size();

                int difference = afterWallpapersDB - currentWallpapersDB;
                // A difference of zero or less is reported as "No new images" even when the folder
                // held images.
                if (difference > 0)
                    callback.onSuccess(afterWallpapersDB - currentWallpapersDB);
                else
                    callback.onFail("No new images");

            }

            @Override
            public void onImagesNotFound() {
                callback.onFail("No images found");
            }
        });


    }

    @Override
    public void editStateWallpaper(Wallpaper wallpaper, EnumWallpaperState state) {
        DataHelper.setWallpaperState(realm, wallpaper, state);
    }


    /**
     * Removes stored wallpapers by folder path through DataHelper, with no callback.
     */
    public void deleteSyncWallpapers(String path) {
        DataHelper.removeWallpapersFromPath(realm, path);
    }


    /**
     * Shared by all four list queries, so each one treats an empty result the same way.
     */
    private void sendWallpaperList(@NonNull LoadWallpapersCallback callback, ArrayList<Wallpaper> wallpapersList) {
        if (!wallpapersList.isEmpty()) {
            callback.onWallpapersLoaded(wallpapersList);
        } else {
            callback.onDataNotAvailable();
        }

    }





}
