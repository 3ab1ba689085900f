package lyrical.fullscreen.lyricalvideostatusmaker.utils;

/**
 * The videoview listener under the name the player screen imports.
 */
public interface IVideoViewActionListener extends lyrical.fullscreen.lyricalvideostatusmaker.videoview.IVideoViewActionListener {
}
