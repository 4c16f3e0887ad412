package com.zenrinex.fluidwallpaper;

import android.Manifest;

import com.zenrinex.fluidwallpaper.data.CategoriesRepository;
import com.zenrinex.fluidwallpaper.data.WallpapersRepository;
import com.zenrinex.fluidwallpaper.retrofit.RetrofitServiceClient;

import java.io.File;

import org.robolectric.RuntimeEnvironment;

import wallpaperapi.WallpaperApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What every test starts from: the repositories' singletons dropped (each test has a new store),
 * storage permission granted, and the API client pointed at the wallpaper API stand-in.
 */
public final class AppFixture {

    private static WallpaperApiServer server;

    private AppFixture() {
    }

    public static void reset() {
        WallpapersRepository.destroyInstance();
        CategoriesRepository.destroyInstance();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (server == null) {
            server = WallpaperApiServer.start(0, new File("stubs/api/catalogue.csv"));
        }
        System.setProperty(RetrofitServiceClient.API_URL_PROPERTY, server.baseUrl());
    }
}
