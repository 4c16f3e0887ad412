/*
 * Contract for presenters: one start() entry point that each implementer provides.
 */
package com.zenrinex.fluidwallpaper;

public interface BasePresenter {
    public void start();
}
