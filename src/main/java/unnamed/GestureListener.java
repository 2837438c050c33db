/*
 * Gesture listener for RecyclerViewItemClickListener: taps are only reported as handled, while
 * long presses are resolved to a row.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.utils.ClickListener;
import com.bralanor.billingapp.utils.RecyclerViewItemClickListener;

/**
 * A single tap up counts as a click; a long press on a row calls onItemLongClick.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public RecyclerView recyclerView;
    public ClickListener clickListener;

    public GestureListener(RecyclerViewItemClickListener itemClickListener, RecyclerView recyclerView, ClickListener clickListener) {
        this.recyclerView = recyclerView;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true tells GestureDetector the tap up was handled, so its onTouchEvent returns
        // true for that event.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // findChildViewUnder finds the row under the touch point. A press on empty space gives
        // null and is ignored.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null) {
            // The layout position is the row's place as currently laid out.
            clickListener.onItemLongClick(child, recyclerView.getChildLayoutPosition(child));
        }
    }
}
