/*
 * Callbacks HomeWatcher fires: onHomePressed for Home, onHomeLongPressed for Recents.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.utils;

public interface OnHomePressedListener {
	void onHomePressed();

	void onHomeLongPressed();
}
