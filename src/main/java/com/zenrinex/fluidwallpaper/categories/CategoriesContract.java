/*
 * Pairs the view and presenter interfaces for the category selection screen. The presenter loads
 * every category, records favourite changes and decides the confirm button's state. The view shows
 * the grid, a loading indicator, error toasts and a confirm button whose text depends on how many
 * favourites are stored.
 */
package com.zenrinex.fluidwallpaper.categories;

import com.zenrinex.fluidwallpaper.BasePresenter;
import com.zenrinex.fluidwallpaper.BaseView;
import com.zenrinex.fluidwallpaper.data.realm_objects.Category;

import java.util.ArrayList;

public interface CategoriesContract {

    interface View extends BaseView<Presenter> {

        void showCategories(ArrayList<Category> categories);

        void showExploreFragment();

        void showErrorToast(String message);

        void showConfirmButton();

        void hideContinueButton();

        void setLoadingIndicator(boolean active);

        boolean isNull();

        void setTextOneCategory(String text);

        void setTextMoreCategories();
    }

    interface Presenter extends BasePresenter {

        void loadAllCategories();

        void openExplore();

        void updateButtonDone();

        void setFavouriteCategory(Category category, boolean favourite);

        void updateDoneButton(int numberToAddCategories);
    }

}
