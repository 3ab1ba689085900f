package lyrical.fullscreen.lyricalvideostatusmaker.utils;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.util.ArrayList;

/**
 * State the screens share while one video is being made: picked photos, processed slides,
 * lyrics, song, colours and font.
 */
public final class Constant {
	public static ArrayList<String> selectedList = new ArrayList<>();
	public static ArrayList<String> selectedList2 = new ArrayList<>();
	public static ArrayList<String> selectedList_process = new ArrayList<>();
	public static ArrayList<Bitmap> bitmapList = new ArrayList<>();
	public static ArrayList<String> lyrics = new ArrayList<>();
	public static String song;
	public static int position;
	public static int current_pos;
	public static int pick_color = 0xFF000000;
	public static int text_color = 0xFFFFFFFF;
	public static Typeface pic_type;

	private Constant() {
	}
}
