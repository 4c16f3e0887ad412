/*
 * Binds the stored-wallpaper holder's three fields to the row's views and routes taps on the
 * preview to setOnWallpaperClicked and taps on the remove image to onRemove. unbind clears the
 * fields and both listeners. Each required lookup throws when its id is missing, and castView
 * throws when the view is not an ImageView.
 */
package com.zenrinex.fluidwallpaper.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrinex.fluidwallpaper.R;

public class WallpaperViewHolder_ViewBinding implements Unbinder {
  private WallpaperViewHolder target;

  private View previewView;
  private View imageRemoveView;

  @UiThread
  public WallpaperViewHolder_ViewBinding(final WallpaperViewHolder target, View source) {
    this.target = target;

    // The same local is reused for both click-bound views. Each one is also kept in a field so
    // unbind can detach its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.image_preview, "field 'imageView_Preview' and method 'setOnWallpaperClicked'");
    target.imageView_Preview = Utils.castView(view, R.id.image_preview, "field 'imageView_Preview'", ImageView.class);
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnWallpaperClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_remove, "field 'imageViewRemove' and method 'onRemove'");
    target.imageViewRemove = Utils.castView(view, R.id.image_remove, "field 'imageViewRemove'", ImageView.class);
    imageRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemove();
      }
    });
    // Only a field binding with no click, so it needs no stored view.
    target.viewHidden = Utils.findRequiredView(source, R.id.viewHidden, "field 'viewHidden'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WallpaperViewHolder target = this.target;
    // A second unbind throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView_Preview = null;
    target.imageViewRemove = null;
    target.viewHidden = null;

    // Detaching both listeners drops their captured references to the holder.
    previewView.setOnClickListener(null);
    previewView = null;
    imageRemoveView.setOnClickListener(null);
    imageRemoveView = null;
  }
}
