/*
 * Flip icon action that mirrors the current sticker vertically on release.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.stickerview;

/**
 * the  sticker  flip verticallyEvent.
 **/
public class FlipVerticallyEvent extends AbstractFlipEvent {

    @Override
    protected int getFlipDirection() {
        return 2;
    }
}
