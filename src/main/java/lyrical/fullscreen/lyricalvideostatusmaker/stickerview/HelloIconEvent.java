/*
 * On release, shows a short toast with the sticker view's numeric id; a view without an id shows
 * View.NO_ID, which is -1. Press and move do nothing.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.stickerview;

import android.view.MotionEvent;
import android.widget.Toast;

public class HelloIconEvent implements StickerIconEvent{
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {

        Toast.makeText(stickerView.getContext(), stickerView.getId()+"", Toast.LENGTH_SHORT).show();

    }
}
