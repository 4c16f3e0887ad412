/*
 * Drives the downloaded wallpapers screen by reading downloaded wallpapers from
 * WallpapersRepository and handing them to the view. It stores the grid or list choice in
 * SharedPreferences, using 1 for three columns and 3 for one column, and sets the matching toolbar
 * icon. Deleting one wallpaper removes its repository record and then its file. Deleting all of
 * them happens only after the user confirms in a dialog. The constructor registers itself with the
 * view, so building it is enough to wire both sides.
 */
package com.zenrinex.fluidwallpaper.downloaded;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.widget.ImageButton;

import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.adapters.WallpaperAdapter;
import com.zenrinex.fluidwallpaper.data.WallpapersDataSource;
import com.zenrinex.fluidwallpaper.data.WallpapersRepository;
import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;
import com.zenrinex.fluidwallpaper.helpers.SharedPreferencesHelper;
import com.zenrinex.fluidwallpaper.utils.Preconditions;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;

public class DownloadedPresenter implements DownloadedContract.Presenter {

    private final WallpapersRepository mWallpapersRepository;
    private final DownloadedContract.View mWallpaperView;
    private final SharedPreferences sharedPref;

    /**
     * The repository and view are null-checked, but the preferences object is stored as given and
     * used later by every layout call.
     */
    DownloadedPresenter(@NonNull WallpapersRepository wallpapersRepository, @NonNull DownloadedContract.View view, SharedPreferences sharePref) {

        mWallpapersRepository = Preconditions.checkNotNull(wallpapersRepository);
        mWallpaperView = Preconditions.checkNotNull(view);
        sharedPref = sharePref;
        mWallpaperView.setPresenter(this);

    }

    @Override
    public void start() {
        loadDownloadedWallpapers();
    }

    @Override
    public void loadDownloadedWallpapers() {

        mWallpapersRepository.getDownloadedWallpapers(new WallpapersDataSource.LoadWallpapersCallback() {
            @Override
            public void onWallpapersLoaded(ArrayList<Wallpaper> downloaded_wallpapers) {
                // Copied into a new ArrayList, so later removals in the view do not change the
                // list the repository passed in.
                ArrayList<Wallpaper> downloadedWallpapers = new ArrayList<>(downloaded_wallpapers);
                mWallpaperView.showWallpapers(downloadedWallpapers);
                mWallpaperView.hideNoWallpapers();
            }

            @Override
            public void onDataNotAvailable() {
                // An empty list is still sent, so the view swaps in an empty adapter before the
                // message is shown.
                mWallpaperView.showWallpapers(new ArrayList<Wallpaper>());
                mWallpaperView.showNoWallpapers();
            }
        });

    }

    @Override
    public void openWallpaper(Wallpaper wallpaper) {
        mWallpaperView.showOpenedWallpaper(wallpaper);
    }

    @Override
    public void downloadWallpaper(Wallpaper wallpaper, boolean showOptions) {
        mWallpapersRepository.changeStateOfWallpaperToDOWNLOADED(wallpaper);
    }

    @Override
    public void updateMenuIconIfNeeded(ImageButton item) {
        // a stored layout value of 3 means the single-column list layout
        boolean is_list = (SharedPreferencesHelper.getPreferencesLayout(sharedPref) == 3);
        // The icon shows the other layout. A stored 3 (list) gives the grid icon, and any other
        // value gives the list icon.
        if(is_list) item.setImageResource(R.drawable.ic_grid_white_24dp);
        else        item.setImageResource(R.drawable.ic_list_white_24dp);
    }

    @Override
    public void setLayoutToGrid(GridLayoutManager gridLayoutManager, ImageButton btnChangeLayout) {
        gridLayoutManager.setSpanCount(3);
        // Saved before updateMenuIconIfNeeded, because that method reads the preference back to
        // choose the icon.
        SharedPreferencesHelper.savePreferencesLayout(sharedPref, 1);
        updateMenuIconIfNeeded(btnChangeLayout);
    }

    @Override
    public void setLayoutToList(GridLayoutManager gridLayoutManager, ImageButton btnChangeLayout) {
        gridLayoutManager.setSpanCount(1);
        // Span 1 is paired with the stored value 3, which updateMenuIconIfNeeded and the fragment
        // both read as list.
        SharedPreferencesHelper.savePreferencesLayout(sharedPref, 3);
        this.updateMenuIconIfNeeded(btnChangeLayout);
    }

    @Override
    public void deleteWallpaper(Wallpaper wallpaper) {
        // The path is read into a final local before the record is deleted, so the callback can
        // still remove the file.
        final String path = wallpaper.getPath();
        // The file is removed only in onSuccess. If the repository reports failure, both the file
        // and any message are left untouched.
        mWallpapersRepository.deleteWallpaper(wallpaper.getWallpaperID(), new WallpapersDataSource.DeleteWallpaperCallback() {
            @Override
            public void onSuccess() {
                //delete wallpaper file from storage
                File fileToDelete = new File(path);
                fileToDelete.delete();
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    @Override
    public void deleteAllDownloadedWallpapers(final Context context, final Realm realm, final WallpaperAdapter mAdapter) {

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.alert_delete_title_downloaded);
        alert.setMessage(R.string.alert_delete_message_downloaded);
        // On Yes, this deletes every downloaded record, clears the adapter, empties the pictures
        // folder and then shows the empty message.
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                mWallpapersRepository.getDownloadedWallpapers(new WallpapersDataSource.LoadWallpapersCallback() {
                    @Override
                    public void onWallpapersLoaded(ArrayList<Wallpaper> wallpapers) {
                        for(Wallpaper wallpaper : wallpapers){
                            // This overload takes no callback, so files are not removed per record
                            // here. The folder sweep below removes them instead.
                            mWallpapersRepository.deleteWallpaper(wallpaper.getWallpaperID());
                        }
                        mAdapter.removeAllWallpapers();
                    }

                    @Override
                    public void onDataNotAvailable() {

                    }
                });

                // The folder is the public Pictures directory plus "/FluidWallpapers". Every entry
                // in it is deleted, whether or not a record points to it.
                File dir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES) + "/FluidWallpapers");
                String[] children = dir.list();
                // File.list() returns null when the folder does not exist or is not a directory,
                // and in that case nothing is deleted.
                if (children != null) {
                    for (int i = 0; i < children.length; i++) {
                        String filename = children[i];
                        new File(dir, filename).delete();
                    }
                }

                // Shown even when onDataNotAvailable fired, so the screen ends in the empty state
                // either way.
                mWallpaperView.showNoWallpapers();

            }
        });
        // show() is called on the chained builder. Nothing is deleted until the positive button is
        // pressed.
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                //Nothing happens
            }
        }).show();
    }
}
