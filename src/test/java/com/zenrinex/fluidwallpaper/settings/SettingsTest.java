/*
 * Robolectric tests open the settings screen and work its preference rows by tapping them in the
 * list, answering dialogs and the folder chooser, then check summaries, stored preferences,
 * scheduled jobs and the Realm data a reset keeps. open must be called before preference, tap,
 * choose or chooserAnswers, since they read the activity and fragment it sets. Each test starts
 * from the fixture's reset with jobs cancelled. Turning folder sync on launches the directory
 * chooser, and its answer decides whether sync stays off or moves to the new folder.
 */
package com.zenrinex.fluidwallpaper.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.TwoStatePreference;
import android.widget.ListView;

import com.zenrinex.fluidwallpaper.AppFixture;
import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.activities.MainActivity;
import com.zenrinex.fluidwallpaper.service.WallpaperSyncJob;

import io.realm.Realm;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zenrinex.fluidwallpaper.AppFixture.click;
import static com.zenrinex.fluidwallpaper.AppFixture.downloads;
import static com.zenrinex.fluidwallpaper.AppFixture.idle;
import static com.zenrinex.fluidwallpaper.AppFixture.jobs;
import static com.zenrinex.fluidwallpaper.AppFixture.png;
import static com.zenrinex.fluidwallpaper.AppFixture.prefs;
import static com.zenrinex.fluidwallpaper.AppFixture.seed;
import static com.zenrinex.fluidwallpaper.AppFixture.states;
import static com.zenrinex.fluidwallpaper.AppFixture.storage;
import static com.zenrinex.fluidwallpaper.data.DataHelper.addAdFree;
import static com.zenrinex.fluidwallpaper.data.DataHelper.addCountOfShownAds;
import static com.zenrinex.fluidwallpaper.data.DataHelper.addShownExplore;
import static com.zenrinex.fluidwallpaper.data.DataHelper.editFavouriteCategory;
import static com.zenrinex.fluidwallpaper.data.DataHelper.getAdFreeCount;
import static com.zenrinex.fluidwallpaper.data.DataHelper.getArrayListCategoriesALL;
import static com.zenrinex.fluidwallpaper.data.DataHelper.getCategory;
import static com.zenrinex.fluidwallpaper.data.DataHelper.getCategoryFavouritesCount;
import static com.zenrinex.fluidwallpaper.data.DataHelper.getCountOfShowedExplore;
import static com.zenrinex.fluidwallpaper.data.DataHelper.getCountOfShownAds;
import static com.zenrinex.fluidwallpaper.data.EnumWallpaperState.SHOW_DOWNLOADED;
import static com.zenrinex.fluidwallpaper.data.EnumWallpaperState.SHOW_SYNC;
import static com.zenrinex.fluidwallpaper.data.EnumWallpaperState.SHOW_WALLPAPER;
import static com.zenrinex.fluidwallpaper.helpers.SharedPreferencesHelper.getPreferencesFolderSync;
import static com.zenrinex.fluidwallpaper.helpers.SharedPreferencesHelper.getPreferencesFoldersPath;
import static com.zenrinex.fluidwallpaper.helpers.SharedPreferencesHelper.getPreferencesModeWallpaperIndex;
import static com.zenrinex.fluidwallpaper.helpers.SharedPreferencesHelper.getPreferencesTimeMinutes;
import static com.zenrinex.fluidwallpaper.helpers.SharedPreferencesHelper.savePreferencesFolderSync;
import static com.zenrinex.fluidwallpaper.helpers.SharedPreferencesHelper.savePreferencesFoldersPath;
import static com.zenrinex.fluidwallpaper.helpers.SharedPreferencesHelper.savePreferencesService;
import static java.util.concurrent.TimeUnit.HOURS;
import static java.util.concurrent.TimeUnit.MINUTES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Resource ids of the preference key strings; preference resolves them to the key text before
     * the lookup.
     */
    private static final int SYNC = R.string.preference_key_sync_folder;
    private static final int TIME = R.string.preference_key_time;
    private static final int MODE = R.string.preference_key_mode_set_wallpaper;
    private static final int RESET = R.string.preference_key_reset;

    private Activity activity;
    private PreferenceFragment settings;

    @Before
    public void setUp() {
        AppFixture.reset();
        AppFixture.cancelJobs();
    }

    private void open(Intent intent) {
        // setup() runs the activity to resumed; the PreferenceFragment is fetched from the content
        // container through the platform fragment manager, not the support one.
        activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        idle();
        settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private Preference preference(int key) {
        return settings.findPreference(activity.getString(key));
    }

    /** Taps the preference's row in the settings list. */
    private void tap(int key) {
        // Goes through the list's item click so the preference reacts as to a real tap; rows are
        // matched by identity with the Preference object, and a key with no row does nothing.
        ListView list = settings.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == preference(key)) {
                list.performItemClick(null, i, i);
            }
        }
        idle();
    }

    private void choose(int key, int index) {
        tap(key);
        // Picks the entry at index in the list dialog the tap opened, taken as the most recent
        // AlertDialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        idle();
    }

    private void chooserAnswers(int code, String folder) {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DirectoryChooserActivity.class.getName(), started.intent.getComponent().getClassName());
        // Answers the chooser launch the tap started; folder may be null, as for a cancel.
        shadowOf(activity).receiveResult(started.intent, code, new Intent().putExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR, folder));
        idle();
    }

    @Test
    public void settingsFromHome() throws Exception {
        // Old is the current sync folder and Older is not; both files start as SHOW_SYNC.
        seed(SHOW_SYNC, png(storage("Old"), "a.png"), png(storage("Older"), "o.png"));
        savePreferencesFolderSync(prefs(), true);
        savePreferencesFoldersPath(prefs(), storage("Old").getPath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settings is reached through the home screen's button, and the intent it started opens
        // the screen.
        click(main.findViewById(R.id.btnSettings));
        open(shadowOf(main).getNextStartedActivity());
        CheckBoxPreference sync = (CheckBoxPreference) preference(SYNC);
        assertTrue(sync.isChecked());
        assertEquals(storage("Old").getPath(), sync.getSummary());

        // Unchecking clears sync at once, with no chooser.
        tap(SYNC);
        assertFalse(sync.isChecked() || getPreferencesFolderSync(prefs()));
        // Checking again opens the chooser; cancelling it leaves the box unchecked.
        tap(SYNC);
        chooserAnswers(Activity.RESULT_CANCELED, null);
        assertFalse(sync.isChecked());
        tap(SYNC);
        String chosen = storage("New").getPath();
        // A chosen folder checks the box, stores and shows its path and, as asserted, drops a.png
        // from the old folder while o.png stays as an ordinary wallpaper.
        chooserAnswers(DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED, chosen);
        assertTrue(sync.isChecked() && getPreferencesFolderSync(prefs()));
        assertEquals(chosen, sync.getSummary());
        assertEquals(chosen, getPreferencesFoldersPath(prefs()));
        assertEquals("[o.png:SHOW_WALLPAPER]", states());

        // Time entry 4 reads 4 hours and is stored as 240 minutes; mode entry 1 reads Static and
        // stores index 1.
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
        // With the service off, a new interval schedules nothing.
        choose(TIME, 2);
        assertTrue(jobs().isEmpty());

        // Once the service is on with a job already scheduled, a new interval replaces it: still
        // one job, now 45 minutes for entry 2.
        savePreferencesService(prefs(), true);
        WallpaperSyncJob.scheduleJob(WallpaperSyncJob.TAG, 60);
        choose(TIME, 2);
        assertEquals(1, jobs().size());
        assertEquals(MINUTES.toMillis(45), jobs().iterator().next().getIntervalMs());
        // An hours entry (index 3 on) is converted to minutes, unlike the minutes entry above.
        choose(TIME, 7);
        assertEquals(HOURS.toMillis(24), jobs().iterator().next().getIntervalMs());
    }

    @Test
    public void eraseAllKeepsTheCounters() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        // Seeds a downloaded file, a plain wallpaper, counters and one favourite category, with
        // sync on, to show what erasing clears and what it keeps.
        seed(SHOW_DOWNLOADED, png(downloads(), "7.png"));
        seed(SHOW_WALLPAPER, png(storage("DCIM"), "n.png"));
        addAdFree(realm, 5);
        addCountOfShownAds(realm);
        addShownExplore(realm);
        editFavouriteCategory(realm, getCategory(realm, 3), true);
        savePreferencesFolderSync(prefs(), true);
        open(null);

        // The reset row only asks first; erasing happens on the dialog's positive button.
        tap(RESET);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));

        // Wallpapers and the downloads folder are emptied and favourites cleared, but the ad-free,
        // shown-ads and explore counters and the 34 categories remain; the dialog closes and sync
        // is off both in the row and in stored preferences.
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

        // With nothing downloaded, erasing succeeds all the same.
        ShadowToast.reset();
        tap(RESET);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("All wallpapers erased", ShadowToast.getTextOfLatestToast());
    }
}
