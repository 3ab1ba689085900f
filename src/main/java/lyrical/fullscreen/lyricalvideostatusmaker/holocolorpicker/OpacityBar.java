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
 * Opacity bar: transparent at the left, opaque at the right. Linked with
 * {@link ColorPicker#addOpacityBar(OpacityBar)} it sets the alpha of the picker's colour.
 */
public class OpacityBar extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorPicker picker;
    private int color = Color.BLACK;

    public OpacityBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setColorPicker(ColorPicker picker) {
        this.picker = picker;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (240 * d), widthMeasureSpec), resolveSize((int) (32 * d), heightMeasureSpec));
    }

    private float pad() {
        return getHeight() / 2f;
    }

    private int current() {
        return picker != null ? picker.getColor() : color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int rgb = current() & 0x00ffffff;
        float pad = pad(), len = getWidth() - 2 * pad, cy = getHeight() / 2f;
        barPaint.setShader(new LinearGradient(pad, 0, pad + len, 0, rgb, rgb | 0xff000000, Shader.TileMode.CLAMP));
        canvas.drawRect(pad, cy - pad / 2, pad + len, cy + pad / 2, barPaint);
        float x = pad + len * Color.alpha(current()) / 255f;
        pointerPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, cy, pad * 0.8f, pointerPaint);
        pointerPaint.setColor(current());
        canvas.drawCircle(x, cy, pad * 0.6f, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
            float p = Math.max(0f, Math.min(1f, (event.getX() - pad()) / (getWidth() - 2 * pad())));
            setAlphaValue(Math.round(p * 255));
        }
        return true;
    }

    private void setAlphaValue(int alpha) {
        color = (color & 0x00ffffff) | (alpha << 24);
        if (picker != null) picker.setAlphaValue(alpha);
        invalidate();
    }

    /** Takes the alpha (and, unlinked, the colour) from the colour. */
    public void setColor(int color) {
        this.color = color;
        setAlphaValue(Color.alpha(color));
    }
}
