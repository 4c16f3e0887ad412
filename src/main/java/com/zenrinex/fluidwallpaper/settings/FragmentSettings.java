/*
 * Shows the settings screen from an XML preference resource and forwards user actions to a
 * SettingsPresenter, which calls back into the show and set methods here to update widgets and the
 * preferences file. onCreate must run first: it loads the XML, looks up the sync checkbox, the two
 * lists and the reset button, builds the confirm dialog and attaches the listeners, and every
 * later callback uses what it set up. Each onResume asks the presenter to reload the saved values
 * into the widgets. A Realm instance opened in onCreate lives until onDestroy and is handed to the
 * presenter for the delete-all action, while the folder chooser's reply comes back through
 * onActivityResult to the presenter.
 */
package com.zenrinex.fluidwallpaper.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.Toast;

import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.data.WallpapersRepository;
import com.zenrinex.fluidwallpaper.helpers.PermissionHelper;
import com.zenrinex.fluidwallpaper.helpers.SharedPreferencesHelper;
import com.zenrinex.fluidwallpaper.utils.Preconditions;

import io.realm.Realm;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import net.rdrei.android.dirchooser.DirectoryChooserConfig;

public class FragmentSettings extends PreferenceFragment implements SettingsContract.View{

    //context
    Context context;

    //presenter main
    private SettingsContract.Presenter mPresenterSettings;

    //preferences
    final String TAG = "FragmentSettings";
    /**
     * Private preferences file named by R.string.preference_file; the same object is given to the
     * presenter, so both sides read and write one store.
     */
    private SharedPreferences sharedPreferences;
    private CheckBoxPreference checkBoxSyncPreferenceSync;
    private ListPreference listTimeOfChangePreference;
    private ListPreference listWallpaperMode;
    private Preference buttonReset;

    //visuals
    private AlertDialog.Builder alert;

    //db
    private Realm realm;

    public static FragmentSettings newInstance() {
        return new FragmentSettings();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //load the preferences from an XML file
        addPreferencesFromResource(R.xml.settings_main);

        //get context
        context = getActivity();

        //get realm
        realm = Realm.getDefaultInstance();

        //load shared preferences
        sharedPreferences = context.getSharedPreferences(
                context.getString(R.string.preference_file), Context.MODE_PRIVATE);

        // The presenter is built here with this fragment as its view, so the fragment has one
        // without any setPresenter call; it must exist before the listeners below are attached,
        // because they call it.
        mPresenterSettings = new SettingsPresenter(WallpapersRepository.getInstance(), this, sharedPreferences);

        //find preference sync
        checkBoxSyncPreferenceSync = (CheckBoxPreference) findPreference(getString(R.string.preference_key_sync_folder));

        //find preferences
        listTimeOfChangePreference = (ListPreference) findPreference(getString(R.string.preference_key_time));
        listWallpaperMode = (ListPreference) findPreference(getString(R.string.preference_key_mode_set_wallpaper));

        //find button reset
        buttonReset = findPreference(getString(R.string.preference_key_reset));

        //make are you sure alert
        DefaultAlertAreYouSure();

        //listeners
        listTimeChangePreferenceChangeListener();
        // Every widget used here comes from findPreference, which needs the XML added first, and a
        // key missing from it would give null.
        listWallpaperModePreferenceChangeListener();
        checkBoxSyncPreferenceListener();
        buttonResetPreferenceListener();
    }

    /**
     * Balances Realm.getDefaultInstance in onCreate; this is the instance the Yes button hands to
     * removeAllWallpapers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    /**
     * Builds the confirm dialog once, and each showAlertDeleteAll makes a new dialog from this
     * builder. Yes passes the Realm and the dialog to the presenter, which dismisses it only after
     * the asynchronous reset succeeds; No just dismisses it.
     */
    private void DefaultAlertAreYouSure( ) {
        alert = new AlertDialog.Builder( context);
        alert.setTitle(R.string.alert_delete_title);
        alert.setMessage(R.string.alert_delete_message);
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                mPresenterSettings.removeAllWallpapers(realm, dialog);
            }
        });
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                hideAlertDeleteAll(dialog);
            }
        });
    }

    /**
     * Runs on every return to the screen, so the sync checkbox and both lists are reloaded from
     * the saved values each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPresenterSettings.start();
    }

    /**
     * Passes every result to the presenter, which acts only on request code 0, the code
     * showFolderPicker uses.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPresenterSettings.result(requestCode, resultCode, data);
    }

    /**
     * Summary text and selected entry both come from the saved time setting through
     * SharedPreferencesHelper, keeping the list in line with the preferences file.
     */
    @Override
    public void setChangeTimeStringPreferences() {
        String stringSummary = SharedPreferencesHelper.getPreferencesTimeString(sharedPreferences);
        listTimeOfChangePreference.setSummary(stringSummary);
        listTimeOfChangePreference.setValueIndex(SharedPreferencesHelper.getPreferencesTimeStringFromIndex(sharedPreferences));
    }

    @Override
    public void setChangeMODEStringPreferences() {
        String stringSummary = SharedPreferencesHelper.getPreferencesModeWallpaperString(sharedPreferences);
        listWallpaperMode.setSummary(stringSummary);
        listWallpaperMode.setValueIndex(SharedPreferencesHelper.getPreferencesModeWallpaperIndex(sharedPreferences));
    }

    @Override
    public void showAlertDeleteAll() {
        alert.show();
    }

    /**
     * Used both by the No button and by the presenter after a successful reset.
     */
    @Override
    public void hideAlertDeleteAll(DialogInterface dialog) {
        Preconditions.checkNotNull(dialog);
        dialog.dismiss();
    }

    @Override
    public void showMessageAllErased() {
        Toast.makeText(context, R.string.message_all_erased, Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves sync as on and shows the chosen path as the checkbox summary; called when settings
     * load and after a new folder is picked.
     */
    @Override
    public void showCheckedSync(String path) {
        SharedPreferencesHelper.savePreferencesFolderSync(sharedPreferences, true);
        checkBoxSyncPreferenceSync.setChecked(true);
        checkBoxSyncPreferenceSync.setSummary(path);
    }

    /**
     * Saves sync as off, unticks the box and shows the no-folder text; reached on untick, on a
     * chooser that returns without a folder, and after a reset.
     */
    @Override
    public void showDisableSync() {
        SharedPreferencesHelper.savePreferencesFolderSync(sharedPreferences, false);
        checkBoxSyncPreferenceSync.setChecked(false);
        String noFolderSelected = getString(R.string.preference_summary_path_nothing_selected);
        checkBoxSyncPreferenceSync.setSummary(noFolderSelected);
    }

    /**
     * With permission granted, opens the directory chooser with request code 0 so the presenter's
     * result can recognise its reply; otherwise it only requests the permission and starts no
     * chooser.
     */
    @Override
    public void showFolderPicker() {
        if(PermissionHelper.checkPermission(context)){
            final Intent chooserIntent = new Intent(context, DirectoryChooserActivity.class);

            final DirectoryChooserConfig config = DirectoryChooserConfig.builder()
                    .newDirectoryName("Choose a folder")
                    .allowReadOnlyDirectory(true)
                    .allowNewDirectoryNameModification(true)
                    .build();

            chooserIntent.putExtra(DirectoryChooserActivity.EXTRA_CONFIG, config);

            startActivityForResult(chooserIntent, 0);
        } else {
            PermissionHelper.requestPermission(this.getActivity());
        }
    }

    @Override
    public void setPresenter(SettingsContract.Presenter presenter) {
        mPresenterSettings = Preconditions.checkNotNull(presenter);
    }

    /**
     * Returning true marks the click as handled; the delete only starts from the dialog's Yes
     * button, not from this click.
     */
    private void buttonResetPreferenceListener(){
        buttonReset.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showAlertDeleteAll();
                return true;
            }
        });
    }

    private void checkBoxSyncPreferenceListener(){
        checkBoxSyncPreferenceSync.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // The checkbox has already toggled when this listener runs, so checked means the
                // user just switched sync on and a folder must be chosen, while unchecked turns
                // sync off at once.
                if(checkBoxSyncPreferenceSync.isChecked()){
                    mPresenterSettings.openFolderPicker();
                } else {
                    showDisableSync();
                }
                return true;
            }
        });
    }

    private void listTimeChangePreferenceChangeListener() {
        // Add the listener
        listTimeOfChangePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            // This fires whenever the user changes the preference
            @Override
            public boolean onPreferenceChange(final Preference preference, Object newValue) {
                // Grab the new value
                String stringValue = newValue.toString();
                // The raw entry value goes to the presenter, which sets the summary and saves the
                // index parsed from its first word; returning true lets the list keep the new
                // value.
                mPresenterSettings.changeTime(preference, stringValue);
                // Update our UI with the change immediately
                return true;
            }
        });
    }

    private void listWallpaperModePreferenceChangeListener() {
        // Add the listener
        listWallpaperMode.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            // This fires whenever the user changes the preference
            @Override
            public boolean onPreferenceChange(final Preference preference, Object newValue) {
                // Grab the new value
                String stringValue = newValue.toString();
                // Same flow as the time list, but the presenter saves the wallpaper mode index and
                // reschedules nothing.
                mPresenterSettings.changeMode(preference, stringValue);
                // Update our UI with the change immediately
                return true;
            }
        });
    }
}
