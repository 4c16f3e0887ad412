// Stand-in for the spotlight library's end listener, used because that library is not served here.
package com.takusemba.spotlight;

/**
 * Told when a {@link Spotlight} overlay is dismissed.
 */
public interface OnSpotlightEndedListener {

    void onEnded();
}
