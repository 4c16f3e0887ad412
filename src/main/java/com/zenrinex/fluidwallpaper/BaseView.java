/*
 * Generic view contract that lets a view receive its presenter of type T.
 */
package com.zenrinex.fluidwallpaper;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
