package lyrical.fullscreen.lyricalvideostatusmaker.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import lyrical.fullscreen.lyricalvideostatusmaker.R;

/**
 * The app's folders (each created whenever it is asked for, since callers delete them) and name.
 */
public final class AppHelper {

	private AppHelper() {
	}

	private static File base(Context context, String type) {
		File dir = context.getExternalFilesDir(type);
		return dir != null ? dir : context.getFilesDir();
	}

	private static String folder(File dir, boolean hidden) {
		dir.mkdirs();
		if (hidden) {
			try {
				new File(dir, ".nomedia").createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return dir.getAbsolutePath();
	}

	private static String hidden(Context context, String name) {
		return folder(new File(base(context, null), name), true);
	}

	/** Finished videos. */
	public static String getOutputPath(Context context) {
		return folder(new File(base(context, Environment.DIRECTORY_MOVIES), getAppName(context)), false);
	}

	/** Edited photos. */
	public static String getHideOutputPath(Context context) {
		return hidden(context, ".edited");
	}

	/** Song, cropped and lyric slides. */
	public static String getHideOutputPath2(Context context) {
		return hidden(context, ".work");
	}

	/** Frames of the video being made. */
	public static String getHideOutputPath3(Context context) {
		return hidden(context, ".frames");
	}

	public static String getHideOutputPathn1(Context context) {
		return hidden(context, ".frames1");
	}

	public static String getHideOutputPathn2(Context context) {
		return hidden(context, ".frames2");
	}

	public static String getHideOutputPathn3(Context context) {
		return hidden(context, ".frames3");
	}

	/** The app label without characters unfit for file names, e.g. "LyricVideoMaker". */
	public static String getAppName(Context context) {
		String name = context.getString(R.string.app_name).replaceAll("[^A-Za-z0-9_-]", "");
		return name.isEmpty() ? "app" : name;
	}

	public static boolean isOnline(Context context) {
		return Utils.isNetworkAvailable(context);
	}
}
