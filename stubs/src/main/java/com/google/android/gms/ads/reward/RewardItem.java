// Stand-in for the ad service's RewardItem, used because the ad service library is not served here.
package com.google.android.gms.ads.reward;

/**
 * What a watched rewarded video grants.
 */
public class RewardItem {

    private final int amount;
    private final String type;

    public RewardItem(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
