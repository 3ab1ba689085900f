package lyrical.fullscreen.lyricalvideostatusmaker.stickerview;

import android.view.MotionEvent;

/**
 * Abstract class for the flip event.
 * Subclasses supply the flip direction.
 **/
public abstract class AbstractFlipEvent implements StickerIconEvent {


    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }


    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker(getFlipDirection());
    }

    /**
     * @return the direction passed to {@link StickerView#flipCurrentSticker(int)}:
     * 1 horizontally, 2 vertically, 3 both.
     */
    protected abstract int getFlipDirection();
}
