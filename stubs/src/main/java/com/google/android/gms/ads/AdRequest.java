// Stand-in for the ad service's AdRequest, used because the ad service library is not served here.
package com.google.android.gms.ads;

/**
 * An ad request. It carries nothing; the stand-in ads load the same way for every request.
 */
public class AdRequest {

    private AdRequest() {
    }

    /**
     * Builds an empty request.
     */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
