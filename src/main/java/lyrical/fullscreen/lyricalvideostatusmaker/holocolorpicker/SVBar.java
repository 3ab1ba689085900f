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
 * Saturation/value bar: white at the left, the picker's hue in the middle, black at the right.
 * Linked with {@link ColorPicker#addSVBar(SVBar)}.
 */
public class SVBar extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorPicker picker;
    private float hue, sat = 1f, val = 1f;

    public SVBar(Context context, AttributeSet attrs) {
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

    /** 0 = white, 0.5 = full colour, 1 = black. */
    private float position() {
        float s = picker != null ? picker.getSat() : sat;
        float v = picker != null ? picker.getVal() : val;
        return v < 1f ? 1f - v / 2f : s / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = picker != null ? picker.getHue() : hue;
        float pad = pad(), len = getWidth() - 2 * pad, cy = getHeight() / 2f;
        barPaint.setShader(new LinearGradient(pad, 0, pad + len, 0,
                new int[]{Color.WHITE, Color.HSVToColor(new float[]{h, 1f, 1f}), Color.BLACK}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(pad, cy - pad / 2, pad + len, cy + pad / 2, barPaint);
        float x = pad + len * position();
        pointerPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, cy, pad * 0.8f, pointerPaint);
        pointerPaint.setColor(picker != null ? picker.getColor() | 0xff000000 : Color.HSVToColor(new float[]{h, sat, val}));
        canvas.drawCircle(x, cy, pad * 0.6f, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
            float p = Math.max(0f, Math.min(1f, (event.getX() - pad()) / (getWidth() - 2 * pad())));
            set(p < 0.5f ? p * 2 : 1f, p < 0.5f ? 1f : 2 - p * 2);
        }
        return true;
    }

    private void set(float s, float v) {
        sat = s;
        val = v;
        if (picker != null) picker.setSatVal(s, v);
        invalidate();
    }

    /** Takes saturation and value (and, unlinked, the hue) from the colour. */
    public void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        set(hsv[1], hsv[2]);
    }
}
