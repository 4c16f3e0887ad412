/*
 * Defines the two-way contract between the home screen view and its presenter: View exposes
 * display actions for the list, pickers, toasts, service switch and layout, and Presenter receives
 * user actions and activity results. FragmentHome implements View and forwards clicks, results and
 * wallpaper callbacks to Presenter, which updates the View through these methods. Several
 * presenter methods take live widgets, the layout manager or the adapter as arguments, so the
 * presenter changes those objects directly.
 */
package com.zenrinex.fluidwallpaper.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.GridLayoutManager;
import android.widget.ImageButton;
import android.widget.Switch;

import com.zenrinex.fluidwallpaper.BasePresenter;
import com.zenrinex.fluidwallpaper.BaseView;
import com.zenrinex.fluidwallpaper.adapters.WallpaperAdapter;
import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;
import com.zenrinex.fluidwallpaper.helpers.SetRandomSavedWallpaperAsync;

import java.util.ArrayList;

public interface HomeContract {

  /**
   * Inherits setPresenter from BaseView, which FragmentHome uses to replace its presenter.
   */
  interface View extends BaseView<Presenter> {

    void showWallpapers(ArrayList<Wallpaper> wallpapersList);

    void openWallpaper(Wallpaper wallpaper);

    void closeMenu();

    void showFolderPicker();

    void showErrorMessage(String error);

    void showEnableSyncSwitch();

    void showDisableSyncSwitch();

    /**
     * Refreshes the service status label from the stored time preference.
     */
    void updateSwitchMessageSharedPreferences();

    /**
     * Switches between a one-column list and a multi-column grid based on the current span count.
     */
    void updateViewLayout(ImageButton item);

    void showWallpaperPicker();

    void showToastNoWallpapersFound();

    void showTextNoWallpapers();

    void hideTextNoWallpapers();

    void showToastSyncedWallpapers(int size);

    void showToastSuccessfullyDeletedWallpaper();

    void showServiceChangeWallpaperDisabled();

    void showServiceChangeWallpaperEnable();

    /**
     * Creates the job object the presenter later receives for triggering or cancelling.
     */
    void createNewServiceChangeWallpapers();

    void openSettings();

    void showUpdatedLayoutColumns();

  }

  interface Presenter extends BasePresenter {

    void openWallpaper(Wallpaper wallpaper);

    void closeFAB();

    void openFolderPicker();

    void openWallpapersPicker();

    void syncForNewImagesInSharedPreferencesPath(SharedPreferences sharedPref);

    void updateServiceSwitchView();

    /**
     * Receives the switch widget and the current job object, which may be null.
     */
    void triggerService(Switch switchService, SetRandomSavedWallpaperAsync listener);

    void updateMenuIconIfNeeded(ImageButton item);

    void setLayoutToList(GridLayoutManager gridLayoutManager, ImageButton item);

    void setLayoutToGrid(GridLayoutManager gridLayoutManager, ImageButton item);

    void hideWallpaper(Wallpaper wallpaper);

    void loadAllWallpapers();

    void removeWallpaper(WallpaperAdapter adapter, Wallpaper wallpaper, int position);

    void showWallpaper(Wallpaper wallpaper);

    void cancelServiceChangeWallpapers(SetRandomSavedWallpaperAsync listener);

    void startServiceChangeWallpapers(SetRandomSavedWallpaperAsync listener);

    void openSettings();

    /**
     * Receives raw activity results from both pickers, including the directory chooser's
     * REQUEST_DIRECTORY code.
     */
    void result(int requestCode, int resultCode, Intent data);
  }

}
