/*
 * Binds FragmentCategories to its layout. It looks up the recycler view, the progress bar and the
 * confirm button by id, and it routes confirm clicks to onViewClicked through a debouncing
 * listener. unbind undoes this: it nulls the fragment's fields and detaches the click listener,
 * and it may run only once.
 */
package com.zenrinex.fluidwallpaper.categories;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrinex.fluidwallpaper.R;

public class FragmentCategories_ViewBinding implements Unbinder {
  private FragmentCategories target;

  /**
   * This field keeps the confirm button so that unbind can remove its click listener.
   */
  private View view2131689665;

  @UiThread
  public FragmentCategories_ViewBinding(final FragmentCategories target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing from the layout or if the view has a
    // different type.
    target.rvCategories = Utils.findRequiredViewAsType(source, R.id.rvCategories, "field 'rvCategories'", RecyclerView.class);
    target.contentLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.contentLoadingProgressBar, "field 'contentLoadingProgressBar'", ContentLoadingProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    view2131689665 = view;
    // The debouncing listener drops a click that follows another one too closely, so rapid taps
    // reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCategories target = this.target;
    // A second unbind throws here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCategories = null;
    target.contentLoadingProgressBar = null;
    target.btnConfirm = null;

    view2131689665.setOnClickListener(null);
    view2131689665 = null;
  }
}
