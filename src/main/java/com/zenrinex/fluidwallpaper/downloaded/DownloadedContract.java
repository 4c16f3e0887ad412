/*
 * Defines the presenter and view pair for the downloaded wallpapers screen. The presenter loads,
 * opens, deletes and re-lays out wallpapers and stores the chosen layout, and it calls back into
 * the view to render lists, toggle the empty message and refresh columns. The view receives its
 * presenter through setPresenter from BaseView.
 */
package com.zenrinex.fluidwallpaper.downloaded;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.widget.ImageButton;

import com.zenrinex.fluidwallpaper.BasePresenter;
import com.zenrinex.fluidwallpaper.BaseView;
import com.zenrinex.fluidwallpaper.adapters.WallpaperAdapter;
import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;

import io.realm.Realm;

import java.util.ArrayList;

public interface DownloadedContract {

    interface Presenter extends BasePresenter {

        void loadDownloadedWallpapers();

        void openWallpaper(Wallpaper wallpaper);

        void downloadWallpaper(Wallpaper wallpaper, boolean showOptions);

        void updateMenuIconIfNeeded(ImageButton item);

        void setLayoutToGrid(GridLayoutManager gridLayoutManager, ImageButton item);

        void setLayoutToList(GridLayoutManager gridLayoutManager, ImageButton item);

        void deleteWallpaper(Wallpaper wallpaper);

        /**
         * Takes the screen's context, Realm and adapter, so the presenter can open a dialog and
         * clear the shown list itself.
         */
        void deleteAllDownloadedWallpapers(Context context, Realm realm, WallpaperAdapter mAdapter);
    }

    interface View extends BaseView<Presenter> {

        void showOpenedWallpaper(Wallpaper wallpaper);

        void showNoWallpapers();

        void hideNoWallpapers();

        void showWallpapers(ArrayList<Wallpaper> wallpapers);

        void showUpdatedLayoutColumns();

        void updateViewLayout(ImageButton item);

    }
}
