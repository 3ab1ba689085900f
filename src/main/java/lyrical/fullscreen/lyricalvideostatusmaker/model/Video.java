package lyrical.fullscreen.lyricalvideostatusmaker.model;

/**
 * A song or a finished video: title, path or URL, size text and whether it is online.
 */
public class Video {
	private final String title;
	private final String path;
	private final String size;
	private final boolean online;

	public Video(String title, String path, String size, boolean online) {
		this.title = title;
		this.path = path;
		this.size = size;
		this.online = online;
	}

	public String getTitle() {
		return title;
	}

	public String getPath() {
		return path;
	}

	public String getSize() {
		return size;
	}

	public boolean isOnline() {
		return online;
	}
}
