/*
 * Sets up services for the whole process once at app start: crash reporting, the default font, the
 * Realm database with its first-run seed data, and the background job creator. The order in
 * onCreate matters. Realm.init comes before the configuration is built, and the default
 * configuration is set before getDefaultInstance is used for the ad-free adjustment. The class
 * also keeps an in-memory list of running wallpaper download tasks. Other components register
 * tasks in it, look them up by wallpaper id and remove them.
 */
package com.zenrinex.fluidwallpaper;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.evernote.android.job.JobManager;
import com.zenrinex.fluidwallpaper.data.DataHelper;
import com.zenrinex.fluidwallpaper.data.DownloadWallpaperTask;
import com.zenrinex.fluidwallpaper.data.realm_objects.CategoryList;
import com.zenrinex.fluidwallpaper.data.realm_objects.User;
import com.zenrinex.fluidwallpaper.data.realm_objects.WallpaperList;
import com.zenrinex.fluidwallpaper.service.WallpaperJobCreator;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyApplication extends Application {

    public static final String ROOT = "fonts/";
    public static final String FONT = "Nunito-Regular.ttf";
    public static final String FINAL_FONT = ROOT + FONT;
    /**
     * Lives only in memory for the process lifetime and is not persisted, so a new process starts
     * with an empty list.
     */
    ArrayList<DownloadWallpaperTask> downloadsAsync = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(FINAL_FONT)
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // Must run before the RealmConfiguration is built and before any Realm instance is opened.
        Realm.init(this);

        RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                .initialData(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.createObject(User.class);
                    realm.createObject(WallpaperList.class);
                    realm.createObject(CategoryList.class)
                        .setFavourite(false);
                    DataHelper.setDefaultCategories(realm);
                    realm.createObject(CategoryList.class)
                        .setFavourite(true);
                    }
                })
                .build();

        Realm.setDefaultConfiguration(realmConfig);
        // Runs on every application start. The default configuration is already set, so
        // getDefaultInstance opens the seeded database.
        DataHelper.removeOneAdFree(Realm.getDefaultInstance());
        JobManager.create(this).addJobCreator(new WallpaperJobCreator());
    }

    public ArrayList<DownloadWallpaperTask> getDownloadsAsync()
    {
        return  downloadsAsync;
    }
    /**
     * Linear scan that compares wallpaper ids with equals and returns the first matching task, or
     * null when no running task has that id.
     */
    public DownloadWallpaperTask getDownloadingTask(String wallpaperPOJOID)
    {
        for (DownloadWallpaperTask downloadWallpaper :
                downloadsAsync) {
            if(downloadWallpaper.getWallpaperPOJOID().equals(wallpaperPOJOID))
            {
                return downloadWallpaper;
            }
        }
        return null;
    }
    public void addAsyncTaskToList(DownloadWallpaperTask downloadWallpaperTask)
    {
        downloadsAsync.add(downloadWallpaperTask);
    }
    /**
     * ArrayList.remove(Object) drops the first equal element and leaves the list unchanged if the
     * task is absent.
     */
    public void removeAsyncTaskToList(DownloadWallpaperTask downloadWallpaperTask)
    {
        downloadsAsync.remove(downloadWallpaperTask);
    }
}
