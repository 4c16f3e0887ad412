/*
 * Shows one stored wallpaper from local storage with a single action button. In downloaded-only
 * lists, or for wallpapers in state SHOW_WALLPAPER, the button deletes. Otherwise it toggles
 * between hidden and shown. setWallpaper must run first: it stores the record and the mode, loads
 * icons and colours, loads the image from the stored path, and picks the button's starting look.
 * onRemove makes the same decision as setInitialState to choose which listener call to make.
 */
package com.zenrinex.fluidwallpaper.viewholders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.data.EnumWallpaperState;
import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;
import com.zenrinex.fluidwallpaper.interfaces.OnWallpaperViewCallback;

public class WallpaperViewHolder extends RecyclerView.ViewHolder {

    /**
     * Resolved from resources again on each bind by getInitResources.
     */
    private int colorShow, colorHide, colorDelete;
    /**
     * Named after the action a press performs: hide is the eye-on icon shown while the wallpaper
     * is visible, and show is the eye-off icon shown while it is hidden.
     */
    private Drawable hide, show, delete;
    /**
     * When true, every row gets the delete button whatever its state.
     */
    private boolean isDownloadedOnly;

    private Wallpaper wallpaper;
    private OnWallpaperViewCallback onWallpaperViewCallback;

    @BindView(R.id.image_preview)
    ImageView imageView_Preview;

    @BindView(R.id.image_remove)
    ImageView imageViewRemove;

    @BindView(R.id.viewHidden)
    View viewHidden;

    public WallpaperViewHolder(View itemView, OnWallpaperViewCallback _onWallpaperViewCallback) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        onWallpaperViewCallback = _onWallpaperViewCallback;
    }

    @OnClick(R.id.image_preview)
    void setOnWallpaperClicked() {
        onWallpaperViewCallback.onWallpaperClick(wallpaper);
    }

    public void setWallpaper(Context context, Wallpaper _wallpaper, boolean _isDownloadedOnly) {
        wallpaper = _wallpaper;
        isDownloadedOnly = _isDownloadedOnly;
        getInitResources(context);

        Glide.with(context)
                .load(_wallpaper.getPath())
                .into(imageView_Preview);

        // Runs after the image load is started, not when it finishes, so the button look is set at
        // once.
        setInitialState(_wallpaper, _isDownloadedOnly);
    }

    private void setInitialState(Wallpaper wallpaper, boolean isDownloadedOnly) {
        // Example: state HIDE_SYNC with isDownloadedOnly false is not normal but is hidden, so the
        // row gets the eye-off icon on colorPrimaryDark with the overlay visible.
        if (isDownloadedOnly || isStateNORMAL(wallpaper))
            shownWallpaperDownloadedScreen();
        else {
            if (isStateHIDDEN(wallpaper))
                hiddenWallpaper();
            else
                shownWallpaper();
        }
    }

    private void getInitResources(Context context) {
        hide = context.getResources().getDrawable(R.drawable.ic_visibility_on);
        show = context.getResources().getDrawable(R.drawable.ic_visibility_off);
        delete = context.getResources().getDrawable(R.drawable.ic_delete);
        colorShow = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        colorHide = ContextCompat.getColor(context, R.color.colorPrimary);
        colorDelete = ContextCompat.getColor(context, R.color.colorDelete);
    }

    private boolean isStateHIDDEN(Wallpaper wallpaper) {
        // getState() must be non-null, since equals is called on it. Both HIDE_DOWNLOADED and
        // HIDE_SYNC count as hidden.
        return wallpaper.getState().equals(EnumWallpaperState.HIDE_DOWNLOADED) || wallpaper.getState().equals(EnumWallpaperState.HIDE_SYNC);
    }

    private boolean isStateNORMAL(Wallpaper wallpaper) {
        return wallpaper.getState().equals(EnumWallpaperState.SHOW_WALLPAPER);
    }

    private void hiddenWallpaper() {
        imageViewRemove.setImageDrawable(show);
        imageViewRemove.setBackgroundColor(colorShow);
        viewHidden.setVisibility(View.VISIBLE);
    }

    private void shownWallpaperDownloadedScreen() {
        imageViewRemove.setImageDrawable(delete);
        imageViewRemove.setBackgroundColor(colorDelete);
        viewHidden.setVisibility(View.GONE);
    }

    private void shownWallpaper() {
        imageViewRemove.setImageDrawable(hide);
        imageViewRemove.setBackgroundColor(colorHide);
        viewHidden.setVisibility(View.GONE);
    }

    public Wallpaper getWallpaper() {
        return wallpaper;
    }

    /**
     * The delete branch leaves the UI alone and lets the listener remove the row by position. The
     * toggle branches change the look first and then notify. Hiding reports through
     * onWallpaperRemoved, the same call that delete uses. The holder never changes the wallpaper's
     * state itself, so the next tap takes the other branch only if the listener updates that
     * state.
     */
    @OnClick(R.id.image_remove)
    void onRemove() {
        if (isDownloadedOnly || isStateNORMAL(wallpaper))
            onWallpaperViewCallback.onWallpaperRemoved(wallpaper, getAdapterPosition());
        else {
            if (isStateHIDDEN(wallpaper)) {
                shownWallpaper();
                onWallpaperViewCallback.onWallpaperShow(wallpaper, getAdapterPosition());
            } else {
                hiddenWallpaper();
                onWallpaperViewCallback.onWallpaperRemoved(wallpaper, getAdapterPosition());
            }
        }
    }
}
