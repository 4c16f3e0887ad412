package com.zenrinex.fluidwallpaper.explore;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrinex.fluidwallpaper.R;

/**
 * Assigns FragmentExplore's view fields; it has no click handlers. unbind reverses the
 * assignments.
 */
public class FragmentExplore_ViewBinding implements Unbinder {
  private FragmentExplore target;

  @UiThread
  public FragmentExplore_ViewBinding(FragmentExplore target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.progressBarCenter = Utils.findRequiredViewAsType(source, R.id.progressBarCenter, "field 'progressBarCenter'", ProgressBar.class);
    target.rvExplore = Utils.findRequiredViewAsType(source, R.id.rv_Explore, "field 'rvExplore'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.constraintExplore = Utils.findRequiredViewAsType(source, R.id.constraintExplore, "field 'constraintExplore'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentExplore target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment checks some of these for null to tell whether its views are still bound.
    target.tvError = null;
    target.progressBar = null;
    target.progressBarCenter = null;
    target.rvExplore = null;
    target.toolbar = null;
    target.constraintExplore = null;
  }
}
