// Stand-in for the ad service's RewardedVideoAd, used because the ad service library is not served here.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * A rewarded video with no content. A load finishes on the main looper and is reported once
 * through {@link RewardedVideoAdListener#onRewardedVideoAdLoaded()}; showing a loaded video
 * reports it opened, started, rewarded with {@link #REWARD_AMOUNT} ad-free launches and
 * closed, after which it must be loaded again.
 */
public class RewardedVideoAd {

    /**
     * Amount granted by every watched video.
     */
    public static final int REWARD_AMOUNT = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loading;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a load unless one is running or the video is already loaded (then nothing is
     * reported).
     */
    public void loadAd(String adUnitId, AdRequest request) {
        if (loading || loaded) {
            return;
        }
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Plays the video when loaded: reports it opened, started, rewarded and closed, and leaves it
     * unloaded.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewarded(new RewardItem(REWARD_AMOUNT));
            listener.onRewardedVideoAdClosed();
        }
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    /**
     * Drops the listener, so the video no longer reaches the activity that set it.
     */
    public void destroy(Context context) {
        listener = null;
    }
}
