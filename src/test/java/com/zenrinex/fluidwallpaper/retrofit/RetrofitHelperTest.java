/*
 * Robolectric tests call RetrofitHelper's category request and its four wallpaper listings and
 * check what reaches the callbacks. Answer implements both callback interfaces and is polled from
 * the test thread, so nothing relies on the answer arriving during the call. The first test
 * compares the categories with the ones stored in Realm and checks first ids and a second page for
 * category 10; the second points the API base URL property at a bad path and waits for every error
 * callback.
 */
package com.zenrinex.fluidwallpaper.retrofit;

import com.zenrinex.fluidwallpaper.AppFixture;
import com.zenrinex.fluidwallpaper.data.DataHelper;
import com.zenrinex.fluidwallpaper.data.realm_objects.Category;
import com.zenrinex.fluidwallpaper.data.retrofit_objects.CategoryPOJO;
import com.zenrinex.fluidwallpaper.data.retrofit_objects.WallpaperPOJO;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zenrinex.fluidwallpaper.AppFixture.waitUntil;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RetrofitHelperTest {

    /** Keeps the list, or the error, that reached the callback. */
    private static class Answer implements RetrofitCallbacks.getWallpapers, RetrofitCallbacks.getCategories {
        /**
         * volatile so writes made by whichever thread runs a callback are seen by the test thread
         * polling in await or waitUntil.
         */
        volatile List<?> list;
        volatile boolean failed;

        public void onWallpapersLoaded(ArrayList<WallpaperPOJO> wallpapers) {
            list = wallpapers;
        }

        public void onCategoriesLoaded(ArrayList<CategoryPOJO> categories) {
            list = categories;
        }

        public void onErrorGettingWallpapers() {
            failed = true;
        }

        public void onErrorGettingCategories() {
            failed = true;
        }

        /**
         * Only a successful callback sets list, so a failing answer never satisfies this wait; the
         * error test polls the failed flags instead.
         */
        List<?> await() throws Exception {
            waitUntil("an answer", () -> list != null);
            return list;
        }
    }

    /**
     * Matches the shape shared by getMostViewed, getTopRated, getNewest and getFavorites, so the
     * four can be looped through as method references.
     */
    private interface Listing {
        void load(Answer answer, Category category, int page);
    }

    @Before
    public void setUp() {
        AppFixture.reset();
    }

    /**
     * Requests page 1 and returns the id of its first wallpaper; null is passed as the category
     * for the unfiltered listing.
     */
    private static String first(Listing listing, Category category) throws Exception {
        Answer answer = new Answer();
        listing.load(answer, category, 1);
        return ((WallpaperPOJO) answer.await().get(0)).getId();
    }

    @Test
    public void theCategoryListAndTheFourListingsReachTheirCallbacks() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        Answer categories = new Answer();
        RetrofitHelper.getCategories(categories);
        // 34 categories are expected, each named the same as the Realm copy with the same id.
        assertEquals(34, categories.await().size());
        for (Object category : categories.await()) {
            CategoryPOJO c = (CategoryPOJO) category;
            assertEquals(DataHelper.getCategory(realm, c.getId()).getName(), c.getName());
        }

        // Category 10 is the filter; both expected-id arrays follow the order of listings.
        Category earth = DataHelper.getCategory(realm, 10);
        Listing[] listings = {RetrofitHelper::getMostViewed, RetrofitHelper::getTopRated,
                RetrofitHelper::getNewest, RetrofitHelper::getFavorites};
        String[] firstOfAll = {"1046", "1006", "1041", "1083"};
        String[] firstOfEarth = {"1106", "1009", "1092", "1067"};
        for (int i = 0; i < listings.length; i++) {
            assertEquals(firstOfAll[i], first(listings[i], null));
            assertEquals(firstOfEarth[i], first(listings[i], earth));
            Answer lastOfEarth = new Answer();
            // Page 2 of category 10 holds 4 wallpapers, each in category 10, so paging and the
            // filter work together.
            listings[i].load(lastOfEarth, earth, 2);
            assertEquals(4, lastOfEarth.await().size());
            for (Object w : lastOfEarth.await()) {
                assertEquals(10, ((WallpaperPOJO) w).getCategory().getId());
            }
        }
    }

    @Test
    public void anUnsuccessfulAnswerReachesTheErrorCallbacks() throws Exception {
        String api = System.getProperty(RetrofitServiceClient.API_URL_PROPERTY);
        // Appending missing/ to the base URL makes every request come back unsuccessful; all three
        // error callbacks, including the filtered listing's, must fire.
        System.setProperty(RetrofitServiceClient.API_URL_PROPERTY, api + "missing/");
        Answer categories = new Answer();
        Answer all = new Answer();
        Answer one = new Answer();
        RetrofitHelper.getCategories(categories);
        RetrofitHelper.getNewest(all, null, 1);
        RetrofitHelper.getNewest(one, DataHelper.getCategory(Realm.getDefaultInstance(), 10), 1);
        waitUntil("three errors", () -> categories.failed && all.failed && one.failed);
    }
}
