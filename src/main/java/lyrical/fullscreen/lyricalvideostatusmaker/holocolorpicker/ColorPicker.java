/*
 * Holds one colour as hue, saturation, value and alpha, and draws it as a hue ring with a pointer
 * around a two-half centre disk. Touches on the ring set the hue. The linked SVBar and OpacityBar
 * read these fields through the getters and write back through setSatVal and setAlphaValue. Every
 * change goes through colorChanged, which redraws this view and both linked bars, because their
 * gradients and pointers depend on the current colour.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.holocolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hue wheel: a touch on the ring picks the hue. The centre shows the old colour (left half) and
 * the new one (right half). Saturation/value come from an added {@link SVBar}, alpha from an added
 * {@link OpacityBar}; {@link #getColor()} combines them.
 */
public class ColorPicker extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Until setColor or a bar changes them, these defaults give fully saturated, bright, opaque
     * red.
     */
    private float hue, sat = 1f, val = 1f;
    private int alpha = 255;
    private int oldCenterColor = Color.BLACK;
    private SVBar svBar;
    private OpacityBar opacityBar;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = (int) (240 * getResources().getDisplayMetrics().density);
        int w = resolveSize(preferred, widthMeasureSpec);
        int h = resolveSize(preferred, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    private float outerRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    private float ringWidth() {
        return outerRadius() / 4f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float ring = ringWidth();
        // The ring is a quarter of the outer radius wide and is centred on r: at 240 px the outer
        // radius is 120, the ring 30 and r 105.
        float r = outerRadius() - ring / 2f;
        // Seven stops, from 0 to 300 degrees and back to 0, close the ring on red. SweepGradient
        // starts at three o'clock and turns clockwise, which matches the angle used for the
        // pointer and for touches.
        int[] colors = new int[7];
        for (int i = 0; i < 7; i++) {
            colors[i] = Color.HSVToColor(new float[]{(i * 60) % 360, 1f, 1f});
        }
        ringPaint.setShader(new SweepGradient(cx, cy, colors, null));
        ringPaint.setStrokeWidth(ring);
        canvas.drawCircle(cx, cy, r, ringPaint);

        double a = Math.toRadians(hue);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), ring * 0.6f, paint);
        paint.setColor(Color.HSVToColor(new float[]{hue, 1f, 1f}));
        canvas.drawCircle(cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), ring * 0.45f, paint);

        // Arcs starting at 90 degrees sweep through the left half and arcs starting at 270 through
        // the right, both inside the ring; at 240 px the disk radius is 75.
        float inner = r - ring;
        RectF oval = new RectF(cx - inner, cy - inner, cx + inner, cy + inner);
        paint.setColor(oldCenterColor);
        canvas.drawArc(oval, 90, 180, true, paint);
        paint.setColor(getColor());
        canvas.drawArc(oval, 270, 180, true, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - getWidth() / 2f, y = event.getY() - getHeight() / 2f;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // A press that lands near the centre is refused so the disk can be tapped through; the
            // cut-off is the outer radius minus two ring widths, 60 at 240 px. Moves are not
            // checked, so a drag that starts on the ring keeps changing the hue wherever it goes.
            if (Math.hypot(x, y) < outerRadius() - 2 * ringWidth() && action == MotionEvent.ACTION_DOWN) {
                return false;
            }
            getParent().requestDisallowInterceptTouchEvent(true);
            // Screen y grows downward, so atan2 gives a clockwise angle. Adding 360 and taking the
            // remainder maps -90 (straight up) to 270.
            hue = (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
            colorChanged();
            return true;
        }
        // The up event is consumed so the gesture ends here; other actions, such as cancel, are
        // not.
        return action == MotionEvent.ACTION_UP;
    }

    void colorChanged() {
        invalidate();
        if (svBar != null) svBar.invalidate();
        if (opacityBar != null) opacityBar.invalidate();
    }

    float getHue() {
        return hue;
    }

    float getSat() {
        return sat;
    }

    float getVal() {
        return val;
    }

    /**
     * This is SVBar's entry point; the hue is left as it is.
     */
    void setSatVal(float sat, float val) {
        this.sat = sat;
        this.val = val;
        colorChanged();
    }

    void setAlphaValue(int alpha) {
        this.alpha = alpha;
        colorChanged();
    }

    public void addSVBar(SVBar bar) {
        svBar = bar;
        bar.setColorPicker(this);
    }

    public void addOpacityBar(OpacityBar bar) {
        opacityBar = bar;
        bar.setColorPicker(this);
    }

    public void setOldCenterColor(int color) {
        oldCenterColor = color;
        invalidate();
    }

    /**
     * colorToHSV gives hue in 0..360 and saturation and value in 0..1, the same ranges the ring
     * and SVBar work in.
     */
    public void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        sat = hsv[1];
        val = hsv[2];
        alpha = Color.alpha(color);
        colorChanged();
    }

    /** The chosen colour, ARGB. */
    public int getColor() {
        return Color.HSVToColor(alpha, new float[]{hue, sat, val});
    }
}
