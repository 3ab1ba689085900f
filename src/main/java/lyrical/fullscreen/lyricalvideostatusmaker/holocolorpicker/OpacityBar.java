package lyrical.fullscreen.lyricalvideostatusmaker.holocolorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Opacity bar: transparent at the left, opaque at the right. Linked with
 * {@link ColorPicker#addOpacityBar(OpacityBar)} it sets the alpha of the picker's colour.
 */
public class OpacityBar extends ColorBar {

    public OpacityBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int current() {
        return picker.getColor();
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
        picker.setAlphaValue(Math.round(p * 255));
    }

    /** Gives the picker the colour's alpha. */
    public void setColor(int color) {
        picker.setAlphaValue(Color.alpha(color));
    }
}
