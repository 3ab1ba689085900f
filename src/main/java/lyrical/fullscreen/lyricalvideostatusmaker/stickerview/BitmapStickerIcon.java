package lyrical.fullscreen.lyricalvideostatusmaker.stickerview;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * A drawable sticker that can also serve as a corner handle of the selected sticker: the gravity
 * names its corner and the icon event says what touching it does.
 */
public class BitmapStickerIcon extends DrawableSticker implements StickerIconEvent {

    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTOM = 3;

    private final int gravity;
    private StickerIconEvent iconEvent;
    private float x, y;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        super(drawable);
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public float getRadius() {
        return Math.max(getWidth(), getHeight()) / 2f;
    }

    /** Places the handle centred on the view point (x, y). */
    void moveTo(float x, float y) {
        this.x = x;
        this.y = y;
    }

    boolean isHit(float px, float py) {
        float dx = px - x, dy = py - y;
        return dx * dx + dy * dy <= getRadius() * getRadius();
    }

    void drawIcon(Canvas canvas) {
        canvas.save();
        canvas.translate(x - getWidth() / 2f, y - getHeight() / 2f);
        drawContent(canvas);
        canvas.restore();
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) iconEvent.onActionDown(stickerView, event);
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) iconEvent.onActionMove(stickerView, event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) iconEvent.onActionUp(stickerView, event);
    }
}
