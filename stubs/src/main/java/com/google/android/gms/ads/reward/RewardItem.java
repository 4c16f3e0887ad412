// Stand-in for the ad service's RewardItem, used because the ad service library is not served here.
package com.google.android.gms.ads.reward;

/**
 * What a watched rewarded video grants.
 */
public class RewardItem {

    private final int amount;

    public RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
