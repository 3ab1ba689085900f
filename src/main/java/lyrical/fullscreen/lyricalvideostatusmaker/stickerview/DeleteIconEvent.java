/*
 * Removes the sticker view's current sticker when the delete icon is released; pressing or
 * dragging on the icon does nothing.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.stickerview;

import android.view.MotionEvent;

/**
 * the  sticker delete event.
 **/
public class DeleteIconEvent implements StickerIconEvent {



    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }



    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
