package lyrical.fullscreen.lyricalvideostatusmaker.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes given on a 1080x1920 design screen, scaled to this screen: widths by width/1080,
 * heights by height/1920. The view's own layout params are changed in place.
 */
public final class Ui {
	private static final int SCALE_WIDTH = 1080;
	private static final int SCALE_HEIGHT = 1920;

	private Ui() {
	}

	private static int w(Context context, int width) {
		return width * context.getResources().getDisplayMetrics().widthPixels / SCALE_WIDTH;
	}

	private static int h(Context context, int height) {
		return height * context.getResources().getDisplayMetrics().heightPixels / SCALE_HEIGHT;
	}

	/** Width first, then height. */
	public static void setHeightWidth(Context context, View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = w(context, width);
		params.height = h(context, height);
		view.requestLayout();
	}

	public static void setHeight(Context context, View view, int height) {
		view.getLayoutParams().height = h(context, height);
		view.requestLayout();
	}

	public static void setWidth(Context context, View view, int width) {
		view.getLayoutParams().width = w(context, width);
		view.requestLayout();
	}

	public static void setMargins(Context context, View view, int left, int top, int right, int bottom) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		params.setMargins(w(context, left), h(context, top), w(context, right), h(context, bottom));
		view.requestLayout();
	}

	/** The margin is already in pixels and is not scaled. */
	public static void setMarginLeft(Context context, View view, int px) {
		((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin = px;
		view.requestLayout();
	}

	public static void setPadding(Context context, View view, int left, int top, int right, int bottom) {
		view.setPadding(w(context, left), h(context, top), w(context, right), h(context, bottom));
	}
}
