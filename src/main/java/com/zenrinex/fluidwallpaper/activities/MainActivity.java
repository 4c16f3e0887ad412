/*
 * Hosts the main bottom-navigation screen, swapping Home, Explore, Categories and Downloaded
 * fragments into one container. For users without ad-free credit, it puts interstitial ads in
 * front of Explore and wallpaper detail screens. A Realm instance opened in onCreate and closed in
 * onDestroy backs every counter used here: ad-free credit, the Explore-shown count and the
 * ads-shown count. Rewarded video ads, offered through two dialogs, add ad-free credit. When an
 * interstitial precedes a wallpaper, the pending Wallpaper or WallpaperPOJO waits in a field and
 * is opened by a later interstitial callback. Every branch decision reads hasAdFree or the shown
 * count from Realm, so both must be readable before any navigation happens.
 */
package com.zenrinex.fluidwallpaper.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.zenrinex.fluidwallpaper.R;
import com.zenrinex.fluidwallpaper.categories.FragmentCategories;
import com.zenrinex.fluidwallpaper.data.DataHelper;
import com.zenrinex.fluidwallpaper.data.realm_objects.Wallpaper;
import com.zenrinex.fluidwallpaper.data.retrofit_objects.WallpaperPOJO;
import com.zenrinex.fluidwallpaper.downloaded.FragmentDownloaded;
import com.zenrinex.fluidwallpaper.explore.FragmentExplore;
import com.zenrinex.fluidwallpaper.helpers.WindowHelper;
import com.zenrinex.fluidwallpaper.home.FragmentHome;
import com.zenrinex.fluidwallpaper.settings.SettingsActivity;
import com.zenrinex.fluidwallpaper.wallpaper_details.WallpaperDetailsActivity;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;
import hotchemi.android.rate.StoreType;

import io.realm.Realm;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity {

    private String TAG = "MainActivity";
    @BindView(R.id.navigation)
    BottomNavigationViewEx navigation;

    /**
     * Set only by the load methods below. Back handling and the Explore refresh check its type to
     * decide what to do.
     */
    private Fragment currentFragment;

    private AlertDialog.Builder alertPremiumRemaining;
    private AlertDialog.Builder alertOptionForPremium;

    /**
     * Pending stored wallpaper waiting for an interstitial. It is cleared together with
     * wallpaperPOJO once either one is opened.
     */
    private Wallpaper wallpaper;
    /**
     * Pending network wallpaper waiting for an interstitial. While it is set, onAdOpened skips
     * loading Explore content.
     */
    private WallpaperPOJO wallpaperPOJO;

    /**
     * Request code for the details screen. onActivityResult uses it to decide whether to offer the
     * premium dialog.
     */
    public static final int REQUEST_CODE_WALLPAPER_WAS_OPENED = 105;

    public static final int ACTIVITY_CROP = 13451;
    /**
     * Same value as ACTIVITY_CROP, so results for either name are matched by the single
     * ACTIVITY_CROP check in onActivityResult.
     */
    static final int REQUEST_CODE_INTENT_SAVE_WALLPAPER = ACTIVITY_CROP;
    /**
     resultCode - определена константа RESULT_OK.
     */
    static final int RESULT_CODE_SUCCESSFULLY_CHANGED_WALLPAPER = RESULT_OK;
    /**
     * Always created in onCreate, so onDestroy can destroy it unconditionally.
     */
    private RewardedVideoAd mVideoAd;

    /**
     * Stays null when the user had ad-free credit at onCreate, because initInterstitialAd is
     * skipped in that case.
     */
    private InterstitialAd mInterstitialAd;
    private Realm realm;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the default font configured in
        // MyApplication to views inflated here.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onPause() {
        // The rewarded ad is paused or resumed only while the user has no ad-free credit.
        if (!DataHelper.hasAdFree(realm)) {
            mVideoAd.pause(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (!DataHelper.hasAdFree(realm)) {
            mVideoAd.resume(this);
        }

        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Opened before the init calls below, because the dialogs and the ad-free check read
        // counts from it.
        realm = Realm.getDefaultInstance();

        initRate();
        initVideoAd();
        initAlertOptionForPremium();
        initAlertPremiumRemaining();
        // Users with ad-free credit get no interstitial. They see the remaining-credit dialog at
        // launch instead.
        if (!DataHelper.hasAdFree(realm))
            initInterstitialAd();
        else
            alertPremiumRemaining.show();

        // Binding must come before navigation is touched below.
        ButterKnife.bind(this);

        initScreenSizes();
        // These library calls on the navigation view can throw. A failure is logged to Crashlytics
        // and the default item style is kept.
        try {
            navigation.enableShiftingMode(false);
            navigation.enableItemShiftingMode(false);
            navigation.setTextVisibility(false);
        } catch (Exception e) {
            Crashlytics.log(Log.ERROR, "FluidWallpaper", e.getMessage());
        }

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // After recreation the fragment manager may already have restored a fragment into the
        // container. Home is loaded only when the container is empty, which avoids stacking a
        // duplicate.
        if (fragmentNotInitialized())
            loadFragmentHome();

    }

    private void initScreenSizes() {
        WindowHelper.saveScreenSizes(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mVideoAd.destroy(this);
        realm.close();
    }

    private boolean fragmentNotInitialized() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null;
    }

    /**
     * Returning true marks the tapped item as selected; any unknown item id returns false and
     * leaves the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            boolean loaded = true;
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    loadFragmentHome();
                    break;
                case R.id.navigation_explore:
                    if (DataHelper.hasAdFree(realm))
                        showExploreContent();
                    else {
                        // The interstitial is shown only when the count is above 2 and divisible
                        // by 4. So counts 4, 8, 12 show the ad, while 0 through 3 and 5 through 7
                        // go straight to content. When the ad opens with no pending wallpaper,
                        // onAdOpened loads the Explore content behind it.
                        if (mInterstitialAd.isLoaded() && DataHelper.getCountOfShowedExplore(realm) > 2 && DataHelper.getCountOfShowedExplore(realm) % 4 == 0)
                            mInterstitialAd.show();
                        else
                            showExploreContent();
                    }

                    break;
                case R.id.navigation_downloaded:
                    loadFragmentDownloaded();
                    break;
                default:
                    loaded = false;
                    break;
            }

            return loaded;
        }
    };


    /**
     * Each load method creates a fresh fragment and replaces the container without a back-stack
     * entry, so onBackPressed handles returning to Home.
     */
    public void loadFragmentHome() {
        currentFragment = FragmentHome.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, currentFragment).commit();
    }


    public void loadFragmentDownloaded() {
        currentFragment = FragmentDownloaded.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, currentFragment).commit();
    }

    public void loadExploreFragment() {
        currentFragment = FragmentExplore.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, currentFragment).commit();
    }

    public void loadExploreCategories() {
        currentFragment = FragmentCategories.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, currentFragment).commit();
    }

    /**
     * For users without credit, the shared Explore counter is incremented first, then checked. A
     * new count of 3, 6 or 9 routes through the interstitial, while 4, 5 or 7 opens the details
     * directly.
     */
    public void loadActivityWallpaper(Wallpaper wallpaper) {
        if (DataHelper.hasAdFree(realm)) {
            loadWallpaper(wallpaper);
        } else {
            DataHelper.addShownExplore(realm);
            if (DataHelper.getCountOfShowedExplore(realm) % 3 == 0)
                loadAdThenWallpaper(wallpaper);
            else
                loadWallpaper(wallpaper);
        }
    }

    /**
     * Same gating as the Wallpaper overload, and it shares the same counter.
     */
    public void loadActivityWallpaper(WallpaperPOJO wallpaperPOJO) {
        if (DataHelper.hasAdFree(realm)) {
            loadWallpaper(wallpaperPOJO);
        } else {
            DataHelper.addShownExplore(realm);
            if (DataHelper.getCountOfShowedExplore(realm) % 3 == 0)
                loadAdThenWallpaper(wallpaperPOJO);
            else
                loadWallpaper(wallpaperPOJO);
        }
    }

    /**
     * The pending wallpaper is opened from onAdLoaded, once the next interstitial finishes
     * loading. Without a loaded interstitial the wallpaper opens at once.
     */
    private void loadAdThenWallpaper(WallpaperPOJO wallpaperPOJO) {
        if (!mInterstitialAd.isLoaded()) {
            loadWallpaper(wallpaperPOJO);
            return;
        }
        // Stored just before show. onAdOpened sees this pending value and does not load Explore
        // content behind the ad.
        this.wallpaperPOJO = wallpaperPOJO;
        mInterstitialAd.show();
    }

    private void loadAdThenWallpaper(Wallpaper wallpaper) {
        if (!mInterstitialAd.isLoaded()) {
            loadWallpaper(wallpaper);
            return;
        }
        // With a pending stored Wallpaper, onAdOpened adds a second ads-shown count for this
        // display.
        this.wallpaper = wallpaper;
        mInterstitialAd.show();
    }

    private void loadWallpaper(WallpaperPOJO wallpaperPOJO) {
        Intent intent = new Intent(this, WallpaperDetailsActivity.class);
        // The whole network object travels as an extra, so it must be Serializable or Parcelable.
        // The stored-wallpaper overload passes only its id.
        intent.putExtra(WallpaperDetailsActivity.ARG_PARAM_ID_WALLPAPER, wallpaperPOJO);
        startActivityForResult(intent, REQUEST_CODE_WALLPAPER_WAS_OPENED);
    }

    private void loadWallpaper(Wallpaper wallpaper) {
        Intent intent = new Intent(this, WallpaperDetailsActivity.class);
        intent.putExtra(WallpaperDetailsActivity.ARG_PARAM_ID, wallpaper.getWallpaperID());
        startActivityForResult(intent, REQUEST_CODE_WALLPAPER_WAS_OPENED);
    }

    public void loadActivitySettings() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK under the crop request code is the only result that produces the success
        // toast.
        if ((requestCode == ACTIVITY_CROP) && (resultCode == RESULT_CODE_SUCCESSFULLY_CHANGED_WALLPAPER)) {
            Toast.makeText(this, "Successfully changed", Toast.LENGTH_SHORT).show();
        }

        // Uses the same modulo-3 test as loadActivityWallpaper. If the count has not changed since
        // the details screen opened, the premium offer follows exactly the opens that were routed
        // through the interstitial.
        if (requestCode == REQUEST_CODE_WALLPAPER_WAS_OPENED && !DataHelper.hasAdFree(realm) && DataHelper.getCountOfShowedExplore(realm) % 3 == 0) {
            alertOptionForPremium.show();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Compares the number of favourite categories stored in Realm against the given minimum.
     */
    private boolean hasAtLeastCategories(int categories) {
        return DataHelper.getCategoryFavouritesCount(realm) >= categories;
    }

    @Override
    public void onBackPressed() {
        // From Explore or Categories, back returns to Home instead of leaving. From Home or
        // Downloaded, the default back behaviour applies.
        if (currentFragment instanceof FragmentExplore ||
                currentFragment instanceof FragmentCategories)
            loadFragmentHome();
        else
            super.onBackPressed();

    }

    private void showExploreContent() {
        // With no favourite category yet, the Categories picker is shown and the counter is left
        // alone. Otherwise the counter goes up, and an Explore fragment already on screen is
        // refreshed in place rather than replaced.
        if (hasAtLeastCategories(1)) {
            DataHelper.addShownExplore(realm);
            if (!(currentFragment instanceof FragmentExplore))
                loadExploreFragment();
            else
                ((FragmentExplore) currentFragment).refresh();
        } else
            loadExploreCategories();
    }

    private void initAlertPremiumRemaining() {
        alertPremiumRemaining = new AlertDialog.Builder(this);
        alertPremiumRemaining.setTitle(R.string.alert_fluid_user_title);
        // The credit count is formatted once, when the builder is made, so later rewards do not
        // change this message.
        alertPremiumRemaining.setMessage(getString(R.string.alert_fluid_user_message, DataHelper.getAdFreeCount(realm)));
        alertPremiumRemaining.setPositiveButton("Watch another Video", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The tap does nothing if no rewarded video has finished loading yet.
                if (mVideoAd.isLoaded()) {
                    mVideoAd.show();
                }
            }
        });
        alertPremiumRemaining.setNegativeButton("I'm okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
    }

    private void initAlertOptionForPremium() {
        alertOptionForPremium = new AlertDialog.Builder(this);
        alertOptionForPremium.setTitle(R.string.alert_option_for_premium_title);
        alertOptionForPremium.setMessage(R.string.alert_option_for_premium_message);
        // Shown from onActivityResult; a tap plays the rewarded video only when one is loaded.
        alertOptionForPremium.setPositiveButton("Watching Video", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (mVideoAd.isLoaded()) {
                    mVideoAd.show();
                }
            }
        });
        alertOptionForPremium.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        alertOptionForPremium.setCancelable(true);
    }

    /**
     * Ad unit ids passed to every load request below.
     */
    final String KEY_VIDEO_AD = "YOUR_VIDEO_AD_UNIT_ID", KEY_INTERSTITIAL = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    private void initVideoAd() {

        // Loaded right away so the dialog buttons have a video to show.
        mVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mVideoAd.loadAd(KEY_VIDEO_AD, new AdRequest.Builder().build());

        mVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Reloads so the next video button has a video to show.
                mVideoAd.loadAd(KEY_VIDEO_AD, new AdRequest.Builder().build());
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

                // Credits the reward amount first, so the congratulation message reads the updated
                // total from Realm.
                DataHelper.addAdFree(realm, rewardItem.getAmount());

                Toast.makeText(MainActivity.this, "(*≧∀≦)ﾉ You now have " + rewardItem.getAmount() + " Ad free launches ", Toast.LENGTH_SHORT).show();
                AlertDialog.Builder congrats = new AlertDialog.Builder(MainActivity.this);
                congrats.setTitle(R.string.alert_fluid_user_title);
                congrats.setMessage(getString(R.string.alert_fluid_user_message_congrats, DataHelper.getAdFreeCount(realm)));
                congrats.show();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                // A new video is requested so one is ready for the next dialog tap.
                mVideoAd.loadAd(KEY_VIDEO_AD, new AdRequest.Builder().build());
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // Retries at once, with no delay between attempts.
                mVideoAd.loadAd(KEY_VIDEO_AD, new AdRequest.Builder().build());
            }
        });
    }

    private void initInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(KEY_INTERSTITIAL);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The stored wallpaper is checked first, and both fields are cleared after either
                // one opens, so each load opens at most one pending wallpaper.
                if (wallpaper != null) {
                    loadWallpaper(wallpaper);
                    wallpaper = null;
                    wallpaperPOJO = null;
                }
                if (wallpaperPOJO != null) {
                    loadWallpaper(wallpaperPOJO);
                    wallpaperPOJO = null;
                    wallpaper = null;
                }

                // Requests the next interstitial so one is ready for the following gate.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Log.i("Ads", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.i("Ads", "onAdFailedToLoad");
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdOpened() {
                // Every open is counted once, and a pending stored Wallpaper is counted a second
                // time. Without a pending wallpaper, Explore content is loaded behind the ad.
                DataHelper.addCountOfShownAds(realm);

                if (wallpaper != null)
                    DataHelper.addCountOfShownAds(realm);
                else if (wallpaperPOJO == null)
                    showExploreContent();

                // The reload started here is the one whose onAdLoaded later opens the pending
                // wallpaper.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Log.i("Ads", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("Ads", "onAdLeftApplication");
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdClosed() {
                // Another ad is requested after closing so the next gate can show one.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Log.i("Ads", "onAdClosed");
            }


        });
    }

    /**
     * The rate prompt becomes eligible from install day 0 after 3 launches, reminds at an interval
     * of 2, and cannot be dismissed by tapping outside. monitor records this launch before
     * showRateDialogIfMeetsConditions checks those rules.
     */
    private void initRate() {
        AppRate.with(this)
                .setStoreType(StoreType.GOOGLEPLAY)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setCancelable(false)
                .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                    @Override
                    public void onClickButton(int which) {
                        Log.d(MainActivity.class.getName(), Integer.toString(which));
                    }
                })
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setTextLater(R.string.rate_remind_later)
                .setTextNever(R.string.rate_never)
                .setTextRateNow(R.string.rate_positive)
                .monitor();
        AppRate.showRateDialogIfMeetsConditions(this);
    }
}
