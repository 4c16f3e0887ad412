/*
 * Realm model with three int counters for the user: ads shown, remaining ad-free count and explore
 * shown. It has no logic of its own; callers read and write the counters through the accessors.
 */
package com.zenrinex.fluidwallpaper.data.realm_objects;

import io.realm.RealmObject;

public class User extends RealmObject {

    private int adsShownTimes;
    private int currentCountAdFreeRemaining;
    private int shownExplore;

    public int getShownExplore() {
        return shownExplore;
    }

    public void setShownExplore(int shownExplore) {
        this.shownExplore = shownExplore;
    }

    public int getCurrentCountAdFreeRemaining() {
        return currentCountAdFreeRemaining;
    }

    public int getAdsShownTimes() {
        return adsShownTimes;
    }

    public void setAdsShownTimes(int adsShownTimes) {
        this.adsShownTimes = adsShownTimes;
    }

    /**
     * Returns the same field as getCurrentCountAdFreeRemaining.
     */
    public int getCountCurrentAdFree() {
        return currentCountAdFreeRemaining;
    }

    public void setCurrentCountAdFreeRemaining(int currentCountAdFreeRemaining) {
        this.currentCountAdFreeRemaining = currentCountAdFreeRemaining;
    }
}
