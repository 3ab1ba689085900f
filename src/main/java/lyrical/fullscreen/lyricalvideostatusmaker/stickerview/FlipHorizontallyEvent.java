/*
 * Flip icon action that mirrors the current sticker horizontally on release.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.stickerview;

/**
 * the  sticker  flip horizontallyEvent.
 **/
public class FlipHorizontallyEvent extends AbstractFlipEvent{

    @Override
    protected int getFlipDirection() {
        return 1;
    }
}
