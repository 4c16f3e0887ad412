/*
 * Binds the activity's annotated fields to views found by id and routes clicks on the
 * set-wallpaper area and the download button to onViewClicked. Each lookup throws if the view is
 * missing or of the wrong type, naming the field in the message. unbind clears the fields and
 * listeners once and throws on a second call.
 */
package com.zenrinex.fluidwallpaper.wallpaper_details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.download_library.AnimatedCircleLoadingView;

import uk.co.senab.photoview.PhotoView;

public class WallpaperDetailsActivity_ViewBinding implements Unbinder {
  private WallpaperDetailsActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View view2131689642;

  private View view2131689643;

  @UiThread
  public WallpaperDetailsActivity_ViewBinding(WallpaperDetailsActivity target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WallpaperDetailsActivity_ViewBinding(final WallpaperDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.photoViewWallpaper = Utils.findRequiredViewAsType(source, R.id.wallpaper_view, "field 'photoViewWallpaper'", PhotoView.class);
    target.contentLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.contentLoadingProgressBar, "field 'contentLoadingProgressBar'", ContentLoadingProgressBar.class);
    target.constraintViewBar = Utils.findRequiredViewAsType(source, R.id.constraintViewBar, "field 'constraintViewBar'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.view_SetWallpaper, "field 'view_SetWallpaper' and method 'onViewClicked'");
    target.view_SetWallpaper = Utils.castView(view, R.id.view_SetWallpaper, "field 'view_SetWallpaper'", LinearLayout.class);
    view2131689642 = view;
    // DebouncingOnClickListener drops rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDownload, "field 'ivDownload' and method 'onViewClicked'");
    target.ivDownload = Utils.castView(view, R.id.ivDownload, "field 'ivDownload'", ImageView.class);
    view2131689643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View, since the field needs no subtype.
    target.viewBackgroundDownloading = Utils.findRequiredView(source, R.id.viewBackgroundDownloading, "field 'viewBackgroundDownloading'");
    target.downloadView = Utils.findRequiredViewAsType(source, R.id.downloadView, "field 'downloadView'", AnimatedCircleLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WallpaperDetailsActivity target = this.target;
    // A null target marks bindings already cleared, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoViewWallpaper = null;
    target.contentLoadingProgressBar = null;
    target.constraintViewBar = null;
    target.view_SetWallpaper = null;
    target.ivDownload = null;
    target.viewBackgroundDownloading = null;
    target.downloadView = null;

    // Removing the listeners stops the views from keeping a reference to the activity.
    view2131689642.setOnClickListener(null);
    view2131689642 = null;
    view2131689643.setOnClickListener(null);
    view2131689643 = null;
  }
}
