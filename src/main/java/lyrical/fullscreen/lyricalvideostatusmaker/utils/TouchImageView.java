package lyrical.fullscreen.lyricalvideostatusmaker.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Other name of TouchImage.
 */
public class TouchImageView extends TouchImage {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
