/*
 * Draws stickers over the layout's children and turns touches into matrix changes on the selected
 * sticker, handlingSticker, which drawing, hit tests and the public edit methods all share. On a
 * down that lands on a handle or a sticker, onInterceptTouchEvent takes the gesture for this view.
 * onTouchDown then picks DRAG or ICON mode and saves the sticker's matrix in downMatrix, and a
 * second finger switches to two-finger zoom. Each move rebuilds the matrix from that saved copy,
 * not from the previous frame. The listener hears about each finished operation.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds stickers drawn over its children (the photo). The selected sticker moves with one finger,
 * zooms and rotates with two, and shows a border with the corner handles set by
 * {@link #setIcons(List)}; each handle's {@link StickerIconEvent} does the delete/zoom/flip.
 * Locked, it shows no handles and lets every touch through to its children.
 */
public class StickerView extends FrameLayout {

    /**
     * ICON means a handle was pressed; that handle's event then receives the move and up events.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM_WITH_TWO_FINGER = 2, ICON = 3;

    /**
     * Stickers in drawing order: later ones are drawn on top and are found first by
     * findHandlingSticker.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Handles are repositioned onto the selected sticker's corners before each draw and each hit
     * test.
     */
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * downMatrix holds the selected sticker's matrix at the start of the gesture; moveMatrix is
     * rebuilt from it on every move, so each move is measured from the gesture start.
     */
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    /**
     * Movement below this many pixels on both axes between down and up counts as a click.
     */
    private final int touchSlop;

    /**
     * constrained is applied only while dragging with one finger, not during zoom or handle
     * gestures.
     */
    private boolean locked, constrained;
    private OnStickerOperationListener onStickerOperationListener;
    private Sticker handlingSticker;
    private BitmapStickerIcon currentIcon;
    private int currentMode = NONE;
    private float downX, downY, oldDistance, oldRotation;
    /**
     * Pivot for scaling and rotating: the midpoint of the two fingers in two-finger mode, the
     * sticker's centre in handle mode.
     */
    private PointF midPoint = new PointF();
    /**
     * Set on every up, not only after clicks, so a double tap is measured from the previous up of
     * any kind.
     */
    private long lastClickTime;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(2f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the stickers appear over the photo.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // The border and handles are drawn only for the selected sticker, and only while unlocked.
        if (locked || handlingSticker == null) return;
        float[] c = corners(handlingSticker);
        // Corners are mapped through the matrix, so the border follows rotation; it runs left-top,
        // right-top, right-bottom, left-bottom and back.
        canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
        canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
        canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
        canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
        placeIcons(c);
        for (BitmapStickerIcon icon : icons) {
            icon.drawIcon(canvas);
        }
    }

    /** Left-top, right-top, left-bottom, right-bottom corners of the sticker on the view. */
    private float[] corners(Sticker sticker) {
        float w = sticker.getWidth(), h = sticker.getHeight();
        // For example, a 100x50 sticker with an identity matrix gives {0,0, 100,0, 0,50, 100,50}.
        float[] c = {0, 0, w, 0, 0, h, w, h};
        sticker.getMatrix().mapPoints(c);
        return c;
    }

    /** Centres each handle on its corner of c, the selected sticker's {@link #corners}. */
    private void placeIcons(float[] c) {
        for (BitmapStickerIcon icon : icons) {
            // The gravity picks a corner in the order corners() returns them; for example, gravity
            // 3 reads c[6] and c[7], the right-bottom corner.
            int i = icon.getGravity() * 2;
            icon.moveTo(c[i], c[i + 1]);
        }
    }

    private BitmapStickerIcon findCurrentIconTouched(float x, float y) {
        if (handlingSticker == null) return null;
        // Handles are placed again here because the sticker may have moved since the last draw.
        placeIcons(corners(handlingSticker));
        for (BitmapStickerIcon icon : icons) {
            if (icon.isHit(x, y)) return icon;
        }
        return null;
    }

    private Sticker findHandlingSticker(float x, float y) {
        // Searching from the end means the topmost sticker wins where stickers overlap.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Locked: default handling applies, so children receive the touches.
        if (locked) return super.onInterceptTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (findCurrentIconTouched(ev.getX(), ev.getY()) != null
                    || findHandlingSticker(ev.getX(), ev.getY()) != null) {
                return true;
            }
            // A down on empty space clears the selection and lets the event reach the children.
            if (handlingSticker != null) {
                handlingSticker = null;
                invalidate();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on the down means the rest of this gesture does not reach this
                // view.
                if (!onTouchDown(event)) return false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a second finger on a selected sticker starts a zoom; further fingers are
                // ignored.
                if (handlingSticker != null && event.getPointerCount() == 2) {
                    midPoint = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    startScaleAndRotate(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    // The saved matrix is refreshed so the zoom starts from wherever the drag has
                    // left the sticker.
                    downMatrix.set(handlingSticker.getMatrix());
                    currentMode = ZOOM_WITH_TWO_FINGER;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                handleCurrentMode(event);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the gesture mode; with NONE, the remaining finger's
                // moves do nothing until a new down.
                if (currentMode == ZOOM_WITH_TWO_FINGER && handlingSticker != null
                        && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerZoomFinished(handlingSticker);
                }
                currentMode = NONE;
                break;
        }
        return true;
    }

    private boolean onTouchDown(MotionEvent event) {
        currentMode = DRAG;
        downX = event.getX();
        downY = event.getY();
        currentIcon = findCurrentIconTouched(downX, downY);
        if (currentIcon != null) {
            currentMode = ICON;
            // handlingSticker is non-null here because findCurrentIconTouched returns null without
            // it. The sticker's centre is the fixed first point and the touch is the second, so
            // moving the handle away from or around the centre zooms or rotates.
            midPoint = handlingSticker.getMappedCenterPoint();
            startScaleAndRotate(midPoint.x, midPoint.y, downX, downY);
            currentIcon.onActionDown(this, event);
        } else {
            // A down that misses every handle moves the selection to the sticker under the finger,
            // or clears it.
            handlingSticker = findHandlingSticker(downX, downY);
        }
        if (handlingSticker != null) {
            downMatrix.set(handlingSticker.getMatrix());
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerTouchedDown(handlingSticker);
            }
        }
        invalidate();
        return currentIcon != null || handlingSticker != null;
    }

    private void handleCurrentMode(MotionEvent event) {
        if (handlingSticker == null) return;
        if (currentMode == DRAG) {
            moveMatrix.set(downMatrix);
            // For example, a down at (100,100) and a move to (130,90) translate the saved matrix
            // by (30,-10).
            moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
            handlingSticker.setMatrix(moveMatrix);
            if (constrained) constrainSticker(handlingSticker);
        } else if (currentMode == ZOOM_WITH_TWO_FINGER && event.getPointerCount() >= 2) {
            scaleAndRotate(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        } else if (currentMode == ICON && currentIcon != null) {
            // The handle decides what a move does, for example by calling
            // zoomAndRotateCurrentSticker.
            currentIcon.onActionMove(this, event);
        }
    }

    private void onTouchUp(MotionEvent event) {
        long now = SystemClock.uptimeMillis();
        if (currentMode == ICON && currentIcon != null && handlingSticker != null) {
            currentIcon.onActionUp(this, event);
        }
        if (currentMode == DRAG && handlingSticker != null && onStickerOperationListener != null) {
            // A click fires onStickerClicked, and then also onStickerDoubleTapped when the
            // previous up came within the double-tap timeout.
            if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                onStickerOperationListener.onStickerClicked(handlingSticker);
                if (now - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                    onStickerOperationListener.onStickerDoubleTapped(handlingSticker);
                }
            } else {
                onStickerOperationListener.onStickerDragFinished(handlingSticker);
            }
        }
        currentMode = NONE;
        currentIcon = null;
        lastClickTime = now;
        invalidate();
    }

    /** Remembers the distance and angle between the two points a zoom/rotate starts from. */
    private void startScaleAndRotate(float x1, float y1, float x2, float y2) {
        oldDistance = distance(x1, y1, x2, y2);
        oldRotation = rotation(x1, y1, x2, y2);
    }

    /** Zooms and rotates the sticker about midPoint as the two points have moved since the start. */
    private void scaleAndRotate(float x1, float y1, float x2, float y2) {
        // A zero start distance, from two coincident points, would make the scale a division by
        // zero.
        if (handlingSticker == null || oldDistance == 0) return;
        // For example, points 100 px apart at the start and 150 px apart now give a scale of 1.5.
        float scale = distance(x1, y1, x2, y2) / oldDistance;
        moveMatrix.set(downMatrix);
        moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
        // An angle going from 179 to -179 gives -358 degrees, which looks the same as a 2-degree
        // turn.
        moveMatrix.postRotate(rotation(x1, y1, x2, y2) - oldRotation, midPoint.x, midPoint.y);
        handlingSticker.setMatrix(moveMatrix);
    }

    /** Zooms and rotates the selected sticker about its centre as the zoom handle is dragged. */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        // midPoint stays at the sticker centre saved in onTouchDown, so only the handle's movement
        // changes the scale and angle.
        scaleAndRotate(midPoint.x, midPoint.y, event.getX(), event.getY());
        invalidate();
    }

    /** Flips the selected sticker: bit 1 horizontally, bit 2 vertically. */
    public void flipCurrentSticker(int direction) {
        if (handlingSticker == null) return;
        handlingSticker.flip(direction);
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerFlipped(handlingSticker);
        }
        invalidate();
    }

    /**
     * Returns false when nothing is selected; the listener receives the removed sticker after the
     * selection is cleared.
     */
    public boolean removeCurrentSticker() {
        if (handlingSticker == null) return false;
        Sticker removed = handlingSticker;
        stickers.remove(removed);
        handlingSticker = null;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted(removed);
        }
        invalidate();
        return true;
    }

    public void removeAllStickers() {
        // Calls no listener, unlike removeCurrentSticker.
        stickers.clear();
        handlingSticker = null;
        invalidate();
    }

    /** Adds the sticker in the middle of the view at half its smaller side, selected. */
    public StickerView addSticker(final Sticker sticker) {
        // Before layout the size is 0, so the call is posted again until the view has a width and
        // height.
        if (getWidth() == 0 || getHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    addSticker(sticker);
                }
            });
            return this;
        }
        // The sticker's longer side becomes half the view's shorter side; for example, a 1080x1920
        // view and a 200x100 sticker give 540 / 200 = 2.7.
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(sticker.getWidth(), sticker.getHeight());
        Matrix m = new Matrix();
        // The sticker is centred first, then scaled about the view centre so it stays centred;
        // with the same numbers the translation is (440, 910).
        m.postTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        m.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        sticker.setMatrix(m);
        stickers.add(sticker);
        handlingSticker = sticker;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
        return this;
    }

    /** Keeps the sticker's centre inside the view. */
    private void constrainSticker(Sticker sticker) {
        PointF c = sticker.getMappedCenterPoint();
        // Shifts the centre back to the nearest edge; for example, a centre x of -20 gives dx 20,
        // and 1100 in a 1080-wide view gives -20.
        float dx = c.x < 0 ? -c.x : (c.x > getWidth() ? getWidth() - c.x : 0);
        float dy = c.y < 0 ? -c.y : (c.y > getHeight() ? getHeight() - c.y : 0);
        // Sticker.getMatrix returns the sticker's own matrix, so this changes the sticker
        // directly.
        sticker.getMatrix().postTranslate(dx, dy);
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        // Degrees in the range -180 to 180 of the direction from the first point to the second.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        // The handles are copied into this view's list, so later changes to the caller's list do
        // not show here.
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    public StickerView setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
        return this;
    }

    public StickerView setConstrained(boolean constrained) {
        // No redraw is needed; the setting affects the next drag.
        this.constrained = constrained;
        return this;
    }

    public StickerView setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.onStickerOperationListener = listener;
        return this;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    /**
     * onStickerTouchedDown fires on each down that selects a sticker, click or drag-finished on
     * the following up, zoom-finished when a finger lifts in two-finger mode, and added, flipped
     * and deleted from the public methods.
     */
    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }
}
