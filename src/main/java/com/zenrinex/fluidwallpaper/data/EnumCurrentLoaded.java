package com.zenrinex.fluidwallpaper.data;

/**
 * Listing orders of the Explore screen.
 */
public enum EnumCurrentLoaded  {
    MOST_VIEWED,
    NEWEST,
    TOP_RATED,
    MOST_FAVORED
}
