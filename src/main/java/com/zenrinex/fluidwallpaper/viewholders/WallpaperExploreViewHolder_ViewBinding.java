/*
 * Binds the explore holder's annotated fields to views found in the row and routes clicks on the
 * remove image to setOnWallpaperClicked. unbind undoes both. Each required lookup throws when its
 * id is missing from the layout, and the quoted text names the field or method in that error.
 * Wrapping the click in DebouncingOnClickListener filters rapid repeated clicks, so a quick double
 * press on remove does not fire the delete twice.
 */
package com.zenrinex.fluidwallpaper.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.download_library.AnimatedCircleLoadingView;

public class WallpaperExploreViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private WallpaperExploreViewHolder target;

  /**
   * Kept only so unbind can detach the listener attached here.
   */
  private View imageRemoveView;

  @UiThread
  public WallpaperExploreViewHolder_ViewBinding(WallpaperExploreViewHolder target,
      View source) {
    this.target = target;

    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintImage, "field 'constraintLayout'", ConstraintLayout.class);
    target.iv_preview = Utils.findRequiredViewAsType(source, R.id.image_preview, "field 'iv_preview'", DoubleTapImageView.class);
    target.viewDownloadedBackground = Utils.findRequiredView(source, R.id.viewDownloadedBackground, "field 'viewDownloadedBackground'");
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progressDownloading, "field 'loadingProgressBar'", ContentLoadingProgressBar.class);
    target.downloadProgressView = Utils.findRequiredViewAsType(source, R.id.downloadView, "field 'downloadProgressView'", AnimatedCircleLoadingView.class);
    // One lookup serves both the field and the click binding, which is why the message names both.
    View view = Utils.findRequiredView(source, R.id.image_remove, "field 'viewRemove' and method 'setOnWallpaperClicked'");
    // castView throws if the found view is not an ImageView.
    target.viewRemove = Utils.castView(view, R.id.image_remove, "field 'viewRemove'", ImageView.class);
    imageRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnWallpaperClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WallpaperExploreViewHolder target = this.target;
    // A second unbind throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.constraintLayout = null;
    target.iv_preview = null;
    target.viewDownloadedBackground = null;
    target.loadingProgressBar = null;
    target.downloadProgressView = null;
    target.viewRemove = null;

    // Removing the listener drops the anonymous class's reference to the holder, so the view no
    // longer keeps it reachable.
    imageRemoveView.setOnClickListener(null);
    imageRemoveView = null;
  }
}
