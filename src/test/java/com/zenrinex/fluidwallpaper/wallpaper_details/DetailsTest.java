/*
 * Robolectric tests of the wallpaper details screen. The first opens it from the main screen's
 * first selected row and sets the shown image as wallpaper. The other two open it directly with a
 * WallpaperPOJO whose image URL is built on the API base URL read from a system property, then
 * press download. setUp calls AppFixture.reset() before each test, and results that arrive later
 * are awaited with waitUntil rather than asserted at once.
 */
package com.zenrinex.fluidwallpaper.wallpaper_details;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.zenrinex.fluidwallpaper.AppFixture;
import com.zenrinex.fluidwallpaper.MyApplication;
import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.activities.MainActivity;
import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;
import com.zenrinex.fluidwallpaper.data.retrofit_objects.WallpaperPOJO;
import com.zenrinex.fluidwallpaper.retrofit.RetrofitServiceClient;

import io.realm.Realm;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static com.zenrinex.fluidwallpaper.AppFixture.click;
import static com.zenrinex.fluidwallpaper.AppFixture.downloads;
import static com.zenrinex.fluidwallpaper.AppFixture.png;
import static com.zenrinex.fluidwallpaper.AppFixture.row;
import static com.zenrinex.fluidwallpaper.AppFixture.seed;
import static com.zenrinex.fluidwallpaper.AppFixture.storage;
import static com.zenrinex.fluidwallpaper.AppFixture.waitUntil;
import static com.zenrinex.fluidwallpaper.AppFixture.wallpaperSet;
import static com.zenrinex.fluidwallpaper.data.EnumWallpaperState.SHOW_WALLPAPER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    @Before
    public void setUp() {
        AppFixture.reset();
    }

    @Test
    public void storedWallpaperIsSet() throws Exception {
        seed(SHOW_WALLPAPER, png(storage("DCIM"), "n.png", 400, 300));
        // setup() runs the activity through create, start and resume, so the list is populated
        // before its row is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(row(main, R.id.rv_Selected, 0, R.id.image_preview));

        // The intent that the row click started carries the chosen wallpaper, so the details
        // screen opens just as the app would open it.
        Activity details = Robolectric.buildActivity(WallpaperDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        waitUntil("the image and its bar", () -> ((ImageView) details.findViewById(R.id.wallpaper_view)).getDrawable() != null
                && details.findViewById(R.id.constraintViewBar).getVisibility() == View.VISIBLE);
        // This is an image read from device storage, and the download icon is expected to stay
        // hidden for it.
        assertEquals(View.GONE, details.findViewById(R.id.ivDownload).getVisibility());

        click(details.findViewById(R.id.view_SetWallpaper));
        // Setting the wallpaper is expected to finish the screen, so finishing marks the end of
        // the work before the toast is read.
        waitUntil("closing", details::isFinishing);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertNotNull(wallpaperSet());
    }

    @Test
    public void downloadEndingAfterReopeningIsRecordedWithItsFile() throws Exception {
        // Gson's fromJson parses leniently, which is why single-quoted JSON is accepted; the URL
        // needs the base URL to end with "/".
        WallpaperPOJO pojo = new Gson().fromJson("{'id':'1002','file_type':'png','url_image':'"
                + System.getProperty(RetrofitServiceClient.API_URL_PROPERTY) + "images/1002.png'}", WallpaperPOJO.class);
        Intent intent = new Intent().putExtra(WallpaperDetailsActivity.ARG_PARAM_ID_WALLPAPER, pojo);
        Activity first = Robolectric.buildActivity(WallpaperDetailsActivity.class, intent).setup().get();
        click(first.findViewById(R.id.ivDownload));
        // The first screen is closed while its download may still be running, so the record must
        // not depend on that screen staying alive.
        first.finish();

        // A second screen with the same intent stands in for the user reopening the wallpaper.
        Robolectric.buildActivity(WallpaperDetailsActivity.class, intent).setup();
        waitUntil("the download's record", () -> Realm.getDefaultInstance().where(Wallpaper.class).findFirst() != null);
        String path = Realm.getDefaultInstance().where(Wallpaper.class).findFirst().getPath();
        // The record is expected to name a file in the downloads folder, made from the id and
        // file_type (here "1002" and "png").
        assertEquals(new File(downloads(), "1002.png").getPath(), path);
        assertTrue(new File(path).exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes real image data, so other content gives no bitmap
    public void aDownloadThatIsNoImageRecordsNothing() throws Exception {
        // This URL answers with category JSON rather than an image, so decoding it gives no
        // bitmap.
        WallpaperPOJO pojo = new Gson().fromJson("{'id':'1003','file_type':'png','url_image':'"
                + System.getProperty(RetrofitServiceClient.API_URL_PROPERTY) + "get.php?method=category_list'}", WallpaperPOJO.class);
        Intent intent = new Intent().putExtra(WallpaperDetailsActivity.ARG_PARAM_ID_WALLPAPER, pojo);
        Activity details = Robolectric.buildActivity(WallpaperDetailsActivity.class, intent).setup().get();
        click(details.findViewById(R.id.ivDownload));

        MyApplication app = (MyApplication) details.getApplication();
        // The application's task for id "1003" is expected to be cleared once the download ends,
        // whether or not it succeeded.
        waitUntil("the download's end", () -> app.getDownloadingTask("1003") == null);
        // After a failed decode, neither a record nor a file may be left behind.
        assertNull(Realm.getDefaultInstance().where(Wallpaper.class).findFirst());
        assertFalse(new File(downloads(), "1003.png").exists());
    }
}
