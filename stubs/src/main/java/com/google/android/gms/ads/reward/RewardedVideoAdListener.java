// Stand-in for the ad service's RewardedVideoAdListener, used because the ad service library is not served here.
package com.google.android.gms.ads.reward;

/**
 * Callbacks of a {@link RewardedVideoAd}.
 */
public interface RewardedVideoAdListener {

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
