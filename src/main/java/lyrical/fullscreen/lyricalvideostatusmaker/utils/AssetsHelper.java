/*
 * Reads bundled assets as folder listings, bitmaps, drawables, line lists or one joined string,
 * splits downloaded text into lines, and copies an asset to a file path. Read failures are logged
 * or swallowed, and the caller gets 0, null, or an empty or partial result instead of an
 * exception; only copyAssetFile lets IOException through.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class AssetsHelper {
	private static String TAG = "JNP__" + AssetsHelper.class.getSimpleName();

	public static int listSize(Context context, String path) {
		try {
			// A folder that cannot be listed yields 0, which looks the same as an empty folder.
			return context.getAssets().list(path).length;
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, e.toString());
		}
		return 0;
	}

	public static ArrayList<String> listOfFiles(Context context, String path) {
		ArrayList<String> paths = new ArrayList<String>();
		try {
			String[] list = context.getAssets().list(path);
			for (int i = 0; i < list.length; i++) {
				// Each entry is prefixed with the folder, so "fonts" and "a.ttf" give
				// "fonts/a.ttf", a path the asset readers below accept.
				paths.add(path + File.separator + list[i]);
			}
		} catch (IOException e) {
			Log.e(TAG, e.toString());
		}
		return paths;
	}

	public static Bitmap getBitmap(Context context, String path) {
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			is = context.getAssets().open(path);
			// decodeStream returns null for undecodable data, so a null result covers both a
			// missing asset and a bad image.
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		} finally {

			if (is != null) {
				try {
					is.close();
				} catch (Exception e2) {
					Log.e(TAG, e2.toString());
				}
			}
		}
		return bitmap;
	}

	public static Drawable getDrawable(Context context, String path) {
		InputStream is = null;
		Drawable d = null;
		try {
			is = context.getAssets().open(path);
			d = Drawable.createFromStream(is, null);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e2) {
					Log.e(TAG, e2.toString());
				}
			}
		}
		return d;
	}

	public static ArrayList<String> getTextArraylist(Context context, String path) {
		ArrayList<String> al = new ArrayList<>();
		InputStream is = null;
		BufferedReader reader = null;
		try {
			is = context.getAssets().open(path);
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			// Lines are stored without terminators; if reading fails midway, the lines read so far
			// are still returned.
			while ((line = reader.readLine()) != null) {
				al.add(line);
			}
		} catch (IOException e) {
		} finally {
			if (reader != null)
				try {
					reader.close();
				} catch (IOException e) {
				}
		}
		return al;
	}

	// Splits already downloaded text into its lines; nothing is read from the assets.
	public static ArrayList<String> getTextArraylistFromserver(Context context, String text) {
		ArrayList<String> al = new ArrayList<>();

		// split drops trailing empty strings, so "a\nb\n" gives two entries; Windows line endings
		// leave a \r at the end of each line.
		al.addAll(Arrays.asList(text.split("\n")));

		return al;
	}

	public static String getText(Context context, String path) {
		StringBuilder builder = new StringBuilder();
		InputStream is = null;
		BufferedReader reader = null;
		try {
			is = context.getAssets().open(path);
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Line breaks are dropped, so lines "a" and "b" come back as "ab".
				builder.append(line);
			}
		} catch (IOException e) {
		} finally {
			if (reader != null)
				try {
					reader.close();
				} catch (IOException e) {
				}
		}
		return builder.toString();
	}

	public static void copyAssetFile(Context context, String fromAssetPath, String toPath) throws IOException {
		// Both streams are closed even if copying fails; an existing file at toPath is
		// overwritten.
		try (InputStream in = context.getAssets().open(fromAssetPath);
			 OutputStream out = new FileOutputStream(toPath)) {
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
		}
	}

}
