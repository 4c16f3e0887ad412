/*
 * Shows one wallpaper full screen in a zoomable photo view and lets the user set it as the device
 * wallpaper, or download and later delete a stored copy. onCreate opens a Realm, binds views and
 * calls getSentData, which picks the image source: a stored path when the long id extra matches a
 * Realm record, otherwise the parcelled WallpaperPOJO, whose URL is shown unless its id is already
 * stored. A download runs as a DownloadWallpaperTask registered with the application, so reopening
 * this screen mid-download reattaches its progress view and callback to the same task. A finished
 * download records the file path through the repository and swaps the button icon to delete.
 */
package com.zenrinex.fluidwallpaper.wallpaper_details;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zenrinex.fluidwallpaper.MyApplication;
import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.data.DataHelper;
import com.zenrinex.fluidwallpaper.data.DownloadWallpaperTask;
import com.zenrinex.fluidwallpaper.data.EnumWallpaperState;
import com.zenrinex.fluidwallpaper.data.WallpapersDataSource;
import com.zenrinex.fluidwallpaper.data.WallpapersRepository;
import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;
import com.zenrinex.fluidwallpaper.data.retrofit_objects.WallpaperPOJO;
import com.zenrinex.fluidwallpaper.download_library.AnimatedCircleLoadingView;
import com.zenrinex.fluidwallpaper.helpers.WallpaperSetterHelper;
import com.zenrinex.fluidwallpaper.helpers.WindowHelper;
import com.zenrinex.fluidwallpaper.interfaces.OnDownloadWallpaper;
import com.zenrinex.fluidwallpaper.interfaces.OnWallpaperSet;
import com.zenrinex.fluidwallpaper.service.SetWallpaperAsync;

import io.realm.Realm;

import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Implements OnWallpaperSet, whose showToastWallpaperResult hides the spinner and closes the
 * screen.
 */
public class WallpaperDetailsActivity extends AppCompatActivity implements OnWallpaperSet {

    /**
     * Extra key for the long id of a stored wallpaper; getLong yields 0 when it is absent.
     */
    public static final String ARG_PARAM_ID = "id";
    /**
     * Extra key for the parcelled WallpaperPOJO, read only when the id finds no stored record.
     */
    public static final String ARG_PARAM_ID_WALLPAPER = "image";
    static final String TAG = "WallpaperActivity";

    @BindView(R.id.wallpaper_view)
    PhotoView photoViewWallpaper;
    @BindView(R.id.contentLoadingProgressBar)
    ContentLoadingProgressBar contentLoadingProgressBar;
    @BindView(R.id.constraintViewBar)
    ConstraintLayout constraintViewBar;
    @BindView(R.id.downloadView)
    AnimatedCircleLoadingView downloadView;
    @BindView(R.id.view_SetWallpaper)
    LinearLayout view_SetWallpaper;
    @BindView(R.id.ivDownload)
    ImageView ivDownload;
    @BindView(R.id.viewBackgroundDownloading)
    View viewBackgroundDownloading;

    private WallpapersDataSource mWallpapersRepository;
    private MyApplication myApplication;
    /**
     * Stays null when the screen opens by stored id, which the Glide listener in loadImage checks
     * before reading it.
     */
    WallpaperPOJO wallpaperPOJO;
    /**
     * Opened in onCreate and closed in onDestroy; each DataHelper lookup here goes through it.
     */
    Realm realm;
    /**
     * Holds the stored record last found; each exists() call overwrites it, and deleteWallpaper
     * reads its path and id.
     */
    Wallpaper wallpaperDownloaded;
    /**
     * Rewritten on each matrix change of the photo view and read when setWallpaper builds its
     * task.
     */
    boolean atTheEndOfWallpaper = false;

    @Override
    protected void onResume() {
        super.onResume();
        WindowHelper.hideStatusBarAndMakeNavTransp(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Realm must be open before getSentData, which queries it.
        realm = Realm.getDefaultInstance();
        setContentView(R.layout.activity_wallpaper);
        // Binding has to come before getSentData and the listener setup, since both touch bound
        // views.
        ButterKnife.bind(this);
        mWallpapersRepository = WallpapersRepository.getInstance();
        myApplication = (MyApplication) getApplication();
        WindowHelper.hideStatusBarAndMakeNavTransp(this);
        getSentData();
        // Captured once in a final local so the listener below can read it.
        final int deviceWidth = WindowHelper.getDeviceWidth(this);
        // Tracks whether the visible area is near the right edge of the wallpaper
        photoViewWallpaper.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
            @Override public void onMatrixChanged(RectF rect) {
                // The flag is true when the visible area's right edge falls short of the device
                // width plus WallpaperSetterHelper.offset (1200 pixels). For example, width 1080 and
                // rect.right 2000 give 2280 > 2000, so true. SetWallpaperAsync receives this flag.
                atTheEndOfWallpaper = (deviceWidth + WallpaperSetterHelper.offset) > rect.right;
            }
        });
    }

    /**
     * Chooses among three cases: stored by id, POJO already stored, or POJO not stored, where the
     * download state decides what the button shows.
     */
    private void getSentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            wallpaperDownloaded = DataHelper.getWallpaper(realm, bundle.getLong(ARG_PARAM_ID, 0));
            if (wallpaperDownloaded != null) {
                loadImage(wallpaperDownloaded.getPath());
                // Opened by stored id, the screen hides the download/delete button, so delete is
                // reachable only through the POJO case.
                hideDownloadWallpaper();
            }else{
                wallpaperPOJO = bundle.getParcelable(ARG_PARAM_ID_WALLPAPER);

                // exists() also assigns wallpaperDownloaded, which the next branch reads for its
                // path.
                if(exists(wallpaperPOJO)){
                    // A stored record means no download is pending, so the in-progress flag is
                    // cleared.
                    wallpaperPOJO.setDownloading(false);
                    //set image
                    loadImage(wallpaperDownloaded.getPath());
                    changeStateToDownloaded();
                }else{
                    loadImage(wallpaperPOJO.getUrlImage());

                    if (wallpaperPOJO.isCurrentlyDownloading()) {
                        // The application keeps running tasks by wallpaper id, letting a reopened
                        // screen find a download started from an earlier one.
                        DownloadWallpaperTask task = myApplication.getDownloadingTask(wallpaperPOJO.getId());

                        // With no registered task and nothing stored, the download did not finish:
                        // the flag is cleared and the control shows download.
                        if (task == null) {
                            wallpaperPOJO.setDownloading(false);
                            changeStateToNormal();
                        } else {
                            // Points the running task at this screen's progress view and callback
                            // so progress and completion show here.
                            task.setDownloadProgressView(downloadView);
                            contentLoadingProgressBar.hide();
                            task.setCallback(new OnDownloadWallpaper() {
                                @Override
                                public void onDownloaded() {
                                    // Rebuilds the target path from id and file type the same way
                                    // onViewClicked does.
                                    File fileWholeWallpaper = getFileFromWallpaper(wallpaperPOJO);
                                    saveWallpaper(wallpaperPOJO.getId(), fileWholeWallpaper.getPath());
                                    changeStateToDownloaded();
                                    downloadView.setVisibility(View.GONE);
                                    downloadView.resetLoading();
                                    ivDownload.setClickable(true);
                                    wallpaperPOJO.setDownloading(false);
                                    viewBackgroundDownloading.setVisibility(View.GONE);
                                    showToolBar();
                                }
                            });
                        }
                    } else {
                        changeStateToNormal();
                    }
                }
            }
        }
    }

    /**
     * Looks up by the POJO's id and keeps the result in wallpaperDownloaded as a side effect that
     * callers rely on.
     */
    private boolean exists(WallpaperPOJO wallpaperPOJO) {
        wallpaperDownloaded = DataHelper.getWallpaper(realm, wallpaperPOJO.getId());
        return wallpaperDownloaded != null;
    }

    private void loadImage(String path) {
        // Accepts either a local path or a URL; all data is cached on disk and no transform or
        // animation is applied.
        Glide.with(this).load(path)
                .apply(new RequestOptions().dontTransform().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(new RequestListener<Drawable>() {
                    @Override public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure itself; the spinner is not
                        // hidden on this path.
                        return false;
                    }

                    @Override public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // enableSetWallpaper shows the toolbar, so during a download hideToolBar
                        // must follow it to bring the overlay back.
                        if(wallpaperPOJO != null && wallpaperPOJO.isCurrentlyDownloading()){
                            enableSetWallpaper();
                            hideToolBar();
                        } else{
                            enableSetWallpaper();
                        }
                        // False lets Glide still put the drawable into the photo view.
                        return false;
                    }
                })
                .into(photoViewWallpaper);
        // Set after the request starts; only the scale type changes, not the listener behaviour.
        photoViewWallpaper.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * The toolbar and the downloading overlay are always toggled as opposites.
     */
    private void hideToolBar(){
        constraintViewBar.setVisibility(View.GONE);
        viewBackgroundDownloading.setVisibility(View.VISIBLE);
    }

    private void showToolBar(){
        constraintViewBar.setVisibility(View.VISIBLE);
        viewBackgroundDownloading.setVisibility(View.GONE);
    }

    /**
     * Called once an image is ready, ending the loading state shown since the layout was inflated.
     */
    private void enableSetWallpaper() {
        contentLoadingProgressBar.hide();
        showToolBar();
    }

    @Override
    public void onBackPressed() {
        // Restores the default window state before the activity finishes.
        WindowHelper.showDefaultWindow(this);
        super.onBackPressed();
    }

    @Override
    public void showToastWallpaperResult(Boolean set) {
        // Hides the spinner that setWallpaper showed, reports with a toast and closes the screen.
        contentLoadingProgressBar.hide();
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
        finish();
    }

    @OnClick({R.id.view_SetWallpaper, R.id.ivDownload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_SetWallpaper:
                setWallpaper();
                break;
            case R.id.ivDownload:
                // The same button downloads when no record exists for the POJO and deletes
                // otherwise; exists() here also refreshes wallpaperDownloaded for deleteWallpaper.
                if (!exists(wallpaperPOJO)) {
                    downloadView.setVisibility(View.VISIBLE);
                    viewBackgroundDownloading.setVisibility(View.VISIBLE);
                    // Stays unclickable until onDownloaded, so a second tap cannot start another
                    // task.
                    ivDownload.setClickable(false);
                    wallpaperPOJO.setDownloading(true);
                    hideToolBar();
                    DownloadWallpaperTask download = new DownloadWallpaperTask(wallpaperPOJO, new OnDownloadWallpaper() {
                        @Override
                        public void onDownloaded() {
                            saveWallpaper(wallpaperPOJO.getId(), getFileFromWallpaper(wallpaperPOJO).getPath());
                            changeStateToDownloaded();
                            downloadView.setVisibility(View.GONE);
                            downloadView.resetLoading();
                            ivDownload.setClickable(true);
                            wallpaperPOJO.setDownloading(false);
                            viewBackgroundDownloading.setVisibility(View.GONE);
                            showToolBar();
                        }
                    }, downloadView,myApplication);
                    // Runs on the thread pool executor rather than AsyncTask's default serial one,
                    // so it does not queue behind other serial tasks.
                    download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    // Registered so getSentData can reattach to this task if the screen is
                    // reopened.
                    myApplication.addAsyncTaskToList(download);
                } else {
                    deleteWallpaper();
                }
                break;
        }
    }

    private void setWallpaper() {
        // The spinner shown here is hidden in showToastWallpaperResult; atTheEndOfWallpaper is
        // read at tap time.
        contentLoadingProgressBar.show();
        SetWallpaperAsync setWallpaperAsync = new SetWallpaperAsync(this, this, photoViewWallpaper,atTheEndOfWallpaper);
        setWallpaperAsync.execute();
    }

    public void deleteWallpaper() {
        // Needs wallpaperDownloaded set beforehand by exists() or getSentData; the path is copied
        // into a final local for the callback, which deletes the file and closes the screen only
        // after the repository reports success.
        final String path = wallpaperDownloaded.getPath();
        mWallpapersRepository.deleteWallpaper(wallpaperDownloaded.getWallpaperID(), new WallpapersDataSource.DeleteWallpaperCallback() {
            @Override
            public void onSuccess() {
                File file = new File(path);
                file.delete();
                finish();
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    @NonNull
    private File getFileFromWallpaper(WallpaperPOJO wallpaperPOJO) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + "/FluidWallpapers");
        // For id "abc" and file type "jpg", this gives <Pictures>/FluidWallpapers/abc.jpg.
        String pathOfWallpaper = dir.getPath() + "/" + wallpaperPOJO.getId() + "." + wallpaperPOJO.getFileType();
        return new File(pathOfWallpaper);
    }

    public void saveWallpaper(String id, String uriPath) {
        // Records the path with the SHOW_DOWNLOADED state so later lookups by id find the stored
        // copy.
        mWallpapersRepository.changeStateOfWallpaperToDOWNLOADED(id, uriPath, EnumWallpaperState.SHOW_DOWNLOADED);
    }

    private void changeStateToDownloaded() {
        // The delete icon marks that the next tap on the button calls deleteWallpaper.
        ivDownload.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_delete));
    }

    private void changeStateToNormal() {
        // The download icon marks that the next tap starts a download.
        ivDownload.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_download));
    }

    private void hideDownloadWallpaper() {
        ivDownload.setVisibility(View.GONE);
    }
}
