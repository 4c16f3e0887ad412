package com.zenrinex.fluidwallpaper.data;

/**
 * Listing orders. The shown code attaches no behaviour to these constants.
 */
public enum EnumCurrentLoaded  {
    MOST_VIEWED,
    NEWEST,
    TOP_RATED,
    MOST_FAVORED
}
