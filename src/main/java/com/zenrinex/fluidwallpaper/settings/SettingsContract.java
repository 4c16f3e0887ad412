/*
 * Pairs the settings presenter and view: the view side only touches widgets, dialogs, toasts and
 * the sync flag it mirrors, while the presenter side handles parsing, storage, the repository and
 * the sync job, and tells the view what to show.
 */
package com.zenrinex.fluidwallpaper.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;

import com.zenrinex.fluidwallpaper.BasePresenter;
import com.zenrinex.fluidwallpaper.BaseView;

import io.realm.Realm;

public interface SettingsContract {

    interface Presenter extends BasePresenter{

        void result(int requestCode, int resultCode, Intent data);

        void loadSavedSettings();

        void changeTime(Preference preference, String stringValue);

        void changeMode(Preference preference, String stringValue);

        void openFolderPicker();

        void changePathOfSync(String path);

        void updateServiceJob();

        /**
         * Takes the caller's Realm and the open dialog so the dialog can be closed once the reset
         * finishes.
         */
        void removeAllWallpapers(Realm realm, DialogInterface dialog);

    }

    interface View extends BaseView<Presenter>{

        void setChangeTimeStringPreferences();

        void setChangeMODEStringPreferences();

        void showMessageAllErased();

        void showAlertDeleteAll();

        void hideAlertDeleteAll(DialogInterface dialog);

        void showCheckedSync(String path);

        void showDisableSync();

        void showFolderPicker();
    }
}
