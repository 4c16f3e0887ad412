/*
 * Callback through which a clicked Category is passed to its handler.
 */
package com.zenrinex.fluidwallpaper.interfaces;

import com.zenrinex.fluidwallpaper.data.realm_objects.Category;

public interface OnCategoryClicked {
    void onCategoryClick(Category category);
}
