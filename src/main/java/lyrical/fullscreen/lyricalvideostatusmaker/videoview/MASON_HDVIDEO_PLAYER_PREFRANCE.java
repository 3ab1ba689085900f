/*
 * Writes boolean player settings into the app-private "video_player" preferences file.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.videoview;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences wrapper for the player's settings.
 */
public class MASON_HDVIDEO_PLAYER_PREFRANCE {

	private SharedPreferences mPref;

	public MASON_HDVIDEO_PLAYER_PREFRANCE(Context context) {
		mPref = context.getSharedPreferences("video_player", Context.MODE_PRIVATE);
	}

	public void save_BOOLEAN(String key, boolean value) {
		// apply changes the in-memory value at once and writes to disk in the background.
		mPref.edit().putBoolean(key, value).apply();
	}
}
