package com.bralanor.billingapp.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.GestureListener;

/**
 * Helper class for RecyclerView item click events listening.
 */
public class RecyclerViewItemClickListener implements RecyclerView.OnItemTouchListener {
    public ClickListener listener;
    public GestureDetector gestureDetector;

    /**
     * Constructor for initialising click listener and gesture detector
     *
     * @param context       The application's environment.
     * @param recycleView   The recycleview implementing this listener
     * @param clickListener the ClickListener for the view.
     */

    public RecyclerViewItemClickListener(Context context, final RecyclerView recycleView,
                                         final ClickListener clickListener) {
        listener = clickListener;
        // The detector's result decides in onInterceptTouchEvent whether a touch counts as a
        // click.
        gestureDetector = new GestureDetector(context, new GestureListener(this, recycleView, clickListener));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // Because of the && order, the detector only sees events over a child and only when a
        // listener is set. Touches on empty space are ignored.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, view.getChildLayoutPosition(child));
        }
        // Returning false never intercepts, so scrolling and the children's own touch handling
        // keep working. onTouchEvent below is therefore not called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        /*
        Not used
         */
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        /*
        Not used
         */
    }
}
