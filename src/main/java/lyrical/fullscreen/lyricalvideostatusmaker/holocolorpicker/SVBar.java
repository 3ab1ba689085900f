package lyrical.fullscreen.lyricalvideostatusmaker.holocolorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Saturation/value bar: white at the left, the picker's hue in the middle, black at the right.
 * Linked with {@link ColorPicker#addSVBar(SVBar)}.
 */
public class SVBar extends ColorBar {

    private float hue, sat = 1f, val = 1f;

    public SVBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float[] hsv() {
        return picker != null ? new float[]{picker.getHue(), picker.getSat(), picker.getVal()} : new float[]{hue, sat, val};
    }

    @Override
    int[] gradient() {
        return new int[]{Color.WHITE, Color.HSVToColor(new float[]{hsv()[0], 1f, 1f}), Color.BLACK};
    }

    /** 0 = white, 0.5 = full colour, 1 = black. */
    @Override
    float position() {
        float[] hsv = hsv();
        return hsv[2] < 1f ? 1f - hsv[2] / 2f : hsv[1] / 2f;
    }

    @Override
    int pointerColor() {
        return Color.HSVToColor(hsv());
    }

    @Override
    void onPosition(float p) {
        set(p < 0.5f ? p * 2 : 1f, p < 0.5f ? 1f : 2 - p * 2);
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
