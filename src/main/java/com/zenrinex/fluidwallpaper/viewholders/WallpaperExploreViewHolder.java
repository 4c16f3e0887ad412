/*
 * Shows one remote wallpaper thumbnail in a grid and drives its download UI through four looks:
 * normal, download started, completed and already downloaded. setWallpaperPOJO loads the thumbnail
 * with Glide and picks the look once the image is ready. If the file is already on disk, it is
 * recorded in Realm. If a download is still held by the application, it is reattached to this
 * holder's progress view with a new completion listener. A single tap opens the wallpaper, a
 * double tap starts a download through the listener, and the remove button asks the listener to
 * delete the stored record. All of these read wallpaperPOJO, so setWallpaperPOJO must run before
 * any gesture.
 */
package com.zenrinex.fluidwallpaper.viewholders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenrinex.fluidwallpaper.MyApplication;
import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.data.DataHelper;
import com.zenrinex.fluidwallpaper.data.DownloadWallpaperTask;
import com.zenrinex.fluidwallpaper.data.EnumWallpaperState;
import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;
import com.zenrinex.fluidwallpaper.data.retrofit_objects.WallpaperPOJO;
import com.zenrinex.fluidwallpaper.download_library.AnimatedCircleLoadingView;
import com.zenrinex.fluidwallpaper.interfaces.OnDownloadWallpaper;
import com.zenrinex.fluidwallpaper.interfaces.OnWallpaperExploreClicked;

import io.realm.Realm;

import java.io.File;

public class WallpaperExploreViewHolder extends RecyclerView.ViewHolder {
    private final String TAG = "WallpaperExplore";
    /**
     * Used only to find a running download task by wallpaper id when the holder is bound to an
     * item that is mid-download.
     */
    private final MyApplication myApplication;

    @BindView(R.id.image_preview)
    public DoubleTapImageView iv_preview;

    @BindView(R.id.viewDownloadedBackground)
    public View viewDownloadedBackground;

    @BindView(R.id.downloadView)
    public AnimatedCircleLoadingView downloadProgressView;

    @BindView(R.id.progressDownloading)
    public ContentLoadingProgressBar loadingProgressBar;

    @BindView(R.id.image_remove)
    public ImageView viewRemove;

    @BindView(R.id.constraintImage)
    public ConstraintLayout constraintLayout;

    /**
     * Latest completion listener, replaced on each double tap and on each rebind that finds a
     * running task.
     */
    private OnDownloadWallpaper onDownloadWallpaper;
    private OnWallpaperExploreClicked onWallpaperExploreClicked;
    private WallpaperPOJO wallpaperPOJO;


    public WallpaperExploreViewHolder(MyApplication _myApplication, View itemView, OnWallpaperExploreClicked _onWallpaperExploreClicked) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        onWallpaperExploreClicked = _onWallpaperExploreClicked;
        myApplication = _myApplication;
        setGestureOnImageClick();

        // The spinner starts visible and is hidden by whichever state method the thumbnail load
        // picks. If the load fails, no state method runs, so it stays visible.
        loadingProgressBar.show();
    }

    /**
     * GestureDetector calls onSingleTapConfirmed only after the double-tap timeout passes without
     * a second tap, so a double tap never also opens the wallpaper.
     */
    private void setGestureOnImageClick() {
        iv_preview.gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onWallpaperExploreClicked.onWallpaperClick(wallpaperPOJO);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The row shows started and the item is marked downloading before the listener is
                // called, so a rebind during the download finds isCurrentlyDownloading true and
                // can look the task up.
                showStateDOWNLOAD_STARTED();
                wallpaperPOJO.setDownloading(true);
                onDownloadWallpaper = new OnDownloadWallpaper() {
                    @Override
                    public void onDownloaded() {
                        wallpaperPOJO.setDownloading(false);
                        showStateCOMPLETED();
                    }
                };
                // The progress view is handed over so the download itself can animate it.
                onWallpaperExploreClicked.onWallpaperDownloadClick(wallpaperPOJO, onDownloadWallpaper, downloadProgressView);
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
    }

    /**
     * Builds the file path as the public Pictures directory plus "/FluidWallpapers/" plus id, a
     * dot and fileType. For example, id abc and type jpg gives
     * .../Pictures/FluidWallpapers/abc.jpg. It stores that path with state SHOW_DOWNLOADED. It
     * runs on every bind of a wallpaper already on disk, so the same id can be added repeatedly.
     */
    private void addWallpaperToRealm(WallpaperPOJO wallpaperPOJO) {
        File storagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/FluidWallpapers");
        String pathOfWallpaper = storagePath.getPath() + "/" + wallpaperPOJO.getId() + "." + wallpaperPOJO.getFileType();
        Realm realm = Realm.getDefaultInstance();
        DataHelper.addNewDownloadedWallpaper(realm, wallpaperPOJO.getId(), pathOfWallpaper, EnumWallpaperState.SHOW_DOWNLOADED);
        realm.close();
    }

    private void showStateNORMAL() {
        viewDownloadedBackground.setVisibility(View.GONE);
        loadingProgressBar.hide();

        downloadProgressView.setVisibility(View.GONE);
        viewRemove.setVisibility(View.GONE);
    }

    private void showStateDOWNLOAD_STARTED() {
        viewDownloadedBackground.setVisibility(View.VISIBLE);
        loadingProgressBar.hide();

        downloadProgressView.setVisibility(View.VISIBLE);
        viewRemove.setVisibility(View.GONE);
    }

    /**
     * Unlike the already-downloaded look, this one does not call completed(), so the circle keeps
     * whatever the running download last drew.
     */
    private void showStateCOMPLETED() {
        viewDownloadedBackground.setVisibility(View.VISIBLE);
        viewRemove.setVisibility(View.VISIBLE);
        loadingProgressBar.hide();

        downloadProgressView.setVisibility(View.VISIBLE);
    }

    private void showStateALREADY_DOWNLOADED() {
        viewDownloadedBackground.setVisibility(View.VISIBLE);
        loadingProgressBar.hide();

        downloadProgressView.setVisibility(View.VISIBLE);
        // Puts the circle in its finished look without any download driving it.
        downloadProgressView.completed();
        viewRemove.setVisibility(View.VISIBLE);
    }

    /**
     * The item is stored before the load starts, so gestures see it at once. The look is chosen
     * only when the thumbnail is ready; until then a recycled row keeps the views' previous state.
     */
    public void setWallpaperPOJO(Context context, final WallpaperPOJO wallpaperPOJO) {
        this.wallpaperPOJO = wallpaperPOJO;
        // Used as the row height in pixels. A null value would throw when unboxed at the
        // LayoutParams call.
        final Integer height = wallpaperPOJO.getHeight();

        Glide.with(context)
                .load(wallpaperPOJO.getUrlThumb())
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // A file on disk takes priority over the downloading flag.
                        if (DataHelper.wallpaperAlreadyDownloaded(wallpaperPOJO)) {
                            addWallpaperToRealm(wallpaperPOJO);
                            showStateALREADY_DOWNLOADED();
                        } else {
                            if (wallpaperPOJO.isCurrentlyDownloading()) {
                                // The application keeps running tasks by id. Giving the task this
                                // holder's progress view and a new listener lets a rebound row
                                // follow a download started earlier. If no task is found, the row
                                // shows normal and the flag is left as it is.
                                DownloadWallpaperTask downloadWallpaperTask = myApplication.getDownloadingTask(wallpaperPOJO.getId());
                                if (downloadWallpaperTask != null) {
                                    downloadWallpaperTask.setDownloadProgressView(downloadProgressView);
                                    onDownloadWallpaper = new OnDownloadWallpaper() {
                                        @Override
                                        public void onDownloaded() {
                                            addWallpaperToRealm(wallpaperPOJO);
                                            wallpaperPOJO.setDownloading(false);
                                            showStateCOMPLETED();
                                        }
                                    };
                                    downloadWallpaperTask.setOnDownloadedListener(onDownloadWallpaper);
                                    showStateDOWNLOAD_STARTED();
                                } else
                                    showStateNORMAL();
                            } else
                                showStateNORMAL();
                        }

                        // Returning false lets Glide still set the drawable on iv_preview with the
                        // cross-fade.
                        return false;
                    }
                })
                .into(iv_preview);
        // Full width, the item's height, and a 2 px margin on each side. This replaces the whole
        // params object, so any params constraintLayout had before are dropped.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, height);
        layoutParams.setMargins(2,2,2,2);
        constraintLayout.setLayoutParams(layoutParams);
    }

    /**
     * The listener is called before the Realm instance closes, so it must use the Wallpaper within
     * the call; a Realm object becomes invalid once its instance is closed.
     */
    @OnClick(R.id.image_remove)
    void setOnWallpaperClicked() {
        String id = wallpaperPOJO.getId();
        Realm realm = Realm.getDefaultInstance();
        Wallpaper wallpaper = DataHelper.getWallpaper(realm, id);
        // getAdapterPosition returns NO_POSITION (-1) if the holder is no longer bound to an
        // adapter position.
        onWallpaperExploreClicked.onWallpaperDelete(wallpaper, getAdapterPosition());
        realm.close();
        showStateNORMAL();
    }

    public WallpaperPOJO getWallpaperPOJO() {
        return wallpaperPOJO;
    }
}
