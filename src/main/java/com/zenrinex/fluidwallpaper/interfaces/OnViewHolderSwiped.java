/*
 * Callback that receives the RecyclerView.ViewHolder whose item was swiped.
 */
package com.zenrinex.fluidwallpaper.interfaces;

import android.support.v7.widget.RecyclerView;

public interface OnViewHolderSwiped {
    void Swiped(RecyclerView.ViewHolder viewHolder);
}
