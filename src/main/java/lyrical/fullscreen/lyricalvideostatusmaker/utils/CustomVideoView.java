package lyrical.fullscreen.lyricalvideostatusmaker.utils;

import android.content.Context;
import android.util.AttributeSet;

import lyrical.fullscreen.lyricalvideostatusmaker.videoview.MASON_HDVIDEO_PLAYER_CustomVideoView;

/**
 * The videoview player view under the name the player screen imports.
 */
public class CustomVideoView extends MASON_HDVIDEO_PLAYER_CustomVideoView {

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
