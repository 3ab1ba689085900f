/*
 * Two matrices hold the picture's placement. fitMatrix is rebuilt from the drawable and view size
 * on each applyMatrix call. userMatrix gathers pinches and drags in view pixels. applyMatrix joins
 * them into drawMatrix and installs it. onTouchEvent passes each event to the scale detector, then
 * handles one-finger panning and tells a tap from a drag. onDraw reuses drawMatrix to place the
 * frame.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Image that the user zooms with two fingers and drags with one. The picture starts fitted and
 * centered on a transparent background; setBorderColor draws a frame around the picture.
 */
public class TouchImage extends ImageView {
    private static final float MIN_ZOOM = 0.5f, MAX_ZOOM = 4f;

    /**
     * Letterboxes and centres the drawable in the view. It is recomputed on each size or drawable
     * change.
     */
    private Matrix fitMatrix = new Matrix();
    /**
     * Persists across size and drawable changes until resetZoom clears it.
     */
    private Matrix userMatrix = new Matrix();
    private Matrix drawMatrix = new Matrix();
    private Paint borderPaint;
    private ScaleGestureDetector scaleDetector;
    private float zoom = 1f;
    private float lastX, lastY, downX, downY;
    private boolean isDragged;

    public TouchImage(Context context) {
        super(context);
        init(context);
    }

    public TouchImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        setBackgroundColor(Color.TRANSPARENT);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.TRANSPARENT);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so zoom stays within 0.5 to 4. At zoom 3, a factor of 1.5
                // becomes 4/3 and zoom ends at exactly 4.
                float factor = Math.max(MIN_ZOOM / zoom, Math.min(MAX_ZOOM / zoom, detector.getScaleFactor()));
                zoom = zoom * factor;
                userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        applyMatrix();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    /**
     * Back to the fitted, centered picture.
     */
    public void resetZoom() {
        zoom = 1f;
        userMatrix.reset();
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    private void applyMatrix() {
        // called by the super constructor too, before the fields exist
        if (userMatrix == null) return;
        Drawable d = getDrawable();
        fitMatrix.reset();
        // With no drawable, a zero-sized one, or an unmeasured view, the fit stays identity.
        // onSizeChanged and setImageDrawable call this again once the sizes are known.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            fitMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        drawMatrix.set(fitMatrix);
        // postConcat applies the gesture after the fit, so pans and pinches move in screen pixels
        // whatever the fit scale.
        drawMatrix.postConcat(userMatrix);
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event, including those the switch ignores, so it can follow both
        // pointers.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = downX = event.getX();
                lastY = downY = event.getY();
                isDragged = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger left on the screen continues the drag
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only one-finger moves outside a pinch pan the picture. lastX and lastY are still
                // updated, so the next pan step starts from here and not from a stale point.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    userMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Moving past the touch slop, or any second finger, marks a drag, so lifting
                // afterwards does not click.
                if (Math.abs(lastX - downX) > slop || Math.abs(lastY - downY) > slop || event.getPointerCount() > 1) {
                    isDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isDragged) performClick();
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable d = getDrawable();
        // Transparent, the initial colour, means no frame is drawn.
        if (d == null || borderPaint.getColor() == Color.TRANSPARENT) return;
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        float half = borderPaint.getStrokeWidth() / 2;
        // Insetting by half the stroke width puts the whole stroke inside the picture's edge.
        rect.inset(half, half);
        canvas.drawRect(rect, borderPaint);
    }
}
