package lyrical.fullscreen.lyricalvideostatusmaker.holocolorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Opacity bar: transparent at the left, opaque at the right. Linked with
 * {@link ColorPicker#addOpacityBar(OpacityBar)} it sets the alpha of the picker's colour.
 */
public class OpacityBar extends ColorBar {

    private int color = Color.BLACK;

    public OpacityBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int current() {
        return picker != null ? picker.getColor() : color;
    }

    @Override
    int[] gradient() {
        int rgb = current() & 0x00ffffff;
        return new int[]{rgb, rgb | 0xff000000};
    }

    @Override
    float position() {
        return Color.alpha(current()) / 255f;
    }

    @Override
    int pointerColor() {
        return current();
    }

    @Override
    void onPosition(float p) {
        setAlphaValue(Math.round(p * 255));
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
