package lyrical.fullscreen.lyricalvideostatusmaker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Locale;

import lyrical.fullscreen.lyricalvideostatusmaker.model.Video;

/**
 * Network and time helpers and the app's one server setting: every request goes to SERVER.
 */
public final class Utils {
	/** Base address of the song server. */
	public static String SERVER = "http://127.0.0.1:18089/";
	/** Song and category list request (POST, form value "package" = the folder to list). */
	public static String song_url = SERVER + "getvideostatus.php";
	/** Form value of the category request. */
	public static String category = "lyriccategory";
	/** Server folder of the songs; appears once in every song URL. */
	public static String VIDEO_DIRECTORY_NAME = "lyricsongs";
	/** Categories already loaded, kept across screens. */
	public static ArrayList<Video> video = new ArrayList<>();

	private Utils() {
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = manager == null ? null : manager.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	/** "mm:ss" of a time in milliseconds. */
	public static String getDuration(long ms) {
		long seconds = ms / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
