package lyrical.fullscreen.lyricalvideostatusmaker.stickerview;

/**
 * the  sticker  flip in both directions event.
 **/
public class FlipBothDirectionsEvent extends AbstractFlipEvent{

    @Override
    protected int getFlipDirection() {
        return 3;
    }
}
