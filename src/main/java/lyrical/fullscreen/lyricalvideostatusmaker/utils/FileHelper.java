/*
 * Lists the video files of a folder by age, formats byte counts for display, and wraps single-file
 * name and delete calls; each static method stands alone.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.utils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public final class FileHelper {
	private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};
	private static final String[] VIDEO_EXTENSIONS = {".mp4", ".mkv", ".3gp", ".webm", ".avi", ".mov"};

	private FileHelper() {
	}

	/** Absolute paths of the video files in dir, oldest first; empty when dir is missing. */
	public static ArrayList<String> loadFiles(String dir) {
		ArrayList<String> paths = new ArrayList<>();
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return paths;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Files with equal modification times fall back to name order, so the order stays
				// the same between calls.
				int c = Long.compare(a.lastModified(), b.lastModified());
				return c != 0 ? c : a.getName().compareTo(b.getName());
			}
		});
		for (File file : files) {
			// Folders and non-video names are dropped after sorting.
			if (file.isFile() && isVideo(file.getName())) {
				paths.add(file.getAbsolutePath());
			}
		}
		return paths;
	}

	private static boolean isVideo(String name) {
		String lower = name.toLowerCase(Locale.US);
		for (String extension : VIDEO_EXTENSIONS) {
			// The length check rejects a file named only ".mp4" and the like.
			if (lower.endsWith(extension) && lower.length() > extension.length()) {
				return true;
			}
		}
		return false;
	}

	/** For example 1234567 gives "1.2 MB". */
	public static String formatFileSize(long bytes) {
		if (bytes <= 0) {
			return "0 B";
		}
		int unit = 0;
		double size = bytes;
		// Divides by 1024 until below 1024 or at TB; 1234567 becomes 1205.6, then 1.18, shown as
		// "1.2 MB".
		while (size >= 1024 && unit < UNITS.length - 1) {
			size /= 1024;
			unit++;
		}
		// Locale.US keeps "." as the decimal mark whatever the device language.
		return new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US)).format(size)
				+ " " + UNITS[unit];
	}

	public static String getFileName(String path) {
		return new File(path).getName();
	}

	public static boolean delete(String path) {
		// Returns false when the file cannot be deleted, rather than throwing.
		return new File(path).delete();
	}
}
