// Stand-in for the ad service's AdListener, used because the ad service library is not served here.
package com.google.android.gms.ads;

/**
 * Callbacks of an {@link InterstitialAd}; every method does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
