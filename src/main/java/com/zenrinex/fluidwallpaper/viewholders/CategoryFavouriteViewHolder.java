/*
 * Shows one category as a row whose tap toggles a favourite flag, switching between the colour
 * image and the grey image and hiding or showing a "not checked" overlay. setCategory must run
 * before any tap, because it stores the Glide manager and the category, reads the starting flag
 * from the default Realm, and draws it. Every render goes through setVisual and reports the
 * current flag to the listener, whether it comes from binding or from a tap. So the listener also
 * hears the stored state each time the row is rebound.
 */
package com.zenrinex.fluidwallpaper.viewholders;

import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.data.realm_objects.Category;
import com.zenrinex.fluidwallpaper.interfaces.OnCategoryFavouriteClicked;

import io.realm.Realm;

public class CategoryFavouriteViewHolder extends RecyclerView.ViewHolder {

    private RequestManager glide;
    private Category category;
    /**
     * Local copy of the flag. Taps flip it here and it is never written back to Realm by this
     * holder, so the new value leaves only through the listener.
     */
    private boolean favourite;
    private OnCategoryFavouriteClicked onCategoryFavouriteClicked;
    /**
     * Glide target of the last image request, kept so the next render can clear it before starting
     * another. It is null until the first render.
     */
    private SimpleTarget<Drawable> imageTarget;

    @BindView(R.id.tvCategory)
    TextView tvCategory;
    @BindView(R.id.ivCategory)
    ImageView ivCategory;
    @BindView(R.id.item_category_background)
    ConstraintLayout constraintLayout;

    @BindView(R.id.notChecked)
    View viewNotChecked;


    /**
     * Views are bound before anything touches them. The listener must be non-null, since every
     * render calls it.
     */
    public CategoryFavouriteViewHolder(View itemView, OnCategoryFavouriteClicked _onCategoryFavouriteClicked) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        onCategoryFavouriteClicked = _onCategoryFavouriteClicked;
    }

    /**
     * Flips the flag and redraws at once, so the listener is told the new value during this click.
     */
    @OnClick({R.id.ivCategory, R.id.viewImage})
    void onClick() {
        favourite = !favourite;
        setVisual();
    }

    /**
     * The Realm instance is opened only for the isFavourite read and closed right after. That call
     * has to finish its query before close.
     */
    public void setCategory(RequestManager _glide, Category _category) {
        glide = _glide;
        category = _category;
        Realm realm = Realm.getDefaultInstance();
        favourite = category.isFavourite(realm);
        realm.close();
        showCurrentStateCategory();
    }

    public Category getCategory() {
        return category;
    }

    private void showCurrentStateCategory() {
        tvCategory.setText(category.getName());
        setVisual();
    }

    private void setVisual() {
        if (favourite) {
            setLiked();
        } else {
            setUnLiked();
        }
    }

    private void setLiked() {
        // A plain target is not tied to ivCategory, so the old drawable stays until the new one is
        // ready. The previous load is cleared, so a late one can't overwrite the new state.
        glide.clear(imageTarget);
        imageTarget = glide.load(category.getWallpaper())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable dr, Transition<? super Drawable> transition) {
                        ivCategory.setImageDrawable(dr);
                    }
                });

        viewNotChecked.setVisibility(View.GONE);
        onCategoryFavouriteClicked.onFavouriteClicked(category, true);
    }

    /**
     * Mirrors setLiked with the grey image and the overlay shown. The earlier target is cleared
     * first for the same reason.
     */
    private void setUnLiked() {
        glide.clear(imageTarget);
        imageTarget = glide.load(category.getGreyWallpaper())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable dr, Transition<? super Drawable> transition) {
                        ivCategory.setImageDrawable(dr);
                    }
                });


        viewNotChecked.setVisibility(View.VISIBLE);
        onCategoryFavouriteClicked.onFavouriteClicked(category, false);
    }
}
