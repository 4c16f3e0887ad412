/*
 * Launches MainActivity under Robolectric and checks the first screen. The fragment container must
 * hold FragmentHome, and the bottom navigation must have exactly three items: home, explore and
 * downloaded. The default Realm must hold 34 categories, none of them favourite, when it is read
 * right after launch.
 */
package com.zenrinex.fluidwallpaper;

import android.view.Menu;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.zenrinex.fluidwallpaper.activities.MainActivity;
import com.zenrinex.fluidwallpaper.data.DataHelper;
import com.zenrinex.fluidwallpaper.home.FragmentHome;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        AppFixture.reset();
    }

    @Test
    public void launchOpensHomeWithNavigationAndStoresDefaultCategories() {
        // setupActivity runs create, start and resume, so the fragment transaction and any Realm
        // writes done at launch have already run when the assertions read them.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FragmentHome);
        Menu menu = ((BottomNavigationViewEx) activity.findViewById(R.id.navigation)).getMenu();
        assertEquals(3, menu.size());
        assertNotNull(menu.findItem(R.id.navigation_home));
        assertNotNull(menu.findItem(R.id.navigation_explore));
        assertNotNull(menu.findItem(R.id.navigation_downloaded));

        Realm realm = Realm.getDefaultInstance();
        assertEquals(34, DataHelper.getArrayListCategoriesALL(realm).size());
        assertEquals(0, DataHelper.getCategoryFavouritesCount(realm));
    }
}
