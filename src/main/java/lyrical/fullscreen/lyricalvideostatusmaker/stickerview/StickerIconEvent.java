package lyrical.fullscreen.lyricalvideostatusmaker.stickerview;

import android.view.MotionEvent;

/**
 * custom sticker icon event.
 */
public interface StickerIconEvent {
    /**
     * on icon touch down.
     *
     * @param stickerView sticker view.
     * @param event       touch event.
     */
    void onActionDown(StickerView stickerView, MotionEvent event);

    /**
     * on icon touch move.
     *
     * @param stickerView sticker view.
     * @param event       touch event.
     */
    void onActionMove(StickerView stickerView, MotionEvent event);

    /**
     * on icon touch up.
     *
     * @param stickerView sticker view.
     * @param event       touch event.
     */
    void onActionUp(StickerView stickerView, MotionEvent event);
}
