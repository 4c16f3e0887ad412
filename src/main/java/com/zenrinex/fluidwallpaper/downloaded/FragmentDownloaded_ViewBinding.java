package com.zenrinex.fluidwallpaper.downloaded;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrinex.fluidwallpaper.R;

/**
 * Binds FragmentDownloaded's views: delete-all runs onViewClicked and the layout button runs
 * onClick. unbind reverses this.
 */
public class FragmentDownloaded_ViewBinding implements Unbinder {
  private FragmentDownloaded target;

  private View btnDeleteAllView;

  private View btnChangeLayoutView;

  @UiThread
  public FragmentDownloaded_ViewBinding(final FragmentDownloaded target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_Downloaded, "field 'mRecyclerView'", RecyclerView.class);
    // The message names both the field and the method when the id is missing.
    view = Utils.findRequiredView(source, R.id.btnDeleteAll, "field 'ivDeleteAll' and method 'onViewClicked'");
    target.ivDeleteAll = Utils.castView(view, R.id.btnDeleteAll, "field 'ivDeleteAll'", ImageView.class);
    btnDeleteAllView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChangeLayout, "field 'item_ChangeLayout' and method 'onClick'");
    target.item_ChangeLayout = Utils.castView(view, R.id.btnChangeLayout, "field 'item_ChangeLayout'", ImageButton.class);
    btnChangeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentDownloaded target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.ivDeleteAll = null;
    target.item_ChangeLayout = null;
    target.tvMessage = null;

    // Removing the listeners stops the buttons from keeping the fragment reachable.
    btnDeleteAllView.setOnClickListener(null);
    btnDeleteAllView = null;
    btnChangeLayoutView.setOnClickListener(null);
    btnChangeLayoutView = null;
  }
}
