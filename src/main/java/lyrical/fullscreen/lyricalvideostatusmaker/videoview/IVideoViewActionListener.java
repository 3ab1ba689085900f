package lyrical.fullscreen.lyricalvideostatusmaker.videoview;

/**
 * Callback interface used to notify a listener about the events that came from the custom video view.
 */
public interface IVideoViewActionListener {
	/**
	 * Receives the millisecond position passed to seekTo, called after the seek has been requested
	 * on the player.
	 */
	void onTimeBarSeekChanged(int currentPosition);
}
