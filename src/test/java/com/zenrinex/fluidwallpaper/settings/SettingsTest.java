package com.zenrinex.fluidwallpaper.settings;

import android.app.*;
import android.content.Intent;
import android.preference.*;
import android.widget.ListView;
import com.evernote.android.job.JobManager;
import com.zenrinex.fluidwallpaper.AppFixture;
import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.activities.MainActivity;
import com.zenrinex.fluidwallpaper.service.WallpaperSyncJob;
import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import io.realm.Realm;
import static com.zenrinex.fluidwallpaper.data.DataHelper.*;
import static com.zenrinex.fluidwallpaper.data.EnumWallpaperState.*;
import static com.zenrinex.fluidwallpaper.helpers.SharedPreferencesHelper.*;
import static com.zenrinex.fluidwallpaper.home.HomeTest.*;
import static java.util.concurrent.TimeUnit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static final int SYNC = R.string.preference_key_sync_folder, TIME = R.string.preference_key_time,
            MODE = R.string.preference_key_mode_set_wallpaper, RESET = R.string.preference_key_reset;
    private Activity activity;
    private PreferenceFragment settings;

    @Before
    public void setUp() {
        AppFixture.reset();
        JobManager.instance().cancelAll(); // android-job's JobManager and its requests outlive a test
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        idle();
        settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private Preference preference(int key) {
        return settings.findPreference(activity.getString(key));
    }

    /** Taps the preference's row in the settings list. */
    private void tap(int key) {
        ListView list = settings.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == preference(key)) list.performItemClick(null, i, i);
        }
        idle();
    }

    private void choose(int key, int index) {
        tap(key);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        idle();
    }

    private void chooserAnswers(int code, String folder) {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DirectoryChooserActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(started.intent, code, new Intent().putExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR, folder));
        idle();
    }

    @Test
    public void settingsFromHome() throws Exception {
        seed(SHOW_SYNC, png(storage("Old"), "a.png"), png(storage("Older"), "o.png"));
        savePreferencesFolderSync(prefs(), true);
        savePreferencesFoldersPath(prefs(), storage("Old").getPath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.btnSettings));
        open(shadowOf(main).getNextStartedActivity());
        CheckBoxPreference sync = (CheckBoxPreference) preference(SYNC);
        assertTrue(sync.isChecked());
        assertEquals(storage("Old").getPath(), sync.getSummary());

        tap(SYNC);
        assertFalse(sync.isChecked() || getPreferencesFolderSync(prefs()));
        tap(SYNC);
        chooserAnswers(Activity.RESULT_CANCELED, null);
        assertFalse(sync.isChecked());
        tap(SYNC);
        String chosen = storage("New").getPath();
        chooserAnswers(DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED, chosen);
        assertTrue(sync.isChecked() && getPreferencesFolderSync(prefs()));
        assertEquals(chosen, sync.getSummary());
        assertEquals(chosen, getPreferencesFoldersPath(prefs()));
        assertEquals("[o.png:SHOW_WALLPAPER]", states());

        choose(TIME, 4);
        assertEquals("4 hours", preference(TIME).getSummary());
        assertEquals(240, getPreferencesTimeMinutes(prefs()));
        choose(MODE, 1);
        assertEquals("Static", preference(MODE).getSummary());
        assertEquals(1, getPreferencesModeWallpaperIndex(prefs()));
    }

    @Test
    public void newIntervalReschedulesOnlyARunningService() {
        open(null);
        choose(TIME, 2);
        assertTrue(jobs().isEmpty());

        savePreferencesService(prefs(), true);
        WallpaperSyncJob.scheduleJob(WallpaperSyncJob.TAG, 60);
        choose(TIME, 2);
        assertEquals(1, jobs().size());
        assertEquals(MINUTES.toMillis(45), jobs().iterator().next().getIntervalMs());
        choose(TIME, 7);
        assertEquals(HOURS.toMillis(24), jobs().iterator().next().getIntervalMs());
    }

    @Test
    public void eraseAllKeepsTheCounters() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        seed(SHOW_DOWNLOADED, png(downloads(), "7.png"));
        seed(SHOW_WALLPAPER, png(storage("DCIM"), "n.png"));
        addAdFree(realm, 5);
        addCountOfShownAds(realm);
        addShownExplore(realm);
        editFavouriteCategory(realm, getCategory(realm, 3), true);
        savePreferencesFolderSync(prefs(), true);
        open(null);

        tap(RESET);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));

        assertEquals("[]", states());
        assertEquals(0, downloads().list().length);
        assertEquals(5, getAdFreeCount(realm));
        assertEquals(1, getCountOfShownAds(realm));
        assertEquals(1, getCountOfShowedExplore(realm));
        assertEquals(34, getArrayListCategoriesALL(realm).size());
        assertEquals(0, getCategoryFavouritesCount(realm));
        assertEquals("All wallpapers erased", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isShowing());
        assertFalse(((TwoStatePreference) preference(SYNC)).isChecked());
        assertFalse(getPreferencesFolderSync(prefs()));
    }
}
