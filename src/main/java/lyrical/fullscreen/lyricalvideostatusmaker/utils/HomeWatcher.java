/*
 * Registers one receiver for the system's close-dialogs broadcast and maps its "reason" extra onto
 * the two listener callbacks. Nothing arrives before startWatch runs. The listener is read at
 * delivery time, so it may be set before or after startWatch.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Tells its listener, on the main thread, when Home (reason "homekey") or Recents (reason
 * "recentapps") closes the system dialogs.
 */
public class HomeWatcher {
	private final Context mContext;
	private OnHomePressedListener mListener;
	private BroadcastReceiver mReceiver;

	public HomeWatcher(Context context) {
		// The application context is kept, so the watcher holds no reference to the activity it
		// was built with.
		mContext = context.getApplicationContext();
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
	}

	public void startWatch() {
		// A second call finds the receiver already made and returns, so it is never registered
		// twice.
		if (mReceiver != null) {
			return;
		}
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String reason = intent.getStringExtra("reason");
				if (mListener == null || reason == null) {
					return;
				}
				if (reason.equals("homekey")) {
					mListener.onHomePressed();
				} else if (reason.equals("recentapps")) {
					mListener.onHomeLongPressed();
				}
			}
		};
		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// The three-argument overload that takes an export flag exists from Android 13; older
		// versions only have the two-argument form.
		if (Build.VERSION.SDK_INT >= 33) {
			mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			mContext.registerReceiver(mReceiver, filter);
		}
	}
}
