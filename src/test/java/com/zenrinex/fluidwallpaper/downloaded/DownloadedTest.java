/*
 * Checks the Downloaded tab against files and Realm records together. The setup has two recorded
 * downloads, one of them hidden, a record in the SHOW_WALLPAPER state kept in DCIM, and a file
 * that has no record; for this mix the list shows 2 rows. Removing a row deletes that row's file
 * and record. Delete all, once confirmed, empties the downloads folder and the list, hidden
 * download included, and leaves only the SHOW_WALLPAPER record.
 */
package com.zenrinex.fluidwallpaper.downloaded;

import android.app.AlertDialog;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import com.zenrinex.fluidwallpaper.AppFixture;
import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.activities.MainActivity;
import com.zenrinex.fluidwallpaper.data.WallpapersRepository;
import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;
import com.zenrinex.fluidwallpaper.wallpaper_details.WallpaperDetailsActivity;

import io.realm.Realm;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.zenrinex.fluidwallpaper.AppFixture.click;
import static com.zenrinex.fluidwallpaper.AppFixture.downloads;
import static com.zenrinex.fluidwallpaper.AppFixture.idle;
import static com.zenrinex.fluidwallpaper.AppFixture.png;
import static com.zenrinex.fluidwallpaper.AppFixture.row;
import static com.zenrinex.fluidwallpaper.AppFixture.seed;
import static com.zenrinex.fluidwallpaper.AppFixture.shown;
import static com.zenrinex.fluidwallpaper.AppFixture.states;
import static com.zenrinex.fluidwallpaper.AppFixture.storage;
import static com.zenrinex.fluidwallpaper.data.EnumWallpaperState.HIDE_DOWNLOADED;
import static com.zenrinex.fluidwallpaper.data.EnumWallpaperState.SHOW_DOWNLOADED;
import static com.zenrinex.fluidwallpaper.data.EnumWallpaperState.SHOW_WALLPAPER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadedTest {

    @Before
    public void setUp() {
        AppFixture.reset();
    }

    @Test
    public void downloadedListsOpensDeletesOneAndAll() throws Exception {
        File first = png(downloads(), "1.png");
        seed(SHOW_DOWNLOADED, first, png(downloads(), "2.png"));
        seed(SHOW_WALLPAPER, png(storage("DCIM"), "n.png"));
        Wallpaper second = Realm.getDefaultInstance().where(Wallpaper.class).equalTo("name", "2.png").findFirst();
        // Hiding 2.png changes only its state. Its record stays, as the later states() string
        // shows.
        WallpapersRepository.getInstance().editStateWallpaper(second, HIDE_DOWNLOADED);
        // A file in the downloads folder with no Realm record.
        png(downloads(), "unrecorded.png");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_downloaded);
        idle();
        assertEquals(2, shown(activity, R.id.rv_Downloaded));
        assertEquals(View.GONE, activity.findViewById(R.id.tvMessage).getVisibility());

        click(row(activity, R.id.rv_Downloaded, 0, R.id.image_preview));
        // Tapping a row's preview starts the details activity.
        assertEquals(WallpaperDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(row(activity, R.id.rv_Downloaded, 0, R.id.image_remove));
        // Removing the first row deleted 1.png's record and file. The hidden download and the
        // SHOW_WALLPAPER record stay.
        assertEquals("[2.png:HIDE_DOWNLOADED, n.png:SHOW_WALLPAPER]", states());
        assertFalse(first.exists());
        assertEquals(1, shown(activity, R.id.rv_Downloaded));

        click(activity.findViewById(R.id.btnDeleteAll));
        // Confirming deletes every file in the downloads folder, the unrecorded one included, and
        // every download record.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("[n.png:SHOW_WALLPAPER]", states());
        assertEquals(0, downloads().list().length);
        assertEquals(0, shown(activity, R.id.rv_Downloaded));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvMessage).getVisibility());
    }
}
