/*
 * The presenter for the category selection screen. It asks CategoriesRepository for all categories
 * and passes them to the view, then sets the confirm button from the number of favourites stored
 * in Realm. Favourite toggles are written through DataHelper with the Realm instance the fragment
 * supplies. After each change the view calls updateButtonDone again, so the button always follows
 * the stored count.
 */
package com.zenrinex.fluidwallpaper.categories;

import com.zenrinex.fluidwallpaper.data.CategoriesDataSource;
import com.zenrinex.fluidwallpaper.data.CategoriesRepository;
import com.zenrinex.fluidwallpaper.data.DataHelper;
import com.zenrinex.fluidwallpaper.data.realm_objects.Category;
import com.zenrinex.fluidwallpaper.utils.Preconditions;

import io.realm.Realm;

import java.util.ArrayList;

public class CategoriesPresenter implements CategoriesContract.Presenter {

    public static final String TAG = "CategoriesPresenter";
    /**
     * This is the favourite count at which the button names the single chosen category instead of
     * showing the generic wording.
     */
    public static final int MINIMUM_CATEGORIES = 1;

    private final CategoriesRepository mCategoriesRepository;
    private final CategoriesContract.View mCategoriesView;
    private final Realm realm;

    public CategoriesPresenter(CategoriesRepository categoriesRepository, CategoriesContract.View categoriesView, Realm realm) {
        mCategoriesRepository = Preconditions.checkNotNull(categoriesRepository);
        mCategoriesView = Preconditions.checkNotNull(categoriesView);
        this.realm = realm;

        // The presenter registers itself here, so the view's later calls reach this instance.
        mCategoriesView.setPresenter(this);
    }

    @Override
    public void start() {
        loadAllCategories();
    }

    @Override
    public void loadAllCategories() {

        mCategoriesView.setLoadingIndicator(true);

        mCategoriesRepository.getAllCategories(new CategoriesDataSource.GetAllCategoriesCallback() {
            @Override
            public void onCategoriesLoaded(ArrayList<Category> categories) {
                mCategoriesView.showCategories(categories);

                // The button is updated right after the list is shown, so it reflects favourites
                // already stored in Realm before any click.
                updateButtonDone();

                mCategoriesView.setLoadingIndicator(false);
            }

            @Override
            public void onCategoriesNotAvailable() {
                mCategoriesView.setLoadingIndicator(false);
                mCategoriesView.showErrorToast("Something went wrong");
            }
        });
    }

    @Override
    public void openExplore() {
        mCategoriesView.showExploreFragment();
    }

    @Override
    public void updateButtonDone(){

        int currentCount = DataHelper.getCategoryFavouritesCount(realm);

        // With no favourites, the button is hidden rather than disabled.
        if(currentCount == 0){
            mCategoriesView.hideContinueButton();
        } else {
            // The argument is 1 minus the count. One favourite gives 0, which selects the
            // named-category text. Three favourites give -2, which selects the generic text.
            updateDoneButton(MINIMUM_CATEGORIES - currentCount);
        }
    }

    @Override
    public void setFavouriteCategory(Category category, boolean favourite) {
        DataHelper.editFavouriteCategory(realm, category, favourite);
    }

    @Override
    public void updateDoneButton(int numberToAddCategories) {
        if(numberToAddCategories == 0){
            // This reads the first stored favourite. It is reached only when exactly one favourite
            // exists, so this is that favourite.
            String nameCategory = mCategoriesRepository.getFavouriteCategories().get(0).getName();
            mCategoriesView.setTextOneCategory(nameCategory);
        } else {
            mCategoriesView.setTextMoreCategories();
        }
    }
}
