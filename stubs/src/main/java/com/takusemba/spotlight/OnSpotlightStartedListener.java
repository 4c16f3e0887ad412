// Stand-in for the spotlight library's start listener, used because that library is not served here.
package com.takusemba.spotlight;

/**
 * Told when a {@link Spotlight} overlay is shown.
 */
public interface OnSpotlightStartedListener {

    void onStarted();
}
