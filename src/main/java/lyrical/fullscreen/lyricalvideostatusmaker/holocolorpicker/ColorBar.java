/*
 * Draws a horizontal gradient strip with a round pointer and turns touches into a position from 0
 * to 1. Subclasses supply the gradient, the pointer position and the pointer colour on every draw,
 * and get each touch position through onPosition. They read and write the linked picker in those
 * callbacks, so setColorPicker must have run before the bar is drawn or touched.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.holocolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Common part of {@link SVBar} and {@link OpacityBar}: a horizontal gradient bar with a round
 * pointer; a touch gives a position from 0 (left) to 1 (right).
 */
abstract class ColorBar extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set through ColorPicker.addSVBar or addOpacityBar; every subclass callback dereferences it.
     */
    ColorPicker picker;

    ColorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setColorPicker(ColorPicker picker) {
        this.picker = picker;
    }

    /** Gradient colours from left to right. */
    abstract int[] gradient();

    /** Pointer position, 0..1. */
    abstract float position();

    /** Colour shown inside the pointer. */
    abstract int pointerColor();

    abstract void onPosition(float p);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Asks for 240 by 32 dp, scaled by the screen density, unless the parent fixes or caps the
        // size.
        setMeasuredDimension(resolveSize((int) (240 * d), widthMeasureSpec), resolveSize((int) (32 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height serves as both the side margin and the bar thickness, so the pointer
        // never leaves the view. At 240 by 32 px, pad is 16 and the bar runs from x 16 to 224, 16
        // px tall, while the pointer radii are 12.8 and 9.6.
        float pad = getHeight() / 2f, len = getWidth() - 2 * pad, cy = getHeight() / 2f;
        barPaint.setShader(new LinearGradient(pad, 0, pad + len, 0, gradient(), null, Shader.TileMode.CLAMP));
        canvas.drawRect(pad, cy - pad / 2, pad + len, cy + pad / 2, barPaint);
        float x = pad + len * position();
        pointerPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, cy, pad * 0.8f, pointerPaint);
        pointerPaint.setColor(pointerColor());
        canvas.drawCircle(x, cy, pad * 0.6f, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Keeps a scrolling parent from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            float pad = getHeight() / 2f;
            // Uses the same mapping as onDraw, clamped. At width 240, x 120 gives (120 - 16) / 208
            // = 0.5, and touches past either end give 0 or 1.
            onPosition(Math.max(0f, Math.min(1f, (event.getX() - pad) / (getWidth() - 2 * pad))));
        }
        return true;
    }
}
