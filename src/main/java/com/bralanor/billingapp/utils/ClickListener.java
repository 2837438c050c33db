package com.bralanor.billingapp.utils;

import android.view.View;

/**
 * The clicklistener for RecyclerView items.
 */
public interface ClickListener {
    /**
     * position is the child's layout position, as passed by RecyclerViewItemClickListener.
     */
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
