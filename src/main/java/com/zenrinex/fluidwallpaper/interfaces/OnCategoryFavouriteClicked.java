/*
 * Callback that hands a Category and a favourite flag to its handler.
 */
package com.zenrinex.fluidwallpaper.interfaces;

import com.zenrinex.fluidwallpaper.data.realm_objects.Category;

public interface OnCategoryFavouriteClicked {
    void onFavouriteClicked(Category category, boolean favourite);
}
