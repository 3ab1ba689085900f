package lyrical.fullscreen.lyricalvideostatusmaker.videoview;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Small logging and toast helper for the player screen.
 */
public class MASON_HDVIDEO_PLAYER_UtilMini {

	Context mContext;

	public MASON_HDVIDEO_PLAYER_UtilMini(Context context) {
		mContext = context;
	}

	public void LOG(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * Shows any value (text, a position, a bitmap) as its string form.
	 */
	public void TOAST(Object msg) {
		Toast.makeText(mContext, String.valueOf(msg), Toast.LENGTH_SHORT).show();
	}
}
