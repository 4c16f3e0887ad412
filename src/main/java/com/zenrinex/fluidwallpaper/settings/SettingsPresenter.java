/*
 * Holds the settings logic behind SettingsContract.View: it reads and writes the shared
 * preferences through SharedPreferencesHelper, tells the view what to display, and calls the
 * wallpaper repository and WallpaperSyncJob when the sync folder or the timing changes. The view
 * calls start on each resume, which reloads the sync, time and mode settings. Picking a folder
 * goes from openFolderPicker to the view's chooser and back through result, which sets synced
 * images to shown and switches the path.
 */
package com.zenrinex.fluidwallpaper.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;

import com.zenrinex.fluidwallpaper.data.DataHelper;
import com.zenrinex.fluidwallpaper.data.EnumWallpaperState;
import com.zenrinex.fluidwallpaper.data.WallpapersDataSource;
import com.zenrinex.fluidwallpaper.data.WallpapersRepository;
import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;
import com.zenrinex.fluidwallpaper.helpers.SharedPreferencesHelper;
import com.zenrinex.fluidwallpaper.service.WallpaperSyncJob;

import io.realm.Realm;

import java.util.ArrayList;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

public class SettingsPresenter implements SettingsContract.Presenter {

    private final SettingsContract.View mSettingsView;
    private final WallpapersRepository mWallpapersRepository;
    private final SharedPreferences sharedPref;

    public SettingsPresenter(WallpapersRepository mWallpapersRepository, SettingsContract.View mSettingsView, SharedPreferences sharedPref) {
        this.mWallpapersRepository = mWallpapersRepository;
        this.mSettingsView = mSettingsView;
        this.sharedPref = sharedPref;
    }

    @Override
    public void start() {
        // showCheckedSync and showDisableSync also write the sync flag, so loading stores the same
        // value it just read.
        loadSavedSettings();
    }

    @Override
    public void loadSavedSettings() {
        //SYNC
        if(SharedPreferencesHelper.getPreferencesFolderSync(sharedPref)){
            String path = SharedPreferencesHelper.getPreferencesFoldersPath(sharedPref);
            mSettingsView.showCheckedSync(path);
        } else {
            mSettingsView.showDisableSync();
        }
        //TIME
        mSettingsView.setChangeTimeStringPreferences();
        //MODE
        mSettingsView.setChangeMODEStringPreferences();
    }

    @Override
    public void changeTime(Preference preference, String stringValue) {
        // For a list, the summary becomes the label at the value's index, or null when the value
        // is not one of the list's values.
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            int prefIndex = listPreference.findIndexOfValue(stringValue);
            CharSequence valueToShow = null;
            if (prefIndex >= 0) {
                valueToShow = listPreference.getEntries()[prefIndex];
            }
            preference.setSummary(valueToShow);
        }
        // The first space-separated word is saved as the index: a value such as "3 x" gives 3. A
        // first word that is not an integer makes Integer.valueOf throw NumberFormatException.
        String[] betweenSpaces = stringValue.split(" ");
        String firstIndexString = betweenSpaces[0];
        SharedPreferencesHelper.savePreferencesServiceTimeIndex(sharedPref,Integer.valueOf(firstIndexString));
        // A running change service is rescheduled at the new interval.
        if (SharedPreferencesHelper.getPreferencesService(sharedPref))
            updateServiceJob();
    }

    @Override
    public void changeMode(Preference preference, String stringValue) {
        // Same summary and parsing steps as changeTime, but it saves the wallpaper mode index and
        // leaves the sync job alone.
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            int prefIndex = listPreference.findIndexOfValue(stringValue);
            CharSequence valueToShow = null;
            if (prefIndex >= 0) {
                valueToShow = listPreference.getEntries()[prefIndex];
            }
            preference.setSummary(valueToShow);
        }
        String[] betweenSpaces = stringValue.split(" ");
        String firstIndexString = betweenSpaces[0];
        SharedPreferencesHelper.savePreferencesModeWallpaperIndex(sharedPref,Integer.valueOf(firstIndexString));
    }

    @Override
    public void openFolderPicker() {
        mSettingsView.showFolderPicker();
    }

    @Override
    public void changePathOfSync(String path) {
        // Delete synced wallpapers
        mWallpapersRepository.deleteSyncWallpapers(SharedPreferencesHelper.getPreferencesFoldersPath(sharedPref));
        // Change path & Notify user
        SharedPreferencesHelper.savePreferencesFoldersPath(sharedPref, path);
        mSettingsView.showCheckedSync(path);
    }

    @Override
    public void updateServiceJob() {
        // Minutes are derived from the saved time setting, so callers must save the new index
        // first, as changeTime does.
        int minutes = SharedPreferencesHelper.getPreferencesTimeMinutes(sharedPref);
        WallpaperSyncJob.updateJob(minutes);
    }

    @Override
    public void result(int requestCode, int resultCode, Intent data) {
        // Code 0 matches the fragment's startActivityForResult for the chooser, and other codes
        // are ignored; any other result code, such as a cancel, turns sync off.
        final boolean folderActivityWasOpened = requestCode == 0;
        final boolean folderActivityReturnedOK = resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED;
        if(folderActivityWasOpened){
            if(folderActivityReturnedOK){
                String newPath = data.getStringExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR);
                // Synced wallpapers are set back to shown before changePathOfSync deletes those
                // stored under the old path.
                allSyncImagesToNormal();
                changePathOfSync(newPath);
            } else {
                mSettingsView.showDisableSync();
            }
        }
    }

    @Override
    public void removeAllWallpapers(Realm realm, final DialogInterface dialog) {
        DataHelper.resetRealmAsync(realm, new WallpapersDataSource.DeleteAllWallpapersCallback() {
            @Override
            public void onSuccess() {
                // Only a successful reset updates the view: the dialog closes, a toast appears and
                // sync is turned off.
                mSettingsView.hideAlertDeleteAll(dialog);
                mSettingsView.showMessageAllErased();
                mSettingsView.showDisableSync();
            }

            @Override
            public void onFail(String errorMessage) {
            }
        });
    }

    /**
     * Loads the synced wallpapers through the repository and sets each one to SHOW_WALLPAPER; when
     * none are available nothing changes.
     */
    private void allSyncImagesToNormal(){
        final WallpapersRepository mWallpapersRepository = WallpapersRepository.getInstance();
        mWallpapersRepository.getWallpapersSYNC(new WallpapersDataSource.LoadWallpapersCallback() {
            @Override
            public void onWallpapersLoaded(ArrayList<Wallpaper> wallpapers) {
                for (Wallpaper wallpaper : wallpapers) {
                    mWallpapersRepository.editStateWallpaper(wallpaper, EnumWallpaperState.SHOW_WALLPAPER);
                }
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
    }
}
