package com.zenrinex.fluidwallpaper.home;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.os.*;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;
import com.evernote.android.job.*;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity;
import com.zenrinex.fluidwallpaper.AppFixture;
import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.activities.MainActivity;
import com.zenrinex.fluidwallpaper.data.*;
import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;
import com.zenrinex.fluidwallpaper.service.*;
import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import java.io.*;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import io.realm.Realm;
import static com.zenrinex.fluidwallpaper.data.EnumWallpaperState.*;
import static com.zenrinex.fluidwallpaper.helpers.SharedPreferencesHelper.*;
import static java.util.concurrent.TimeUnit.HOURS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** Home's jobs and its change service; the static helpers serve the other screens' tests too. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        AppFixture.reset();
        JobManager.instance().cancelAll(); // android-job's JobManager and its requests outlive a test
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

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.call());
    }

    public static void click(View view) {
        view.performClick();
        idle();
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
        for (File f : files) images.add(new Image(0, f.getName(), f.getPath()));
        WallpapersRepository repository = WallpapersRepository.getInstance();
        if (state == SHOW_SYNC) repository.saveFolderSelectedImages(images);
        else if (state == SHOW_WALLPAPER) repository.saveSelectedImages(images);
        else for (File f : files) repository.changeStateOfWallpaperToDOWNLOADED(f.getName(), f.getPath(), state);
    }

    public static Set<JobRequest> jobs() {
        return JobManager.instance().getAllJobRequestsForTag(WallpaperSyncJob.TAG);
    }

    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private void click(int id) {
        click(activity.findViewById(id));
    }

    private int span(int id) {
        return ((GridLayoutManager) ((RecyclerView) activity.findViewById(id)).getLayoutManager()).getSpanCount();
    }

    private View home(int position, int id) {
        return row(activity, R.id.rv_Selected, position, id);
    }

    private IntentForResult started(Class<?> screen) {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    private void comeBack(IntentForResult started, int code, Intent data) {
        controller.pause().stop();
        shadowOf(activity).receiveResult(started.intent, code, data);
        controller.restart().resume();
        idle();
    }

    private void chooseFolder(File folder) {
        click(R.id.fab_add_wallpapers_folder);
        IntentForResult started = started(DirectoryChooserActivity.class);
        Robolectric.buildActivity(DirectoryChooserActivity.class, started.intent).setup();
        comeBack(started, DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED,
                new Intent().putExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR, folder.getPath()));
    }

    private void restartHome() {
        controller.pause().resume();
        idle();
    }

    private boolean serviceOn() {
        return ((Switch) activity.findViewById(R.id.switchService)).isChecked();
    }

    @Test
    public void addPictures() throws Exception {
        for (String name : new String[]{"a.png", "b.png", "c.png"}) png(storage("DCIM"), name);
        launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvMessage).getVisibility());
        click(R.id.tvMessage);
        started(ImagePickerActivity.class);

        click(R.id.fab_add_wallpapers);
        IntentForResult started = started(ImagePickerActivity.class);
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, started.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(0)).setItemChecked(0, true);
        ((ListView) root.getChildAt(0)).setItemChecked(2, true);
        root.getChildAt(1).performClick();
        comeBack(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals("[a.png:SHOW_WALLPAPER, c.png:SHOW_WALLPAPER]", states());
        assertEquals(2, shown(activity, R.id.rv_Selected));
        assertEquals(View.GONE, activity.findViewById(R.id.tvMessage).getVisibility());
    }

    @Test
    public void addFolderButNotTheAppsOwnSyncNewImagesThenSyncOff() throws Exception {
        png(storage("Trips"), "a.png");
        png(downloads(), "7.png");
        launch();
        chooseFolder(downloads());
        assertEquals("(・_・;) Error: That folder has other uses :)", getTextOfLatestToast());
        assertEquals("[]", states());
        assertFalse(getPreferencesFolderSync(prefs()));

        chooseFolder(storage("Trips"));
        assertEquals("[a.png:SHOW_SYNC]", states());
        assertEquals(storage("Trips").getPath(), getPreferencesFoldersPath(prefs()));
        assertTrue(getPreferencesFolderSync(prefs()));

        png(storage("Trips"), "b.png");
        restartHome();
        assertEquals("1 wallpapers added from your folder", getTextOfLatestToast());
        assertEquals(2, shown(activity, R.id.rv_Selected));

        savePreferencesFolderSync(prefs(), false);
        restartHome();
        assertEquals("[a.png:SHOW_WALLPAPER, b.png:SHOW_WALLPAPER]", states());
    }

    @Test
    public void pictureButtonDeletesOrHidesAndShows() throws Exception {
        savePreferencesFolderSync(prefs(), true);
        savePreferencesFoldersPath(prefs(), storage("Trips").getPath());
        seed(SHOW_WALLPAPER, png(storage("DCIM"), "n.png"));
        seed(SHOW_SYNC, png(storage("Trips"), "s.png"));
        seed(SHOW_DOWNLOADED, png(downloads(), "7.png"));
        launch();

        click(home(0, R.id.image_remove));
        assertEquals("[s.png:SHOW_SYNC, 7.png:SHOW_DOWNLOADED]", states());
        assertEquals(2, shown(activity, R.id.rv_Selected));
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
        assertEquals(3, span(R.id.rv_Selected));
        click(R.id.btnChangeLayout);
        assertEquals(1, span(R.id.rv_Selected));

        navigation.setSelectedItemId(R.id.navigation_downloaded);
        idle();
        assertEquals(1, span(R.id.rv_Downloaded));
        click(R.id.btnChangeLayout);
        assertEquals(3, span(R.id.rv_Downloaded));

        navigation.setSelectedItemId(R.id.navigation_home);
        idle();
        assertEquals(3, span(R.id.rv_Selected));
    }

    @Test
    public void serviceRowStartsAndStopsTheChangeJob() throws Exception {
        launch();
        click(R.id.toggleService);
        assertEquals("(・_・;) Error: No wallpapers added yet", getTextOfLatestToast());
        assertFalse(serviceOn());

        seed(SHOW_WALLPAPER, png(storage("DCIM"), "n.png"));
        savePreferencesServiceTimeIndex(prefs(), 4);
        restartHome();
        click(R.id.toggleService);
        await(() -> "Wallpaper all set ٩(^ ᴗ ^)۶".equals(getTextOfLatestToast()));
        assertNotNull(wallpaperSet());
        assertTrue(serviceOn());
        assertEquals(1, jobs().size());
        assertEquals(HOURS.toMillis(4), jobs().iterator().next().getIntervalMs());

        click(R.id.toggleService);
        assertFalse(serviceOn());
        assertTrue(jobs().isEmpty());
    }

    /** Schedules the change job and runs it the way android-job's platform service does. */
    private Bitmap runScheduledJob() {
        launch();
        int id = WallpaperSyncJob.scheduleJob(WallpaperSyncJob.TAG, 15);
        JobProxy.Common common = new JobProxy.Common(Robolectric.setupService(PlatformJobService.class), new JobCat("test"), id);
        assertEquals(Job.Result.SUCCESS, common.executeJobRequest(JobManager.instance().getJobRequest(id), null));
        return wallpaperSet();
    }

    @Test
    public void creatorsJobSetsAFluidWallpaperFromTheScreenSizeSavedAtLaunch() throws Exception {
        assertNull(new WallpaperJobCreator().create("other"));
        seed(SHOW_WALLPAPER, png(storage("DCIM"), "wide.png", 400, 100));
        Bitmap set = runScheduledJob();
        assertEquals(getDeviceHeight(prefs()) * 4, set.getWidth());
        assertEquals(getDeviceHeight(prefs()), set.getHeight());
    }

    @Test
    public void staticModeCropsToTheScreen() throws Exception {
        savePreferencesModeWallpaperIndex(prefs(), 1);
        seed(SHOW_WALLPAPER, png(storage("DCIM"), "tall.png", 100, 400));
        Bitmap set = runScheduledJob();
        assertEquals(getDeviceWidth(prefs()), set.getWidth());
        assertEquals(getDeviceHeight(prefs()), set.getHeight());
    }
}
