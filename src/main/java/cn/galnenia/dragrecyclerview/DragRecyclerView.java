/*
 * Wraps RecyclerView so that item drags run through an ItemTouchHelper created in the constructor.
 * Its private callback asks the adapter given to setDragAdapter whether a drag may start, where it
 * may drop and how to move the item. A drag begins only when startDrag is called, for example from
 * the long-press event bound through bindEvent, which installs a HoldTouchHelper touch listener
 * once. dragEnable is read both in startDrag and each time the helper asks for movement flags. The
 * held view is enlarged while it is held and restored in clearView.
 */
package cn.galnenia.dragrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

/**
 * A RecyclerView whose items are dragged to a new place after a long press. The adapter decides
 * which items may be dragged and dropped on (OnItemChangeListener) and moves its own items.
 */
public class DragRecyclerView extends RecyclerView {

    /**
     * Scale factor applied to both axes of the held item: 1.1 draws it 10% larger.
     */
    private static final float DRAG_SCALE = 1.1f;

    /**
     * Same object as the adapter. It stays null until setDragAdapter, and while it is null
     * getMovementFlags returns 0, so no drag can start.
     */
    private OnItemChangeListener listener;
    private boolean dragEnable = true;
    private boolean showDragAnimation = true;
    private final ItemTouchHelper itemTouchHelper;
    /**
     * Created lazily by the first bindEvent call.
     */
    private HoldTouchHelper holdTouchHelper;

    public DragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemTouchHelper = new ItemTouchHelper(new DragCallback());
        itemTouchHelper.attachToRecyclerView(this);
    }

    public DragRecyclerView dragEnable(boolean enable) {
        dragEnable = enable;
        return this;
    }

    public DragRecyclerView showDragAnimation(boolean show) {
        showDragAnimation = show;
        return this;
    }

    /**
     * The type bound makes one object serve as both adapter and listener. A plain setAdapter call
     * leaves listener pointing at whatever object was set before.
     */
    public <A extends Adapter & OnItemChangeListener> DragRecyclerView setDragAdapter(A adapter) {
        listener = adapter;
        setAdapter(adapter);
        return this;
    }

    /** Long presses and taps on the items go to event; binding again replaces the earlier event. */
    public DragRecyclerView bindEvent(HoldTouchHelper.OnItemTouchEvent event) {
        // The touch listener is added only once, so repeated binding swaps the event without
        // stacking listeners.
        if (holdTouchHelper == null) {
            holdTouchHelper = new HoldTouchHelper(this);
            addOnItemTouchListener(holdTouchHelper);
        }
        holdTouchHelper.setEvent(event);
        return this;
    }

    /** Starts dragging the item at this adapter position. */
    public void startDrag(int position) {
        // This returns null for a position that is not laid out at the moment, such as an item
        // scrolled off screen; startDrag then does nothing.
        ViewHolder vh = findViewHolderForAdapterPosition(position);
        if (dragEnable && vh != null) {
            itemTouchHelper.startDrag(vh);
        }
    }

    private class DragCallback extends ItemTouchHelper.Callback {

        @Override
        public boolean isLongPressDragEnabled() {
            // Drags start only through startDrag.
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
            // Zero flags make ItemTouchHelper refuse the drag even after startDrag, so onItemDrag
            // vetoes each adapter position.
            if (!dragEnable || listener == null || !listener.onItemDrag(viewHolder.getAdapterPosition())) {
                return 0;
            }
            // All four directions are allowed so items can move in grids as well as lists. The
            // swipe flags are 0.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, ViewHolder current, ViewHolder target) {
            return listener.onItemDrop(target.getAdapterPosition());
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
            // Returning true makes ItemTouchHelper treat the move as done and keep tracking the
            // holder at its new place. Reordering the data is left to onItemMoved.
            listener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // The scale is reapplied on every draw while the finger holds the item. After release
            // it stays at 1.1 through the settle animation until clearView.
            if (showDragAnimation && isCurrentlyActive) {
                viewHolder.itemView.setScaleX(DRAG_SCALE);
                viewHolder.itemView.setScaleY(DRAG_SCALE);
            }
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // The scale is reset whatever showDragAnimation says, because holders are recycled and
            // would otherwise keep the enlarged size.
            viewHolder.itemView.setScaleX(1f);
            viewHolder.itemView.setScaleY(1f);
        }
    }
}
