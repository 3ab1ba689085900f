/*
 * Exposes only TouchImage's Context constructor, for creating it from code.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.utils;

import android.content.Context;

/**
 * Other name of TouchImage.
 */
public class TouchImageView extends TouchImage {

    public TouchImageView(Context context) {
        super(context);
    }
}
