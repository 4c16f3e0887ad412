package com.zenrinex.fluidwallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.zenrinex.fluidwallpaper.activities.MainActivity;
import com.zenrinex.fluidwallpaper.data.CategoriesRepository;
import com.zenrinex.fluidwallpaper.data.DataHelper;
import com.zenrinex.fluidwallpaper.data.EnumWallpaperState;
import com.zenrinex.fluidwallpaper.data.WallpapersRepository;
import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;
import com.zenrinex.fluidwallpaper.retrofit.RetrofitServiceClient;
import com.zenrinex.fluidwallpaper.service.WallpaperSyncJob;

import hotchemi.android.rate.AppRate;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import wallpaperapi.WallpaperApiServer;

import static com.zenrinex.fluidwallpaper.data.EnumWallpaperState.SHOW_SYNC;
import static com.zenrinex.fluidwallpaper.data.EnumWallpaperState.SHOW_WALLPAPER;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every test starts from: the repositories' singletons dropped (each test has a new store),
 * the rate library's launch count back to a fresh install's (its singleton outlives a test),
 * storage permission granted, and the API client pointed at the wallpaper API stand-in.
 * Also the helpers the screens' tests share.
 */
public final class AppFixture {

    private static WallpaperApiServer server;

    private AppFixture() {
    }

    public static void reset() {
        WallpapersRepository.destroyInstance();
        CategoriesRepository.destroyInstance();
        AppRate.with(RuntimeEnvironment.getApplication()).clearSettingsParam();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (server == null) {
            server = WallpaperApiServer.start(0, new File("stubs/api/catalogue.csv"));
        }
        System.setProperty(RetrofitServiceClient.API_URL_PROPERTY, server.baseUrl());
    }

    /** Drops every scheduled job: android-job's JobManager and its requests outlive a test. */
    public static void cancelJobs() {
        JobManager.instance().cancelAll();
    }

    public static Set<JobRequest> jobs() {
        return JobManager.instance().getAllJobRequestsForTag(WallpaperSyncJob.TAG);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs posted work until the condition holds (API answers, Glide and downloads finish on other
     * threads); fails after 15 seconds.
     */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (condition.call()) {
                return;
            }
        }
        fail("timed out waiting for " + what);
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** Marks the favourite categories, launches the app and taps Explore in the bottom navigation. */
    public static MainActivity openExplore(int... favourites) {
        return exploreController(favourites).get();
    }

    /** As openExplore, giving the activity's controller (to rotate it). */
    public static ActivityController<MainActivity> exploreController(int... favourites) {
        Realm realm = Realm.getDefaultInstance();
        for (int id : favourites) {
            DataHelper.editFavouriteCategory(realm, DataHelper.getCategory(realm, id), true);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get().findViewById(R.id.navigation_explore));
        return controller;
    }

    public static File png(File dir, String name) throws Exception {
        return png(dir, name, 40, 30);
    }

    public static File png(File dir, String name, int width, int height) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The bitmap last set as the system wallpaper, as the device's wallpaper manager holds it. */
    public static Bitmap wallpaperSet() {
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    public static File storage(String folder) {
        return new File(Environment.getExternalStorageDirectory(), folder);
    }

    public static File downloads() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FluidWallpapers");
    }

    public static SharedPreferences prefs() {
        Context c = RuntimeEnvironment.getApplication();
        return c.getSharedPreferences(c.getString(R.string.preference_file), Context.MODE_PRIVATE);
    }

    public static View row(Activity activity, int list, int position, int id) {
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    public static int shown(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    public static String states() {
        return Realm.getDefaultInstance().where(Wallpaper.class).findAll().stream()
                .map(w -> w.getName() + ":" + w.getState()).collect(Collectors.toList()).toString();
    }

    /** Records pictures as the picker, the folder sync and a download do. */
    public static void seed(EnumWallpaperState state, File... files) {
        ArrayList<Image> images = new ArrayList<>();
        for (File f : files) {
            images.add(new Image(0, f.getName(), f.getPath()));
        }
        WallpapersRepository repository = WallpapersRepository.getInstance();
        if (state == SHOW_SYNC) {
            repository.saveFolderSelectedImages(images);
        } else if (state == SHOW_WALLPAPER) {
            repository.saveSelectedImages(images);
        } else {
            for (File f : files) {
                repository.changeStateOfWallpaperToDOWNLOADED(f.getName(), f.getPath(), state);
            }
        }
    }
}
