/*
 * A RecyclerView adapter for a grid of categories that the user can mark as favourite. Each row
 * inflates the category item layout into a CategoryFavouriteViewHolder. The holder receives the
 * shared click callback when it is created, and it receives the Glide manager and its Category on
 * every bind. The list is shown as given, and getData exposes that same list back to the caller.
 */
package com.zenrinex.fluidwallpaper.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.data.realm_objects.Category;
import com.zenrinex.fluidwallpaper.interfaces.OnCategoryFavouriteClicked;
import com.zenrinex.fluidwallpaper.viewholders.CategoryFavouriteViewHolder;

import java.util.ArrayList;

public class SelectFavouriteCategoryAdapter extends RecyclerView.Adapter<CategoryFavouriteViewHolder> {

    final String TAG = "FavouriteAdapter";

    /**
     * The adapter keeps this reference and does not copy it, so getData returns the caller's own
     * list. Any change made through that list is what the grid shows after the next notify.
     */
    private ArrayList<Category> categories;

    private RequestManager glideManager;
    private OnCategoryFavouriteClicked onCategoryFavouriteClicked;

    public SelectFavouriteCategoryAdapter(RequestManager glide, ArrayList<Category> categories, OnCategoryFavouriteClicked onCategoryFavouriteClicked) {
        this.glideManager = glide;
        this.onCategoryFavouriteClicked = onCategoryFavouriteClicked;
        this.categories = categories;
    }

    @Override
    public CategoryFavouriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        // Every holder gets the same click callback once, at creation. Binding only swaps the
        // category it displays, so a recycled holder reports clicks through the same listener.
        return new CategoryFavouriteViewHolder(v, onCategoryFavouriteClicked);
    }

    @Override
    public void onBindViewHolder(CategoryFavouriteViewHolder holder, int position) {
        holder.setCategory(glideManager, categories.get(position));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public ArrayList<Category> getData(){
        return categories;
    }
}
