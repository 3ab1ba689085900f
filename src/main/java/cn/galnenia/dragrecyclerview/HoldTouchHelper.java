/*
 * Feeds every intercepted MotionEvent to a GestureDetector. On a tap or long press it maps the
 * event's coordinates to the child view under them and calls the bound OnItemTouchEvent with that
 * holder. The constructor and setEvent are package-private, so instances are made and bound from
 * this package. While no event is set, gestures are detected but ignored.
 */
package cn.galnenia.dragrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports long presses and taps on the items of a RecyclerView, with the item's holder and adapter
 * position, to the event it is given (DragRecyclerView.bindEvent).
 */
public class HoldTouchHelper extends RecyclerView.SimpleOnItemTouchListener {

    /**
     * The position passed is the holder's adapter position, and holderAt ensures it is never
     * NO_POSITION.
     */
    public interface OnItemTouchEvent {
        void onLongPress(RecyclerView rv, RecyclerView.ViewHolder vh, int position);

        void onItemClick(RecyclerView rv, RecyclerView.ViewHolder vh, int position);
    }

    private final RecyclerView recyclerView;
    private final GestureDetector gestureDetector;
    private OnItemTouchEvent event;

    HoldTouchHelper(RecyclerView rv) {
        recyclerView = rv;
        gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                RecyclerView.ViewHolder vh = holderAt(e);
                // event is read when the gesture fires, so a setEvent call takes effect from the
                // next gesture on.
                if (vh != null && event != null) {
                    event.onItemClick(recyclerView, vh, vh.getAdapterPosition());
                }
                // Nothing reads this value, because onInterceptTouchEvent discards the detector's
                // result.
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                RecyclerView.ViewHolder vh = holderAt(e);
                if (vh != null && event != null) {
                    event.onLongPress(recyclerView, vh, vh.getAdapterPosition());
                }
            }
        });
    }

    void setEvent(OnItemTouchEvent event) {
        this.event = event;
    }

    private RecyclerView.ViewHolder holderAt(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null) {
            return null;
        }
        RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
        // Holders without an adapter position, such as those being removed or waiting for an
        // adapter update, are dropped so callbacks never receive -1.
        return vh.getAdapterPosition() == RecyclerView.NO_POSITION ? null : vh;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Only watches the gesture; the items keep receiving their own touches.
        gestureDetector.onTouchEvent(e);
        // Not intercepting leaves the stream with RecyclerView, so scrolling and ItemTouchHelper
        // drags go on working alongside the detector.
        return false;
    }
}
