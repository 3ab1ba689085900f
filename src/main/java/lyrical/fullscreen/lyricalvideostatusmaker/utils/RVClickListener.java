/*
 * Single-method callback that receives an item position as an int.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.utils;

public interface RVClickListener {
	void onItemClick(int position);
}
