/*
 * Zooms and rotates the current sticker while its icon is dragged, and on release reports the
 * finished zoom to the view's operation listener.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.stickerview;

import android.view.MotionEvent;

/**
 * the sticker zoom rotate event.
 **/
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // With no listener set, release does nothing.
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerZoomFinished(stickerView.getCurrentSticker());
        }
    }
}
