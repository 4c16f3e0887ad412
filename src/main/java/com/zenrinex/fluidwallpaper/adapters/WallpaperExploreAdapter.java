/*
 * A RecyclerView adapter for the explore feed, built from wallpaper objects fetched remotely. On
 * each bind it checks the application's running download tasks by wallpaper id, marks matching
 * wallpapers as downloading, and then hands them to the holder. swapData either replaces or
 * extends the list. It picks a full refresh or a range insert, and it always clears the static
 * loading flag on FragmentExplore afterwards.
 */
package com.zenrinex.fluidwallpaper.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinex.fluidwallpaper.MyApplication;
import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.data.DownloadWallpaperTask;
import com.zenrinex.fluidwallpaper.data.retrofit_objects.WallpaperPOJO;
import com.zenrinex.fluidwallpaper.explore.FragmentExplore;
import com.zenrinex.fluidwallpaper.interfaces.OnWallpaperExploreClicked;
import com.zenrinex.fluidwallpaper.viewholders.WallpaperExploreViewHolder;

import java.util.ArrayList;

public class WallpaperExploreAdapter extends RecyclerView.Adapter<WallpaperExploreViewHolder>{

    final String TAG = "ExploreAdapter";

    private MyApplication myApplication;
    private Context context;
    /**
     * swapData changes this list in place, and getList hands out this same instance.
     */
    private ArrayList<WallpaperPOJO> wallpaperPOJOS;
    private OnWallpaperExploreClicked onWallpaperExploreClicked;

    public WallpaperExploreAdapter( Context context, MyApplication myApplication, OnWallpaperExploreClicked onWallpaperExploreClicked, ArrayList<WallpaperPOJO> wallpaperPOJOS) {
        this.context = context;
        this.onWallpaperExploreClicked = onWallpaperExploreClicked;
        this.wallpaperPOJOS = wallpaperPOJOS;
        this.myApplication = myApplication;
    }

    @Override
    public WallpaperExploreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image_explore, parent, false);

        return new WallpaperExploreViewHolder(myApplication, v, onWallpaperExploreClicked);
    }

    @Override
    public void onBindViewHolder(WallpaperExploreViewHolder holder, int position) {
        WallpaperPOJO wallpaperPOJO = wallpaperPOJOS.get(position);
        // Running downloads are matched by id. The flag is only ever set to true here, never
        // reset, so a wallpaper stays marked once matched.
        // Mark the wallpaper if one of the running downloads belongs to it
        for(DownloadWallpaperTask task : myApplication.getDownloadsAsync()){
            if(task.getWallpaperPOJOID().equals(wallpaperPOJO.getId())){
                wallpaperPOJO.setDownloading(true);
            }
        }

        holder.setWallpaperPOJO(context, wallpaperPOJO);
    }

    @Override
    public int getItemCount() {
        return wallpaperPOJOS.size();
    }

    public void swapData(ArrayList<WallpaperPOJO> wallpapers, boolean reset){

        // When reset is true, the old items are cleared before the new batch is added, so the
        // batch replaces the list instead of extending it.
        if(reset)
            wallpaperPOJOS.clear();

        wallpaperPOJOS.addAll(wallpapers);

        // After addAll, the two sizes are equal only if the adapter was empty beforehand, as after
        // a reset, and then the whole set is refreshed. Otherwise the new items sit at the end: 20
        // held plus 10 added gives 30, so rows 20 to 29 are reported as inserted.
        if(wallpapers.size() != wallpaperPOJOS.size()){
            notifyItemRangeInserted(getItemCount() - wallpapers.size(), wallpapers.size());
        } else {
            notifyDataSetChanged();
        }

        // The static flag on FragmentExplore is reset after every swap, whether the swap appended
        // or reset, and only after the notify call has run.
        FragmentExplore.isLoading = false;
    }

    public ArrayList<WallpaperPOJO> getList(){
        return wallpaperPOJOS;
    }
}
