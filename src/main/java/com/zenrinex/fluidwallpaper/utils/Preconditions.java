package com.zenrinex.fluidwallpaper.utils;

/**
 * Argument checks used by the presenters, repositories and views.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Returns the reference unchanged, so a check and an assignment fit in one statement.
     *
     * @throws NullPointerException when the reference is null
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
