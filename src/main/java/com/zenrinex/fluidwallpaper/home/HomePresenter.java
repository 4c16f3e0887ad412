/*
 * Connects the home screen view to the wallpaper repository. It loads wallpapers into the view,
 * handles results from the image and folder pickers, moves wallpapers between shown and hidden
 * states, and starts or stops the periodic wallpaper-change job. start() runs the opening
 * sequence: it prepares a fresh change task, syncs the saved folder or turns synced wallpapers
 * into normal ones, refreshes the service switch, and loads the list. The folder path, folder-sync
 * flag, service flag and layout code (1 grid, 3 list) live in sharedPref, which several methods
 * read and write. Repository results arrive through callbacks, so view updates happen inside them.
 */
package com.zenrinex.fluidwallpaper.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.Switch;

import com.nguyenhoanglam.imagepicker.model.Image;
import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.adapters.WallpaperAdapter;
import com.zenrinex.fluidwallpaper.data.EnumWallpaperState;
import com.zenrinex.fluidwallpaper.data.WallpapersDataSource;
import com.zenrinex.fluidwallpaper.data.WallpapersRepository;
import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;
import com.zenrinex.fluidwallpaper.helpers.SetRandomSavedWallpaperAsync;
import com.zenrinex.fluidwallpaper.helpers.SharedPreferencesHelper;
import com.zenrinex.fluidwallpaper.service.WallpaperSyncJob;
import com.zenrinex.fluidwallpaper.utils.Preconditions;

import java.io.File;
import java.util.ArrayList;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

public class HomePresenter implements HomeContract.Presenter {
    private final WallpapersRepository mWallpapersRepository;
    private final HomeContract.View mWallpaperView;
    private final SharedPreferences sharedPref;
    private String TAG = "HomePresenter";

    HomePresenter(WallpapersRepository wallpapersRepository,
                  HomeContract.View wallpaperView,
                  SharedPreferences sharedPref) {
        mWallpapersRepository = Preconditions.checkNotNull(wallpapersRepository);
        mWallpaperView = Preconditions.checkNotNull(wallpaperView);
        this.sharedPref = sharedPref;

        // Registering with the view comes last, after every field is assigned, so calls the view
        // makes back into the presenter find it fully built.
        mWallpaperView.setPresenter(this);
    }

    @Override
    public void start() {
        // A fresh task is requested first; cancelServiceChangeWallpapers does the same after
        // cancelling, because an AsyncTask instance can be executed only once.
        mWallpaperView.createNewServiceChangeWallpapers();

        // With folder sync on, the saved folder is scanned for new images. With it off, every
        // wallpaper the repository returns as synced is set to SHOW_WALLPAPER, so it stays listed
        // as a normal one.
        if (syncFolderON()) {
            syncForNewImagesInSharedPreferencesPath(sharedPref);
        } else {
            allSyncImagesToNormals();
        }

        updateServiceSwitchView();
        loadAllWallpapers();
    }

    @Override
    public void result(int requestCode, int resultCode, Intent data) {
        // Only the image-picker branch checks data for null.
        boolean gotSelectedImages = requestCode == 100 && resultCode == Activity.RESULT_OK && data != null;
        boolean folderActivityWasOpened = requestCode == FragmentHome.REQUEST_DIRECTORY;
        // This flag ignores the request code, so the folder branch needs it together with
        // folderActivityWasOpened. Unlike the picker branch, data is read here without a null
        // check.
        boolean folderSelected = resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED;

        if (gotSelectedImages) {
            ArrayList<Image> imagesReadyForDB = data.getParcelableArrayListExtra("ImagePickerImages");
            processSelectedImages(imagesReadyForDB);
        } else if (folderActivityWasOpened && folderSelected) {
            String path = data.getStringExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR);
            // The app's own Pictures/FluidWallpapers directory is refused. If the chosen path
            // equals it exactly, isPathAppDefaultFolder shows an error and nothing is saved or
            // scanned.
            File storagePath = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES) + "/FluidWallpapers");

            if (!isPathAppDefaultFolder(path, storagePath))
                processSelectedFolder(path);
        }
    }

    @Override
    public void startServiceChangeWallpapers(final SetRandomSavedWallpaperAsync listenerAsync) {
        Preconditions.checkNotNull(listenerAsync);

        // The service starts only if the repository has shown wallpapers. Otherwise
        // cancelServiceChangeWallpapers returns the view to the disabled state and an error is
        // shown.
        mWallpapersRepository.getWallpapersSHOW(new WallpapersDataSource.LoadWallpapersCallback() {
            @Override
            public void onWallpapersLoaded(ArrayList<Wallpaper> wallpapers) {
                mWallpaperView.showServiceChangeWallpaperEnable();
                // Earlier jobs are cancelled before the new one is scheduled. The task is also
                // executed once right away, rather than waiting for the first scheduled run.
                WallpaperSyncJob.cancelAllJobs();
                listenerAsync.execute();

                // The interval read from preferences is in minutes and is passed to scheduleJob as
                // it stands.
                int time = SharedPreferencesHelper.getPreferencesTimeMinutes(sharedPref);
                Log.d(TAG, "onJobStarted: " + time);
                WallpaperSyncJob.scheduleJob(WallpaperSyncJob.TAG, time);
            }

            @Override
            public void onDataNotAvailable() {
                cancelServiceChangeWallpapers(listenerAsync);
                mWallpaperView.showErrorMessage("No wallpapers added yet");
            }
        });
    }

    @Override
    public void cancelServiceChangeWallpapers(final SetRandomSavedWallpaperAsync listenerAsync) {
        Preconditions.checkNotNull(listenerAsync);

        mWallpaperView.showServiceChangeWallpaperDisabled();
        WallpaperSyncJob.cancelAllJobs();

        // Only a running task is cancelled. Either way the view then creates a new task, since
        // this instance can't be executed again.
        if (listenerAsync.getStatus() == AsyncTask.Status.RUNNING) {
            listenerAsync.cancel(true);
        }

        mWallpaperView.createNewServiceChangeWallpapers();
    }

    @Override
    public void openSettings() {
        mWallpaperView.openSettings();
    }

    @Override
    public void openFolderPicker() {
        mWallpaperView.showFolderPicker();
    }

    @Override
    public void openWallpapersPicker() {
        mWallpaperView.showWallpaperPicker();
    }

    @Override
    public void closeFAB() {
        mWallpaperView.closeMenu();
    }

    /*
        Show all wallpapers
     */
    @Override
    public void loadAllWallpapers() {
        mWallpapersRepository.getWallpapersALL(new WallpapersDataSource.LoadWallpapersCallback() {
            @Override
            public void onWallpapersLoaded(ArrayList<Wallpaper> wallpapers) {
                Log.d(TAG, "onWallpapersLoaded: " + wallpapers.size());
                // The view receives its own copy of the repository list.
                ArrayList<Wallpaper> list = new ArrayList<>(wallpapers);

                mWallpaperView.showWallpapers(list);
                mWallpaperView.hideTextNoWallpapers();
            }

            @Override
            public void onDataNotAvailable() {
                // An empty list is still passed, so the view replaces any wallpapers it showed
                // before.
                mWallpaperView.showWallpapers(new ArrayList<Wallpaper>());
                mWallpaperView.showTextNoWallpapers();
            }
        });
    }

    @Override
    public void openWallpaper(Wallpaper wallpaper) {
        mWallpaperView.openWallpaper(wallpaper);
    }

    @Override
    public void hideWallpaper(Wallpaper wallpaper) {
        EnumWallpaperState state = wallpaper.getState();

        // Each SHOW_ state maps to the matching HIDE_ state, so the wallpaper keeps its origin
        // (normal, sync or downloaded). For example, SHOW_SYNC becomes HIDE_SYNC. Any other state
        // matches no case and is left unchanged.
        switch (state) {
            case SHOW_WALLPAPER:
                mWallpapersRepository.editStateWallpaper(wallpaper,
                        EnumWallpaperState.HIDE_WALLPAPER);
                break;
            case SHOW_SYNC:
                mWallpapersRepository.editStateWallpaper(wallpaper,
                        EnumWallpaperState.HIDE_SYNC);
                break;
            case SHOW_DOWNLOADED:
                mWallpapersRepository.editStateWallpaper(wallpaper,
                        EnumWallpaperState.HIDE_DOWNLOADED);
                break;
        }
    }

    @Override
    public void showWallpaper(Wallpaper wallpaper) {
        EnumWallpaperState state = wallpaper.getState();

        // This is the reverse of hideWallpaper, for example HIDE_DOWNLOADED becomes
        // SHOW_DOWNLOADED. Wallpapers already shown are left as they are.
        switch (state) {
            case HIDE_WALLPAPER:
                mWallpapersRepository.editStateWallpaper(wallpaper,
                        EnumWallpaperState.SHOW_WALLPAPER);
                break;
            case HIDE_SYNC:
                mWallpapersRepository.editStateWallpaper(wallpaper,
                        EnumWallpaperState.SHOW_SYNC);
                break;
            case HIDE_DOWNLOADED:
                mWallpapersRepository.editStateWallpaper(wallpaper,
                        EnumWallpaperState.SHOW_DOWNLOADED);
                break;
        }
    }

    @Override
    public void removeWallpaper(WallpaperAdapter mAdapter, Wallpaper wallpaper, int position) {
        // The adapter drops the item before the repository delete reports back. A failed delete is
        // only logged, so the item stays gone from the list.
        mAdapter.removeWallpaper(wallpaper, position);
        mWallpapersRepository.deleteWallpaper(wallpaper.getWallpaperID(),
                new WallpapersDataSource.DeleteWallpaperCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(String t) {
                        Log.d(TAG, "onFail: " + t);
                    }
                });
    }

    /**
     * Enables/disables the {@link WallpaperSyncJob} when the
     * user switches the {@link Switch}.
     */
    @Override
    public void triggerService(Switch switchService, SetRandomSavedWallpaperAsync listenerJobWallpaperSet) {
        // An unchecked switch leads to a start attempt and a checked one to a cancel. The start
        // path can still end in cancel when no shown wallpapers exist.
        if (!switchService.isChecked()) {
            startServiceChangeWallpapers(listenerJobWallpaperSet);
        } else {
            cancelServiceChangeWallpapers(listenerJobWallpaperSet);
        }
    }

    @Override
    public void syncForNewImagesInSharedPreferencesPath(SharedPreferences sharedPreferences) {
        String path = SharedPreferencesHelper.getPreferencesFoldersPath(sharedPreferences);

        mWallpapersRepository.syncWallpapers(path,
                new WallpapersDataSource.SyncWallpapersCallback() {
                    @Override
                    public void onSuccess(final int added) {
                        // After a successful sync, all wallpapers are queried only to decide
                        // whether to show the toast with the added count. The toast appears only
                        // if at least one wallpaper exists, and the list itself isn't reloaded
                        // here. A failed sync is ignored silently.
                        mWallpapersRepository.getWallpapersALL(new WallpapersDataSource.LoadWallpapersCallback() {
                            @Override
                            public void onWallpapersLoaded(ArrayList<Wallpaper> wallpapers) {
                                mWallpaperView.showToastSyncedWallpapers(added);
                            }

                            @Override
                            public void onDataNotAvailable() {

                            }
                        });
                    }

                    @Override
                    public void onFail(String t) {

                    }
                });
    }

    @Override
    public void updateServiceSwitchView() {
        // The stored service flag, not the job scheduler, decides how the switch is drawn.
        if (SharedPreferencesHelper.getPreferencesService(sharedPref)) {
            mWallpaperView.showEnableSyncSwitch();
        } else {
            mWallpaperView.showDisableSyncSwitch();
        }

        mWallpaperView.updateSwitchMessageSharedPreferences();
    }

    @Override
    public void updateMenuIconIfNeeded(ImageButton item) {
        // Layout code 3 means list, so the grid icon is offered as the way back. Any other stored
        // value, such as 1, shows the list icon.
        boolean isList = SharedPreferencesHelper.getPreferencesLayout(sharedPref) == 3;

        if (isList) {
            item.setImageResource(R.drawable.ic_grid_white_24dp);
        } else {
            //Change menu icon when layout changes
            item.setImageResource(R.drawable.ic_list_white_24dp);
        }
    }

    @Override
    public void setLayoutToGrid(GridLayoutManager gridLayoutManager, ImageButton item) {
        // Grid uses 3 columns but stores code 1, while list uses 1 column but stores code 3. The
        // stored code is therefore not the span count.
        gridLayoutManager.setSpanCount(3);
        SharedPreferencesHelper.savePreferencesLayout(sharedPref, 1);
        updateMenuIconIfNeeded(item);
    }

    @Override
    public void setLayoutToList(GridLayoutManager gridLayoutManager, ImageButton item) {
        gridLayoutManager.setSpanCount(1);
        SharedPreferencesHelper.savePreferencesLayout(sharedPref, 3);
        updateMenuIconIfNeeded(item);
    }

    private boolean syncFolderON() {
        return SharedPreferencesHelper.getPreferencesFolderSync(sharedPref);
    }

    private void allSyncImagesToNormals() {
        // Every wallpaper returned gets SHOW_WALLPAPER whatever its current state. An empty result
        // does nothing.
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

    private void processSelectedFolder(String path) {
        // The path and the sync flag are saved before scanning. Sync therefore stays on with this
        // folder for the next start() even when no images are found.
        SharedPreferencesHelper.savePreferencesFoldersPath(sharedPref, path);
        SharedPreferencesHelper.savePreferencesFolderSync(sharedPref, true);

        mWallpapersRepository.getImagesFromPath(path,
                new WallpapersDataSource.GetImagesFromPathCallback() {
                    @Override
                    public void onImagesFound(ArrayList<Image> images) {
                        // Found images are saved and the empty-list text is hidden, but the list
                        // isn't reloaded here.
                        mWallpapersRepository.saveFolderSelectedImages(images);

                        mWallpaperView.hideTextNoWallpapers();
                        closeFAB();

                    }

                    @Override
                    public void onImagesNotFound() {
                        mWallpaperView.showToastNoWallpapersFound();
                    }
                });
    }

    private void processSelectedImages(ArrayList<Image> imagesReadyForDB) {
        // Picked images are saved as they arrive from the picker result, then the menu closes and
        // the empty-list text is hidden.
        mWallpapersRepository.saveSelectedImages(imagesReadyForDB);
        closeFAB();
        mWallpaperView.hideTextNoWallpapers();
    }

    private boolean isPathAppDefaultFolder(String path, File storagePath) {
        boolean result = false;
        // This is an exact string comparison with the File's path form. For example, the same
        // folder written with a trailing slash would not match.
        if (path.equals(storagePath.getPath())) {
            mWallpaperView.showErrorMessage("That folder has other uses :)");
            result = true;
        }
        return result;
    }

}
