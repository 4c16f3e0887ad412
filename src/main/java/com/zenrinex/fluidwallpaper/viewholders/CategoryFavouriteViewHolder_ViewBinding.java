package com.zenrinex.fluidwallpaper.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrinex.fluidwallpaper.R;

/**
 * Binds the category cell's views. A click on the image or on viewImage toggles the favourite
 * through onClick. unbind reverses this exactly once.
 */
public class CategoryFavouriteViewHolder_ViewBinding implements Unbinder {
  private CategoryFavouriteViewHolder target;

  private View ivCategoryView;

  private View viewImageView;

  @UiThread
  public CategoryFavouriteViewHolder_ViewBinding(final CategoryFavouriteViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivCategory, "field 'ivCategory' and method 'onClick'");
    target.ivCategory = Utils.castView(view, R.id.ivCategory, "field 'ivCategory'", ImageView.class);
    ivCategoryView = view;
    // Debouncing drops clicks that arrive before the previous click's reset, so one quick double
    // tap toggles once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.item_category_background, "field 'constraintLayout'", ConstraintLayout.class);
    target.viewNotChecked = Utils.findRequiredView(source, R.id.notChecked, "field 'viewNotChecked'");
    // viewImage has no field; it is only looked up for its click.
    view = Utils.findRequiredView(source, R.id.viewImage, "method 'onClick'");
    viewImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFavouriteViewHolder target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCategory = null;
    target.ivCategory = null;
    target.constraintLayout = null;
    target.viewNotChecked = null;

    // Both listeners are cleared so neither view keeps the holder reachable.
    ivCategoryView.setOnClickListener(null);
    ivCategoryView = null;
    viewImageView.setOnClickListener(null);
    viewImageView = null;
  }
}
