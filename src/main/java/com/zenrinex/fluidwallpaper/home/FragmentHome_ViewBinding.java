package com.zenrinex.fluidwallpaper.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionMenu;
import com.zenrinex.fluidwallpaper.R;

/**
 * Binds FragmentHome's views and sends the clicks of its six clickable views to onClick(View).
 * unbind reverses both.
 */
public class FragmentHome_ViewBinding implements Unbinder {
  private FragmentHome target;

  private View tvMessageView;

  private View btnChangeLayoutView;

  private View toggleServiceView;

  private View fabAddWallpapersView;

  private View fabAddWallpapersFolderView;

  private View btnSettingsView;

  @UiThread
  public FragmentHome_ViewBinding(final FragmentHome target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing or the view has the wrong type. The
    // quoted text names the field, and the method when the view is also clickable.
    target.switchService = Utils.findRequiredViewAsType(source, R.id.switchService, "field 'switchService'", Switch.class);
    view = Utils.findRequiredView(source, R.id.tvMessage, "field 'tvMessage' and method 'onClick'");
    target.tvMessage = Utils.castView(view, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    tvMessageView = view;
    // The debouncing listener drops clicks that arrive before the previous click's reset runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_Selected, "field 'mRecyclerView'", RecyclerView.class);
    target.menuAddWallpapers = Utils.findRequiredViewAsType(source, R.id.menu_add_wallpapers, "field 'menuAddWallpapers'", FloatingActionMenu.class);
    view = Utils.findRequiredView(source, R.id.btnChangeLayout, "field 'item_ChangeLayout' and method 'onClick'");
    target.item_ChangeLayout = Utils.castView(view, R.id.btnChangeLayout, "field 'item_ChangeLayout'", ImageButton.class);
    btnChangeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMessageCurrentStateOfService = Utils.findRequiredViewAsType(source, R.id.tvMessageCurrentStateOfService, "field 'tvMessageCurrentStateOfService'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toggleService, "field 'toggleService' and method 'onClick'");
    target.toggleService = Utils.castView(view, R.id.toggleService, "field 'toggleService'", ConstraintLayout.class);
    toggleServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining clickable views have no field; they are looked up only for their clicks.
    view = Utils.findRequiredView(source, R.id.fab_add_wallpapers, "method 'onClick'");
    fabAddWallpapersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_add_wallpapers_folder, "method 'onClick'");
    fabAddWallpapersFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSettings, "method 'onClick'");
    btnSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentHome target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchService = null;
    target.tvMessage = null;
    target.mRecyclerView = null;
    target.menuAddWallpapers = null;
    target.item_ChangeLayout = null;
    target.tvMessageCurrentStateOfService = null;
    target.toggleService = null;

    // Removing the listeners stops these views from keeping the fragment reachable.
    tvMessageView.setOnClickListener(null);
    tvMessageView = null;
    btnChangeLayoutView.setOnClickListener(null);
    btnChangeLayoutView = null;
    toggleServiceView.setOnClickListener(null);
    toggleServiceView = null;
    fabAddWallpapersView.setOnClickListener(null);
    fabAddWallpapersView = null;
    fabAddWallpapersFolderView.setOnClickListener(null);
    fabAddWallpapersFolderView = null;
    btnSettingsView.setOnClickListener(null);
    btnSettingsView = null;
  }
}
