/*
 * Robolectric tests drive the main screen's home tab through taps and returned activity results,
 * then check the wallpaper states the fixture reports, the lists' grid spans, the service switch
 * and the scheduled change job. Each test starts from the fixture's reset with no jobs pending,
 * seeds files or stored wallpapers, and calls launch before touching any view. Screens that return
 * a result are answered through comeBack, which keeps the main activity stopped while the result
 * is delivered and resumes it afterwards. The job tests run the scheduled request in-process
 * through android-job's common proxy and measure the bitmap that was set as wallpaper.
 */
package com.zenrinex.fluidwallpaper.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity;
import com.zenrinex.fluidwallpaper.AppFixture;
import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.activities.MainActivity;
import com.zenrinex.fluidwallpaper.service.WallpaperJobCreator;
import com.zenrinex.fluidwallpaper.service.WallpaperSyncJob;

import java.io.File;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import static com.zenrinex.fluidwallpaper.AppFixture.click;
import static com.zenrinex.fluidwallpaper.AppFixture.downloads;
import static com.zenrinex.fluidwallpaper.AppFixture.idle;
import static com.zenrinex.fluidwallpaper.AppFixture.jobs;
import static com.zenrinex.fluidwallpaper.AppFixture.png;
import static com.zenrinex.fluidwallpaper.AppFixture.prefs;
import static com.zenrinex.fluidwallpaper.AppFixture.row;
import static com.zenrinex.fluidwallpaper.AppFixture.seed;
import static com.zenrinex.fluidwallpaper.AppFixture.shown;
import static com.zenrinex.fluidwallpaper.AppFixture.states;
import static com.zenrinex.fluidwallpaper.AppFixture.storage;
import static com.zenrinex.fluidwallpaper.AppFixture.waitUntil;
import static com.zenrinex.fluidwallpaper.AppFixture.wallpaperSet;
import static com.zenrinex.fluidwallpaper.data.EnumWallpaperState.SHOW_DOWNLOADED;
import static com.zenrinex.fluidwallpaper.data.EnumWallpaperState.SHOW_SYNC;
import static com.zenrinex.fluidwallpaper.data.EnumWallpaperState.SHOW_WALLPAPER;
import static com.zenrinex.fluidwallpaper.helpers.SharedPreferencesHelper.getDeviceHeight;
import static com.zenrinex.fluidwallpaper.helpers.SharedPreferencesHelper.getDeviceWidth;
import static com.zenrinex.fluidwallpaper.helpers.SharedPreferencesHelper.getPreferencesFolderSync;
import static com.zenrinex.fluidwallpaper.helpers.SharedPreferencesHelper.getPreferencesFoldersPath;
import static com.zenrinex.fluidwallpaper.helpers.SharedPreferencesHelper.savePreferencesFolderSync;
import static com.zenrinex.fluidwallpaper.helpers.SharedPreferencesHelper.savePreferencesFoldersPath;
import static com.zenrinex.fluidwallpaper.helpers.SharedPreferencesHelper.savePreferencesModeWallpaperIndex;
import static com.zenrinex.fluidwallpaper.helpers.SharedPreferencesHelper.savePreferencesServiceTimeIndex;
import static java.util.concurrent.TimeUnit.HOURS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** Home's pictures, layout, change service and the job it schedules. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set by launch; comeBack and restartHome move this same controller through lifecycle steps,
     * so launch must come first.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Runs before every test so files, stored wallpapers and preferences from an earlier test
        // don't carry over; cancelJobs likewise clears jobs so jobs().size() counts only this
        // test's.
        AppFixture.reset();
        AppFixture.cancelJobs();
    }

    private void launch() {
        // setup() takes the activity through create, start and resume; idle() then lets posted
        // work finish so lists and messages reflect the loaded data.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private void press(int id) {
        click(activity.findViewById(id));
    }

    /**
     * A span of 3 is the grid layout and 1 the list layout in gridOrListIsKept; the cast fails if
     * the list isn't using a GridLayoutManager.
     */
    private int span(int id) {
        return ((GridLayoutManager) ((RecyclerView) activity.findViewById(id)).getLayoutManager()).getSpanCount();
    }

    private View home(int position, int id) {
        return row(activity, R.id.rv_Selected, position, id);
    }

    private IntentForResult started(Class<?> screen) {
        // Takes the next result-expecting start off the shadow's queue, so each call checks a
        // different launch; asserting the class name catches a button that opened the wrong
        // screen.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    private void comeBack(IntentForResult started, int code, Intent data) {
        // The main screen is paused and stopped while the other screen is in front and only
        // restarted and resumed after the result arrives, so onActivityResult runs before onResume
        // as it does on a device.
        controller.pause().stop();
        shadowOf(activity).receiveResult(started.intent, code, data);
        controller.restart().resume();
        idle();
    }

    private void chooseFolder(File folder) {
        press(R.id.fab_add_wallpapers_folder);
        IntentForResult started = started(DirectoryChooserActivity.class);
        // The chooser is built with the exact intent it was started with, so a bad intent fails
        // here; its answer is then faked below.
        Robolectric.buildActivity(DirectoryChooserActivity.class, started.intent).setup();
        // RESULT_CODE_DIR_SELECTED with the path in RESULT_SELECTED_DIR is how the chooser reports
        // a picked folder.
        comeBack(started, DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED,
                new Intent().putExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR, folder.getPath()));
    }

    /** Destroys and rebuilds the shown screen's view, keeping its fragment, as a back stack does. */
    private void rebuildView() {
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment shown = fragments.findFragmentById(R.id.fragment_container);
        // commitNow applies each step at once: detach destroys the fragment's view and attach
        // builds a new one from the same fragment object, so anything kept only in the old view is
        // lost.
        fragments.beginTransaction().detach(shown).commitNow();
        fragments.beginTransaction().attach(shown).commitNow();
        idle();
    }

    private void restartHome() {
        // Pausing and resuming reruns the home screen's resume work, which is where the folder
        // test expects a synced folder's new files to be picked up.
        controller.pause().resume();
        idle();
    }

    private boolean serviceOn() {
        return ((Switch) activity.findViewById(R.id.switchService)).isChecked();
    }

    @Test
    public void addPictures() throws Exception {
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            png(storage("DCIM"), name);
        }
        launch();
        // With no wallpapers stored the empty message shows, and tapping it must open the image
        // picker just as the add button does; started consumes that launch so the next check sees
        // the button's.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvMessage).getVisibility());
        press(R.id.tvMessage);
        started(ImagePickerActivity.class);

        press(R.id.fab_add_wallpapers);
        IntentForResult started = started(ImagePickerActivity.class);
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, started.intent).setup().get();
        // The picker's content root holds its ListView at child 0 and its confirm control at child
        // 1; checking rows 0 and 2 and confirming yields a result with two of the three images.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(0)).setItemChecked(0, true);
        ((ListView) root.getChildAt(0)).setItemChecked(2, true);
        root.getChildAt(1).performClick();
        // The picker's own result code and intent are handed back unchanged, so the home screen
        // parses what the picker really produced.
        comeBack(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Only the checked files a.png and c.png are stored, both as plain SHOW_WALLPAPER, and the
        // empty message hides once the list has rows.
        assertEquals("[a.png:SHOW_WALLPAPER, c.png:SHOW_WALLPAPER]", states());
        assertEquals(2, shown(activity, R.id.rv_Selected));
        assertEquals(View.GONE, activity.findViewById(R.id.tvMessage).getVisibility());
    }

    @Test
    public void addFolderButNotTheAppsOwnSyncNewImagesThenSyncOff() throws Exception {
        png(storage("Trips"), "a.png");
        png(downloads(), "7.png");
        launch();
        // The downloads folder is refused with a toast: nothing is stored and folder sync stays
        // off.
        chooseFolder(downloads());
        assertEquals("(・_・;) Error: That folder has other uses :)", getTextOfLatestToast());
        assertEquals("[]", states());
        assertFalse(getPreferencesFolderSync(prefs()));

        // An allowed folder stores its existing images as SHOW_SYNC, saves the folder path and
        // turns sync on.
        chooseFolder(storage("Trips"));
        assertEquals("[a.png:SHOW_SYNC]", states());
        assertEquals(storage("Trips").getPath(), getPreferencesFoldersPath(prefs()));
        assertTrue(getPreferencesFolderSync(prefs()));

        // A file added after the choice appears only once the home screen resumes, with a toast
        // giving the count of new files.
        png(storage("Trips"), "b.png");
        restartHome();
        assertEquals("1 wallpapers added from your folder", getTextOfLatestToast());
        assertEquals(2, shown(activity, R.id.rv_Selected));

        // With sync switched off in preferences, the next resume turns both synced entries into
        // ordinary SHOW_WALLPAPER ones.
        savePreferencesFolderSync(prefs(), false);
        restartHome();
        assertEquals("[a.png:SHOW_WALLPAPER, b.png:SHOW_WALLPAPER]", states());
    }

    @Test
    public void pictureButtonDeletesOrHidesAndShows() throws Exception {
        // One wallpaper of each kind, n.png added directly, s.png from the synced Trips folder and
        // 7.png from downloads, listed in this order.
        savePreferencesFolderSync(prefs(), true);
        savePreferencesFoldersPath(prefs(), storage("Trips").getPath());
        seed(SHOW_WALLPAPER, png(storage("DCIM"), "n.png"));
        seed(SHOW_SYNC, png(storage("Trips"), "s.png"));
        seed(SHOW_DOWNLOADED, png(downloads(), "7.png"));
        launch();

        // The remove button on an ordinary wallpaper deletes it outright, so the other two move up
        // to positions 0 and 1.
        click(home(0, R.id.image_remove));
        assertEquals("[s.png:SHOW_SYNC, 7.png:SHOW_DOWNLOADED]", states());
        assertEquals(2, shown(activity, R.id.rv_Selected));
        // On synced and downloaded pictures the same button only hides them: they stay in the list
        // with the hidden overlay showing, and a second press shows them again.
        click(home(0, R.id.image_remove));
        click(home(1, R.id.image_remove));
        assertEquals("[s.png:HIDE_SYNC, 7.png:HIDE_DOWNLOADED]", states());
        assertEquals(View.VISIBLE, home(0, R.id.viewHidden).getVisibility());
        click(home(0, R.id.image_remove));
        click(home(1, R.id.image_remove));
        assertEquals("[s.png:SHOW_SYNC, 7.png:SHOW_DOWNLOADED]", states());
        assertEquals(View.GONE, home(0, R.id.viewHidden).getVisibility());
    }

    @Test
    public void gridOrListIsKept() {
        launch();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        // Home opens as a three-column grid and the layout button switches it to a single-column
        // list; rebuildView proves the choice outlives the view.
        assertEquals(3, span(R.id.rv_Selected));
        press(R.id.btnChangeLayout);
        assertEquals(1, span(R.id.rv_Selected));
        rebuildView();
        assertEquals(1, span(R.id.rv_Selected));

        // The downloaded tab opens with one column after home was switched, and its switch back to
        // three columns is also what home shows afterwards, so the assertions expect one layout
        // choice shared by both tabs.
        navigation.setSelectedItemId(R.id.navigation_downloaded);
        idle();
        assertEquals(1, span(R.id.rv_Downloaded));
        press(R.id.btnChangeLayout);
        assertEquals(3, span(R.id.rv_Downloaded));
        rebuildView();
        assertEquals(3, span(R.id.rv_Downloaded));

        navigation.setSelectedItemId(R.id.navigation_home);
        idle();
        assertEquals(3, span(R.id.rv_Selected));
    }

    @Test
    public void serviceRowStartsAndStopsTheChangeJob() throws Exception {
        launch();
        // With nothing stored the switch refuses to turn on and explains why in a toast.
        press(R.id.toggleService);
        assertEquals("(・_・;) Error: No wallpapers added yet", getTextOfLatestToast());
        assertFalse(serviceOn());

        seed(SHOW_WALLPAPER, png(storage("DCIM"), "n.png"));
        // Interval index 4 is the four-hour entry, as SettingsTest also expects; restartHome lets
        // the screen see the seeded wallpaper before the switch is pressed.
        savePreferencesServiceTimeIndex(prefs(), 4);
        restartHome();
        press(R.id.toggleService);
        // Setting the wallpaper finishes after the press returns, so the test polls for the
        // success toast before checking the bitmap, switch and job.
        waitUntil("the wallpaper set", () -> "Wallpaper all set ٩(^ ᴗ ^)۶".equals(getTextOfLatestToast()));
        assertNotNull(wallpaperSet());
        assertTrue(serviceOn());
        assertEquals(1, jobs().size());
        // Exactly one job is scheduled and its interval is the chosen entry in milliseconds: 4
        // hours is 14,400,000 ms.
        assertEquals(HOURS.toMillis(4), jobs().iterator().next().getIntervalMs());

        // Pressing again turns the switch off and cancels the job, leaving none scheduled.
        press(R.id.toggleService);
        assertFalse(serviceOn());
        assertTrue(jobs().isEmpty());
    }

    /** Schedules the change job and runs it the way android-job's platform service does. */
    private Bitmap runScheduledJob() {
        // launch runs first, so whatever the main screen stores on start is present when the job
        // runs.
        launch();
        int id = WallpaperSyncJob.scheduleJob(WallpaperSyncJob.TAG, 15);
        // Common executes the request synchronously on the test thread, with a real
        // PlatformJobService as context and a test logger, instead of waiting for the platform
        // scheduler; the job must report SUCCESS.
        JobProxy.Common common = new JobProxy.Common(Robolectric.setupService(PlatformJobService.class), new JobCat("test"), id);
        assertEquals(Job.Result.SUCCESS, common.executeJobRequest(JobManager.instance().getJobRequest(id), null));
        return wallpaperSet();
    }

    @Test
    public void creatorsJobSetsAFluidWallpaperFromTheScreenSizeSavedAtLaunch() throws Exception {
        // The creator builds no job for a tag other than its own.
        assertNull(new WallpaperJobCreator().create("other"));
        // A 400 by 100 image, four times as wide as tall, is expected at the device height and
        // four times that width: for a height of 1000 the bitmap is 4000 by 1000, keeping the
        // aspect ratio.
        seed(SHOW_WALLPAPER, png(storage("DCIM"), "wide.png", 400, 100));
        Bitmap set = runScheduledJob();
        assertEquals(getDeviceHeight(prefs()) * 4, set.getWidth());
        assertEquals(getDeviceHeight(prefs()), set.getHeight());
    }

    @Test
    public void staticModeCropsToTheScreen() throws Exception {
        // Mode index 1 is Static; a 100 by 400 image is then cut to exactly the device's width and
        // height rather than scaled into a strip.
        savePreferencesModeWallpaperIndex(prefs(), 1);
        seed(SHOW_WALLPAPER, png(storage("DCIM"), "tall.png", 100, 400));
        Bitmap set = runScheduledJob();
        assertEquals(getDeviceWidth(prefs()), set.getWidth());
        assertEquals(getDeviceHeight(prefs()), set.getHeight());
    }
}
