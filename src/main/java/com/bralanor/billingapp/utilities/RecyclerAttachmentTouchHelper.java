/*
 * Swipe callback for the attachments list. onChildDraw and clearView work on the holder's
 * foreground view only, so that view moves and any view behind it is revealed. onSwiped hands the
 * holder, direction and position to the listener.
 */
package com.bralanor.billingapp.utilities;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.activities.AttachmentsActivity;

/**
 * Swipe support for the attachments list: only the row's foreground view slides, uncovering the
 * background behind it, and a finished swipe is reported to the listener.
 */
public class RecyclerAttachmentTouchHelper extends ItemTouchHelper.SimpleCallback {

    private final RecyclerItemTouchHelperListener listener;

    public RecyclerAttachmentTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false means dragging never reorders items.
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Resets only the foreground view, because that is the only view onChildDraw moved.
        getDefaultUIUtil().clearView(foregroundOf(viewHolder));
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The default drawing would move the whole item view; passing the foreground view moves
        // just that layer by dX.
        getDefaultUIUtil().onDraw(c, recyclerView, foregroundOf(viewHolder), dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is the holder's adapter position at the moment the swipe completes.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    private static View foregroundOf(RecyclerView.ViewHolder viewHolder) {
        // The cast only works for AttachmentsAdapter holders; any other holder type throws
        // ClassCastException.
        return ((AttachmentsActivity.AttachmentsAdapter.MyViewHolder) viewHolder).foregroundView;
    }

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
