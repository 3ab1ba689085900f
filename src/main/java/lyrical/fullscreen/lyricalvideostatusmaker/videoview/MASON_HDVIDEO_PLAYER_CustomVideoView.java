/*
 * A VideoView that reports each seek requested through seekTo to an optional listener, passing the
 * requested position in milliseconds.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MASON_HDVIDEO_PLAYER_CustomVideoView extends VideoView {

	private IVideoViewActionListener mVideoViewListener;

	public MASON_HDVIDEO_PLAYER_CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoViewListener(IVideoViewActionListener listener) {
		mVideoViewListener = listener;
	}

	@Override
	public void seekTo(int msec) {
		// The listener hears of the seek only after it has been handed to the player, and it gets
		// the requested value, not a confirmed position.
		super.seekTo(msec);
		if (mVideoViewListener != null) {
			mVideoViewListener.onTimeBarSeekChanged(msec);
		}
	}
}
