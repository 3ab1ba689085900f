/*
 * Same single-method shape as RVClickListener, also taking an int position.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.utils;

public interface RVClickListener1 {
	void onItemClick(int position);
}
