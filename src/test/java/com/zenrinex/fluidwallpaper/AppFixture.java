package com.zenrinex.fluidwallpaper;

import android.Manifest;

import com.zenrinex.fluidwallpaper.data.CategoriesRepository;
import com.zenrinex.fluidwallpaper.data.WallpapersRepository;
import com.zenrinex.fluidwallpaper.retrofit.RetrofitServiceClient;

import hotchemi.android.rate.AppRate;

import java.io.File;

import org.robolectric.RuntimeEnvironment;

import wallpaperapi.WallpaperApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What every test starts from: the repositories' singletons dropped (each test has a new store),
 * the rate library's launch count back to a fresh install's (its singleton outlives a test),
 * storage permission granted, and the API client pointed at the wallpaper API stand-in.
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
}
