/*
 * Drives MainActivity through its ad gating: wallpaper openings from Home, Downloaded and Explore,
 * visits to the Explore tab, ad-free launches credited by the rewarded video, and the rate dialog
 * that appears from the third launch. Realm counters read through DataHelper show when an
 * interstitial was shown. Robolectric shadows capture started intents, alert dialogs and toasts. A
 * gated opening starts nothing until the looper is idled, so the tests idle between the click and
 * the check.
 */
package com.zenrinex.fluidwallpaper.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.zenrinex.fluidwallpaper.AppFixture;
import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.adapters.WallpaperExploreAdapter;
import com.zenrinex.fluidwallpaper.data.CategoriesRepository;
import com.zenrinex.fluidwallpaper.data.DataHelper;
import com.zenrinex.fluidwallpaper.data.EnumWallpaperState;
import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;
import com.zenrinex.fluidwallpaper.data.retrofit_objects.WallpaperPOJO;
import com.zenrinex.fluidwallpaper.downloaded.FragmentDownloaded;
import com.zenrinex.fluidwallpaper.explore.FragmentExplore;
import com.zenrinex.fluidwallpaper.home.FragmentHome;
import com.zenrinex.fluidwallpaper.wallpaper_details.WallpaperDetailsActivity;

import io.realm.Realm;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zenrinex.fluidwallpaper.AppFixture.idle;
import static com.zenrinex.fluidwallpaper.AppFixture.png;
import static com.zenrinex.fluidwallpaper.AppFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ads, premium offer, rewarded video, ad-free launches, the rate prompt and the launch dialogs of
 * MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsPremiumRateTest {

    /**
     * Default Realm opened after the reset. The tests seed it with downloads, favourites and
     * ad-free credits, and read its counters.
     */
    private Realm realm;

    @Before
    public void setUp() {
        AppFixture.reset();
        realm = Realm.getDefaultInstance();
    }

    /**
     * The first two Home openings start the details activity at once. The third, from Downloaded,
     * starts nothing until idled, while the shown-ads count has already risen. Returning from
     * details then brings up the premium offer, whose positive button plays the video that
     * rewards.
     */
    @Test
    public void everyThirdStoredOpeningWaitsForInterstitialThenOffersPremiumWhoseVideoRewards() throws Exception {
        Wallpaper wallpaper = storedWallpaper();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Idling after launch gives the interstitial time to load, so the third opening waits on
        // it instead of opening at once.
        idle();
        FragmentHome home = (FragmentHome) current(activity);
        home.onWallpaperClick(wallpaper);
        assertOpened(activity, wallpaper);
        home.onWallpaperClick(wallpaper);
        assertOpened(activity, wallpaper);
        nav(activity, R.id.navigation_downloaded);
        ((FragmentDownloaded) current(activity)).onWallpaperClick(wallpaper);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(DataHelper.getCountOfShownAds(realm) > 0);
        idle();
        Intent opened = assertOpened(activity, wallpaper);

        // receiveResult hands the details activity's cancelled result back to MainActivity, as
        // pressing back from it would.
        shadowOf(activity).receiveResult(opened, Activity.RESULT_CANCELED, null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertEquals(activity.getString(R.string.alert_option_for_premium_message), message(offer));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertRewarded(activity);
    }

    @Test
    public void aGatedOpeningWhileNoInterstitialIsLoadedOpensAtOnce() throws Exception {
        Wallpaper wallpaper = storedWallpaper();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        FragmentHome home = (FragmentHome) current(activity);
        // With two Explore visits recorded, this very first Home opening is already gated and
        // starts nothing.
        DataHelper.addShownExplore(realm);
        DataHelper.addShownExplore(realm);
        home.onWallpaperClick(wallpaper);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Two more recorded visits make the next Home opening gated as well.
        DataHelper.addShownExplore(realm);
        DataHelper.addShownExplore(realm);
        // The shown interstitial's successor is still loading.
        home.onWallpaperClick(wallpaper);
        assertOpened(activity, wallpaper);
    }

    /**
     * An Explore opening passes the WallpaperPOJO as the "image" extra, not an id. The first
     * opening is not gated, and returning from it shows no dialog. The second waits for the
     * interstitial, and returning from that one brings the premium offer.
     */
    @Test
    public void exploreOpeningThroughInterstitialOffersPremiumOnReturn() throws Exception {
        // A favourite category makes the Explore tab show the wallpaper list and not the
        // categories screen.
        makeFavourite();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        nav(activity, R.id.navigation_explore);
        final FragmentExplore explore = (FragmentExplore) current(activity);
        final RecyclerView list = explore.getView().findViewById(R.id.rv_Explore);
        // The list arrives asynchronously from the network, so the test polls until the adapter
        // holds items.
        waitUntil("the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        WallpaperPOJO pojo = ((WallpaperExploreAdapter) list.getAdapter()).getList().get(0);
        explore.onWallpaperClick(pojo);
        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals(pojo.getId(), ((WallpaperPOJO) first.getParcelableExtra("image")).getId());
        shadowOf(activity).receiveResult(first, Activity.RESULT_CANCELED, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        explore.onWallpaperClick(pojo);
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(pojo.getId(), ((WallpaperPOJO) opened.getParcelableExtra("image")).getId());

        shadowOf(activity).receiveResult(opened, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.alert_option_for_premium_message), message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    /**
     * Visits one to four show no ad. The fifth visit shows one, Explore still becomes the current
     * screen after it, and the Explore counter ends at 5, one per visit.
     */
    @Test
    public void exploreTabShowsInterstitialOnVisitWhenCountIsAboveTwoAndMultipleOfFour() {
        makeFavourite();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Idling after launch lets the interstitial load, so the fifth visit has an ad to show.
        idle();
        for (int visit = 1; visit <= 4; visit++) {
            nav(activity, R.id.navigation_explore);
            assertTrue(current(activity) instanceof FragmentExplore);
            nav(activity, R.id.navigation_home);
        }
        assertEquals(0, DataHelper.getCountOfShownAds(realm));
        nav(activity, R.id.navigation_explore);
        assertEquals(1, DataHelper.getCountOfShownAds(realm));
        assertTrue(current(activity) instanceof FragmentExplore);
        assertEquals(5, DataHelper.getCountOfShowedExplore(realm));
    }

    /**
     * With two ad-free launches credited, the launch dialog names the number 2, three Home
     * openings each open at once, and five Explore visits show no ad. A new app start then lowers
     * the credit from 2 to 1.
     */
    @Test
    public void adFreeLaunchesSkipAdsNameTheCountAndFallOnEachAppStart() throws Exception {
        DataHelper.addAdFree(realm, 2);
        makeFavourite();
        Wallpaper wallpaper = storedWallpaper();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AlertDialog remaining = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.alert_fluid_user_message, 2), message(remaining));
        FragmentHome home = (FragmentHome) current(activity);
        for (int i = 0; i < 3; i++) {
            home.onWallpaperClick(wallpaper);
            assertOpened(activity, wallpaper);
        }
        for (int i = 0; i < 5; i++) {
            nav(activity, R.id.navigation_explore);
            assertTrue(current(activity) instanceof FragmentExplore);
            nav(activity, R.id.navigation_home);
        }
        assertEquals(0, DataHelper.getCountOfShownAds(realm));

        // Calling onCreate again on the same Application object acts as the next app start without
        // a new process.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(1, DataHelper.getAdFreeCount(realm));
    }

    /**
     * With one ad-free credit, launch shows the ad-free dialog. Its positive button plays the
     * rewarded video, and after idling the reward checks must hold.
     */
    @Test
    public void launchDialogVideoButtonRewards() throws Exception {
        DataHelper.addAdFree(realm, 1);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertRewarded(activity);
    }

    @Test
    public void ratePromptShowsFromTheThirdLaunchWithTheAppsStrings() {
        for (int launch = 1; launch <= 2; launch++) {
            // Each launch is taken through pause, stop and destroy, so it ends before the next one
            // is built.
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        // On the third launch the rate dialog shows, with its title, message and three buttons
        // taken from the app's strings.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertEquals(activity.getString(R.string.rate_title), shadowOf(rate).getTitle().toString());
        assertEquals(activity.getString(R.string.rate_message), message(rate));
        assertEquals(activity.getString(R.string.rate_positive), rate.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(activity.getString(R.string.rate_remind_later), rate.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals(activity.getString(R.string.rate_never), rate.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    /**
     * Checks the state after a finished rewarded video. The ad-free count must equal REWARD_AMOUNT
     * exactly, the latest toast must name that amount, and a showing congratulation dialog must
     * carry the same number.
     */
    private void assertRewarded(MainActivity activity) {
        int amount = RewardedVideoAd.REWARD_AMOUNT;
        assertEquals(amount, DataHelper.getAdFreeCount(realm));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("You now have " + amount + " Ad free"));
        AlertDialog congrats = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(congrats.isShowing());
        assertEquals(activity.getString(R.string.alert_fluid_user_message_congrats, amount), message(congrats));
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Consumes the next started intent and checks that it targets WallpaperDetailsActivity with
     * the stored wallpaper's id in "id". A missing extra reads -1 and fails the check. Returns the
     * intent so that a result can be delivered for it.
     */
    private static Intent assertOpened(MainActivity activity, Wallpaper wallpaper) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(wallpaper.getWallpaperID(), intent.getLongExtra("id", -1));
        return intent;
    }

    /**
     * Idles first, so pending fragment transactions are applied before the container is read.
     */
    private static Fragment current(MainActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Selects the item as a tap on the bar would, then idles so the fragment switch and any ad
     * shown on the way have run.
     */
    private static void nav(MainActivity activity, int item) {
        ((BottomNavigationViewEx) activity.findViewById(R.id.navigation)).setSelectedItemId(item);
        idle();
    }

    private void makeFavourite() {
        // Category id 1 is the first cell, Abstract, in the categories list.
        CategoriesRepository.getInstance().saveFavouriteCategory(DataHelper.getCategory(realm, 1));
    }

    private Wallpaper storedWallpaper() throws Exception {
        // Writes an 8x8 PNG into the public Pictures directory and records it as a SHOW_DOWNLOADED
        // wallpaper named a.png. The record is then read back by that name.
        File file = png(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "a.png", 8, 8);
        DataHelper.addNewDownloadedWallpaper(realm, "a.png", file.getPath(), EnumWallpaperState.SHOW_DOWNLOADED);
        return DataHelper.getWallpaper(realm, "a.png");
    }
}
