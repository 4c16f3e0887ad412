/*
 * Defines the two halves of the explore screen's view–presenter pairing. The view exposes paging,
 * title, list, loading and message hooks. The presenter exposes four ranked wallpaper queries plus
 * download, save, preview and delete actions. The presenter drives the view through these calls,
 * and each query result comes back with the same reset flag the view passed in.
 */
package com.zenrinex.fluidwallpaper.explore;

import com.zenrinex.fluidwallpaper.BasePresenter;
import com.zenrinex.fluidwallpaper.BaseView;
import com.zenrinex.fluidwallpaper.MyApplication;
import com.zenrinex.fluidwallpaper.adapters.WallpaperExploreAdapter;
import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;
import com.zenrinex.fluidwallpaper.data.retrofit_objects.WallpaperPOJO;
import com.zenrinex.fluidwallpaper.download_library.AnimatedCircleLoadingView;
import com.zenrinex.fluidwallpaper.interfaces.OnDownloadWallpaper;

import java.util.ArrayList;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface ExploreContract {
    /**
     * Each listing is paired with a title call that names the single favourite category, or gets
     * an empty string when there is none. The show methods receive lists already filtered to
     * favourite categories, plus the reset flag unchanged from the matching load call.
     */
    interface View extends BaseView<Presenter> {
        void onLoadMore(boolean reset);
        void hideOptionsFilter();
        void restoreWallpapers();
        void showPreviewWallpaper(WallpaperPOJO wallpapers);
        void changeTitleToMostViewed(String categoryName);
        void showExploreMostViewed(ArrayList<WallpaperPOJO> wallpaperPOJOS, boolean reset);
        void changeTitleToTopRated(String categoryName);
        void showExploreTopRated(ArrayList<WallpaperPOJO> wallpaperPOJOS, boolean reset);
        void changeTitleToMostFavorited(String categoryName);
        void showExploreMostFavorited(ArrayList<WallpaperPOJO> wallpaperPOJOS, boolean reset);
        void changeTitleToNewest(String categoryName);
        void showExploreNewest(ArrayList<WallpaperPOJO> wallpaperPOJOS, boolean reset);
        void showLoadingIndicator();
        void hideLoadingIndicator();
        void showErrorNoInternetConnection();
        void showSettingCategories();
        void showAlreadyDownloaded();
        void showOptionsFilter();
        void showTutorial();
    }
    /**
     * Page selects which page of results a query requests. deleteWallpaper takes the adapter and
     * row position so that row can be refreshed once the stored record is removed.
     */
    interface Presenter extends BasePresenter {

        void loadExploreMostViewed(int page, boolean reset);
        void loadExploreTopRated(int page, boolean reset);
        void loadExploreMostFavoured(int page, boolean reset);
        void loadExploreNewest(int page, boolean reset);
        void downloadWallpaper(MyApplication application, WallpaperPOJO wallpaperPOJO, OnDownloadWallpaper onDownloadWallpaper, AnimatedCircleLoadingView downloadProgressView);
        void saveWallpaper(String wallpaperID, String path);
        void openWallpaperPreview(WallpaperPOJO wallpapers);
        void deleteWallpaper(Wallpaper wallpaper, int adapterPosition, WallpaperExploreAdapter mWallpapersAdapter);
    }
}
