package lyrical.fullscreen.lyricalvideostatusmaker.holocolorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Saturation/value bar: white at the left, the picker's hue in the middle, black at the right.
 * Linked with {@link ColorPicker#addSVBar(SVBar)}.
 */
public class SVBar extends ColorBar {

    public SVBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float[] hsv() {
        return new float[]{picker.getHue(), picker.getSat(), picker.getVal()};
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
        picker.setSatVal(p < 0.5f ? p * 2 : 1f, p < 0.5f ? 1f : 2 - p * 2);
    }

    /** Gives the picker the colour's saturation and value. */
    public void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        picker.setSatVal(hsv[1], hsv[2]);
    }
}
