/*
 * Starts the local WallpaperApiServer on a free port and publishes its URL through the property
 * RetrofitServiceClient names. It then resolves whatever activity the package manager reports as
 * the launcher, builds it from that launch intent and renders its decor view into a PNG. The
 * property is set before any activity is built. The finally block stops the server even if
 * launching or drawing throws.
 */
package com.zenrinex.fluidwallpaper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenrinex.fluidwallpaper.retrofit.RetrofitServiceClient;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import wallpaperapi.WallpaperApiServer;

/**
 * The start command (README): launches the app as Android does, MyApplication and then the
 * manifest's launcher activity, with the wallpaper API stand-in running, and writes the screen
 * it shows to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the operating system choose the port, which is why the URL is read back from
        // the server and not fixed.
        WallpaperApiServer server = WallpaperApiServer.start(0, new File("stubs/api/catalogue.csv"));
        System.setProperty(RetrofitServiceClient.API_URL_PROPERTY, server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The class comes from the manifest's launch intent, so a change of launcher activity
            // in the manifest needs no change here.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Idling the main looper lets posted work, such as fragment transactions and
            // callbacks, finish before the screen is captured.
            ShadowLooper.idleMainLooper();

            View screen = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size. NATIVE graphics mode is what makes
            // draw() produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
