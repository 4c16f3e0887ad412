/*
 * Fetches ranked wallpaper pages over the network, narrows them to favourite categories and pushes
 * them to the explore view; it also handles downloads, downloaded-state records and deletions.
 * Each load method sets the view title from the single favourite category, if there is exactly
 * one, and passes that category and the page to the request helper. On success it filters the
 * results and shows them, then the tutorial; on failure it reports no connection. Downloads reuse
 * a file already on external storage when present and otherwise start a background task; both
 * paths record the wallpaper as downloaded before notifying the caller.
 */
package com.zenrinex.fluidwallpaper.explore;

import android.os.AsyncTask;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenrinex.fluidwallpaper.MyApplication;
import com.zenrinex.fluidwallpaper.adapters.WallpaperExploreAdapter;
import com.zenrinex.fluidwallpaper.data.CategoriesRepository;
import com.zenrinex.fluidwallpaper.data.DownloadWallpaperTask;
import com.zenrinex.fluidwallpaper.data.EnumWallpaperState;
import com.zenrinex.fluidwallpaper.data.WallpapersDataSource;
import com.zenrinex.fluidwallpaper.data.WallpapersRepository;
import com.zenrinex.fluidwallpaper.data.realm_objects.Category;
import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;
import com.zenrinex.fluidwallpaper.data.retrofit_objects.WallpaperPOJO;
import com.zenrinex.fluidwallpaper.download_library.AnimatedCircleLoadingView;
import com.zenrinex.fluidwallpaper.interfaces.OnDownloadWallpaper;
import com.zenrinex.fluidwallpaper.retrofit.RetrofitCallbacks;
import com.zenrinex.fluidwallpaper.retrofit.RetrofitHelper;
import com.zenrinex.fluidwallpaper.utils.Preconditions;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;

/**
 * Listens to user actions from the UI, retrieves the data and updates the
 * UI as required.
 */
public class ExplorePresenter implements ExploreContract.Presenter {

    private final WallpapersRepository mWallpapersRepository;
    private final CategoriesRepository mCategoriesRepository;
    private final ExploreContract.View mWallpaperView;
    /**
     * Read only by the favourite filter; this class neither opens nor closes it.
     */
    private Realm realm;

    /**
     * The view receives this presenter only after every field is assigned, so a view that calls
     * back during setPresenter sees a complete object. The categories repository is used on every
     * load, so it must be non-null too.
     */
    ExplorePresenter(Realm realm, @NonNull WallpapersRepository wallpapersRepository, CategoriesRepository categoriesRepository, @NonNull ExploreContract.View wallpaperView) {
        mWallpapersRepository = Preconditions.checkNotNull(wallpapersRepository);
        mCategoriesRepository = categoriesRepository;
        mWallpaperView = Preconditions.checkNotNull(wallpaperView);
        this.realm = realm;
        this.mWallpaperView.setPresenter(this);
    }

    @Override
    public void start() {
        // Resetting the shared page counter before asking the view to load with reset true
        // restarts paging at page 0.
        FragmentExplore.currentPage = 0;
        mWallpaperView.onLoadMore(true);
    }

    /* Get new x most viewed wallpapers. */
    @Override
    public void loadExploreMostViewed(final int page, final boolean reset) {
        // A null category gives an empty title and is passed as is to the request helper.
        Category category = getCategoryIfOne();
        mWallpaperView.changeTitleToMostViewed(category != null ? category.getName() : "");
        RetrofitHelper.getMostViewed(new RetrofitCallbacks.getWallpapers() {
            @Override
            public void onWallpapersLoaded(ArrayList<WallpaperPOJO> wallpaperPOJOS) {
                // The filter runs on every page, so a page may show fewer items than were fetched,
                // or none; for example, 20 results with 5 in favourite categories shows 5.
                ArrayList<WallpaperPOJO> filtered = getFilteredWallpaperPOJOS(wallpaperPOJOS);
                mWallpaperView.showExploreMostViewed(filtered, reset);
                // The tutorial call follows every successful load, not just the first.
                mWallpaperView.showTutorial();
            }

            @Override
            public void onErrorGettingWallpapers() {
                // Any request failure is reported to the user as a missing connection.
                mWallpaperView.showErrorNoInternetConnection();
            }
        }, category, page);
    }

    /**
     * Same flow as the most-viewed load, differing only in request helper, title call and show
     * method; the two loads below follow it too.
     */
    @Override
    public void loadExploreTopRated(final int page, final boolean reset) {
        Category category = getCategoryIfOne();
        mWallpaperView.changeTitleToTopRated(category != null ? category.getName() : "");
        RetrofitHelper.getTopRated(new RetrofitCallbacks.getWallpapers() {
            @Override
            public void onWallpapersLoaded(ArrayList<WallpaperPOJO> wallpaperPOJOS) {
                ArrayList<WallpaperPOJO> filtered = getFilteredWallpaperPOJOS(wallpaperPOJOS);
                mWallpaperView.showExploreTopRated(filtered, reset);
                mWallpaperView.showTutorial();
            }

            @Override
            public void onErrorGettingWallpapers() {
                mWallpaperView.showErrorNoInternetConnection();
            }
        }, category, page);
    }

    @Override
    public void loadExploreMostFavoured(final int page, final boolean reset) {
        Category category = getCategoryIfOne();
        mWallpaperView.changeTitleToMostFavorited(category != null ? category.getName() : "");
        RetrofitHelper.getFavorites(new RetrofitCallbacks.getWallpapers() {
            @Override
            public void onWallpapersLoaded(ArrayList<WallpaperPOJO> wallpaperPOJOS) {
                ArrayList<WallpaperPOJO> filtered = getFilteredWallpaperPOJOS(wallpaperPOJOS);
                mWallpaperView.showExploreMostFavorited(filtered, reset);
                mWallpaperView.showTutorial();
            }

            @Override
            public void onErrorGettingWallpapers() {
                mWallpaperView.showErrorNoInternetConnection();
            }
        }, category, page);
    }

    @Override
    public void loadExploreNewest(final int page, final boolean reset) {
        Category category = getCategoryIfOne();
        mWallpaperView.changeTitleToNewest(category != null ? category.getName() : "");
        RetrofitHelper.getNewest(new RetrofitCallbacks.getWallpapers() {
            @Override
            public void onWallpapersLoaded(ArrayList<WallpaperPOJO> wallpaperPOJOS) {
                ArrayList<WallpaperPOJO> filtered = getFilteredWallpaperPOJOS(wallpaperPOJOS);
                mWallpaperView.showExploreNewest(filtered, reset);
                mWallpaperView.showTutorial();
            }

            @Override
            public void onErrorGettingWallpapers() {
                mWallpaperView.showErrorNoInternetConnection();
            }
        }, category, page);
    }

    @Override
    public void downloadWallpaper(MyApplication myApplication, final WallpaperPOJO wallpaperPOJO, final OnDownloadWallpaper onDownloadWallpaper, AnimatedCircleLoadingView downloadProgressView) {
        // The target file is derived from id and file type before any network work, so a file left
        // by an earlier download is reused instead of fetched again.
        final File fileWallpaper = getFileFromWallpaper(wallpaperPOJO);
        if (fileWallpaper.exists()) {
            saveAndChangeStateToDownloaded(wallpaperPOJO, onDownloadWallpaper, fileWallpaper);
        }
        else {
            downloadWallpaper(myApplication, wallpaperPOJO, onDownloadWallpaper, fileWallpaper, downloadProgressView);
        }
    }

    @Override
    public void saveWallpaper(String name, String path) {
        // Callers pass the wallpaper id as the first argument; the record is marked downloaded
        // with this path and the SHOW_DOWNLOADED state.
        mWallpapersRepository.changeStateOfWallpaperToDOWNLOADED(name, path, EnumWallpaperState.SHOW_DOWNLOADED);
    }

    @Override
    public void openWallpaperPreview(WallpaperPOJO wallpaperPOJO) {
        mWallpaperView.showPreviewWallpaper(wallpaperPOJO);
    }

    @Override
    public void deleteWallpaper(Wallpaper wallpaper, final int adapterPosition, final WallpaperExploreAdapter mWallpapersAdapter) {
        // The path is read before the repository call, so the callback needs only the captured
        // string, not the wallpaper object.
        final String path = wallpaper.getPath();
        mWallpapersRepository.deleteWallpaper(wallpaper.getWallpaperID(), new WallpapersDataSource.DeleteWallpaperCallback() {
            @Override
            public void onSuccess() {
                File file = new File(path);
                // The file on disk is removed only after the repository reports the record
                // deleted.
                file.delete();
                // The row is notified as changed rather than removed, so it stays in the list and
                // is re-bound in place.
                mWallpapersAdapter.notifyItemChanged(adapterPosition);
            }

            @Override
            public void onFail(String s) {

            }
        });
    }

    @Nullable
    private Category getCategoryIfOne() {
        Category category = null;
        // Only exactly one favourite yields a category; with 0 or 3 favourites this returns null,
        // so loads get a null category and an empty title.
        if (mCategoriesRepository.getFavouriteCategoriesCount() == 1) {
            category = mCategoriesRepository.getFavouriteCategories().get(0);
        }
        return category;
    }

    @NonNull
    private ArrayList<WallpaperPOJO> getFilteredWallpaperPOJOS(ArrayList<WallpaperPOJO> wallpaperPOJOS) {
        ArrayList<WallpaperPOJO> filtered = new ArrayList<>();
        for (WallpaperPOJO wallpaperPOJO : wallpaperPOJOS) {
            // Every result must carry a category, since it is dereferenced without a check;
            // favourite status is looked up through the presenter's Realm.
            if (wallpaperPOJO.getCategory().isFavourite(realm)) {
                filtered.add(wallpaperPOJO);
            }
        }
        return filtered;
    }

    @NonNull
    private File getFileFromWallpaper(WallpaperPOJO wallpaperPOJO) {
        // Files live in a FluidWallpapers folder under the shared Pictures directory; this only
        // builds the path and does not create the folder.
        File storagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/FluidWallpapers");
        // For example, id 42 with type jpg gives .../Pictures/FluidWallpapers/42.jpg.
        String pathOfWallpaper = storagePath.getPath() + "/" + wallpaperPOJO.getId() + "." + wallpaperPOJO.getFileType();
        return new File(pathOfWallpaper);
    }

    private void downloadWallpaper(MyApplication myApplication, final WallpaperPOJO wallpaperPOJO, final OnDownloadWallpaper onDownloadWallpaper, final File fileWallpaper, AnimatedCircleLoadingView downloadProgressView) {
        // The caller's callback is wrapped so the downloaded state is recorded with the final path
        // before the caller is told.
        DownloadWallpaperTask download = new DownloadWallpaperTask(wallpaperPOJO, new OnDownloadWallpaper() {
            @Override
            public void onDownloaded() {
                saveWallpaper(wallpaperPOJO.getId(), fileWallpaper.getPath());
                onDownloadWallpaper.onDownloaded();
            }
        }, downloadProgressView, myApplication);
        // The thread pool executor lets several downloads run at once instead of queueing on
        // AsyncTask's serial default executor.
        download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The running task is also handed to the application's task list.
        myApplication.addAsyncTaskToList(download);
    }

    private void saveAndChangeStateToDownloaded(WallpaperPOJO wallpaperPOJO, OnDownloadWallpaper onDownloadWallpaper, File fileWallpaper) {
        // Same order as a fresh download: record the state, then notify. The extra message tells
        // the user nothing was fetched.
        saveWallpaper(wallpaperPOJO.getId(), fileWallpaper.getPath());
        mWallpaperView.showAlreadyDownloaded();
        onDownloadWallpaper.onDownloaded();
    }

}
