/*
 * Keeps one list of drawn items in time order. Each item is either a freehand path with its own
 * paint or a set of stamp points with the bitmap that was current at the press. onTouchEvent
 * builds the newest item from press, move and release, and onDraw replays the list in order, so
 * later items cover earlier ones. Undo moves the newest item of one kind to that kind's redo list
 * and redo appends it back. A new press of a kind clears only that kind's redo list.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent layer over the photo. In line mode a touch draws a freehand line in the current
 * colour and stroke; in sticker (spray) mode a touch stamps the current image, repeated along a
 * drag. Lines and stamps have their own undo/redo. In neither mode touches pass through.
 */
public class DrawingView extends View {

    /** One undo step: a line, or the stamps of one touch. */
    private static class Item {
        /**
         * Set only for lines; a null path marks a stamp item, and that is how undo and onDraw tell
         * the two kinds apart.
         */
        Path path;
        Paint paint;
        /**
         * Captured at the press, so a later setSticker(Bitmap) leaves earlier stamps unchanged.
         */
        Bitmap stamp;
        /**
         * Holds the touch points for a line and the stamp centres for a stamp item.
         */
        List<float[]> points = new ArrayList<>();
    }

    private final List<Item> items = new ArrayList<>();
    private final List<Item> redoLines = new ArrayList<>();
    private final List<Item> redoStickers = new ArrayList<>();
    private int color = Color.RED;
    private int stroke = 10;
    private boolean line, sticker;
    private Bitmap stamp;
    private Item current;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes only the size it is given exactly, so it never makes a wrap-content parent grow. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(exact(widthMeasureSpec), exact(heightMeasureSpec));
    }

    private static int exact(int spec) {
        // Unspecified and at-most specs give 0, so the view has a size only when its layout fixes
        // both dimensions.
        return MeasureSpec.getMode(spec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(spec) : 0;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setStroke(int px) {
        this.stroke = px;
    }

    public void setLine(boolean line) {
        this.line = line;
    }

    public void setSticker(boolean sticker) {
        this.sticker = sticker;
    }

    public void setSticker(Bitmap stamp) {
        this.stamp = stamp;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Item item : items) {
            if (item.path != null) {
                canvas.drawPath(item.path, item.paint);
            } else {
                for (float[] p : item.points) {
                    canvas.drawBitmap(item.stamp, p[0] - item.stamp.getWidth() / 2f, p[1] - item.stamp.getHeight() / 2f, null);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With both modes on, line wins at the press; sticker mode without a bitmap counts as off.
        boolean spray = sticker && stamp != null;
        // Returning false lets the touch reach the views underneath.
        if (!line && !spray) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Item();
                if (line) {
                    current.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    current.paint.setStyle(Paint.Style.STROKE);
                    current.paint.setStrokeJoin(Paint.Join.ROUND);
                    current.paint.setStrokeCap(Paint.Cap.ROUND);
                    current.paint.setColor(color);
                    current.paint.setStrokeWidth(stroke);
                    current.path = new Path();
                    current.path.moveTo(x, y);
                    redoLines.clear();
                } else {
                    current.stamp = stamp;
                    redoStickers.clear();
                }
                current.points.add(new float[]{x, y});
                items.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current == null) break;
                float[] last = current.points.get(current.points.size() - 1);
                if (current.path != null) {
                    // Each move curves through the previous point to the midpoint between the
                    // previous and new points, which smooths the line. From (0,0), a move to
                    // (10,20) ends the curve at (5,10).
                    current.path.quadTo(last[0], last[1], (x + last[0]) / 2, (y + last[1]) / 2);
                    current.points.add(new float[]{x, y});
                } else if (Math.hypot(x - last[0], y - last[1]) >= Math.max(current.stamp.getWidth(), current.stamp.getHeight()) / 2f) {
                    current.points.add(new float[]{x, y});
                }
                break;
            case MotionEvent.ACTION_UP:
                // Carries the line from the last midpoint to where the finger lifted.
                if (current != null && current.path != null) current.path.lineTo(x, y);
                current = null;
                break;
        }
        invalidate();
        return true;
    }

    private void undo(boolean lines, List<Item> redo) {
        for (int i = items.size() - 1; i >= 0; i--) {
            // Searches from the newest item for the last one of the wanted kind, skipping the
            // other kind; if there is none, nothing happens.
            if ((items.get(i).path != null) == lines) {
                redo.add(items.remove(i));
                invalidate();
                return;
            }
        }
    }

    private void redo(List<Item> redo) {
        if (redo.isEmpty()) return;
        // The item goes to the end of the list, so it now draws above anything added since it was
        // undone.
        items.add(redo.remove(redo.size() - 1));
        invalidate();
    }

    public void undoLine() {
        undo(true, redoLines);
    }

    public void redoLine() {
        redo(redoLines);
    }

    public void undoSticker() {
        undo(false, redoStickers);
    }

    public void redoSticker() {
        redo(redoStickers);
    }
}
