/*
 * A RecyclerView adapter for wallpaper thumbnails. Each row is a WallpaperViewHolder that receives
 * the shared view callback at creation, then the context, its wallpaper and the downloaded-only
 * flag on each bind. The removal methods change the backing list and announce the change so
 * RecyclerView can animate it. A removal must go through these methods so that the list and the
 * notifications stay in step.
 */
package com.zenrinex.fluidwallpaper.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;
import com.zenrinex.fluidwallpaper.interfaces.OnWallpaperViewCallback;
import com.zenrinex.fluidwallpaper.viewholders.WallpaperViewHolder;

import java.util.ArrayList;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperViewHolder>{

    private Context context;
    /**
     * This flag is set once in the constructor and forwarded unchanged to every holder on bind.
     */
    private boolean isDownloadedOnly;

    private OnWallpaperViewCallback onWallpaperViewCallback;

    private ArrayList<Wallpaper> wallpapers;

    public WallpaperAdapter( Context context, ArrayList<Wallpaper> wallpapers, OnWallpaperViewCallback onWallpaperViewCallback, boolean isDownloadedOnly) {
        this.context = context;
        this.wallpapers = wallpapers;
        this.isDownloadedOnly = isDownloadedOnly;
        this.onWallpaperViewCallback = onWallpaperViewCallback;
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image_home, parent, false);

        return new WallpaperViewHolder(v, onWallpaperViewCallback);
    }

    @Override
    public void onBindViewHolder(WallpaperViewHolder holder, int position) {
        holder.setWallpaper(context, wallpapers.get(position), isDownloadedOnly);
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    /**
     * The wallpaper is removed by equality, but the removal is announced at the caller's position,
     * so the position must be that wallpaper's index. For example, removing the item at index 2 of
     * 5 leaves 4 items and animates row 2 away.
     */
    public void removeWallpaper(Wallpaper wallpaper, int position){
        wallpapers.remove(wallpaper);
        notifyItemRemoved(position);
    }

    public void removeAllWallpapers(){
        // The removal is announced using the old size before the field is replaced. The list given
        // to the constructor is swapped for a fresh empty one rather than cleared, so it keeps its
        // items.
        notifyItemRangeRemoved(0, wallpapers.size());
        wallpapers = new ArrayList<>();
    }
}
