/*
 * Reads screen height and pixel density from the context's display metrics, and makes an
 * activity's window full screen.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public final class DisplayHelper {

	private DisplayHelper() {
	}

	public static int getDisplayHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dpToPx(Context context, int dp) {
		// Rounds to the nearest pixel; for example, 10 dp at density 2.75 is 27.5, which gives 28.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** Full screen window; call before setContentView. */
	public static void hideStatusBar(Activity activity) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
