package lyrical.fullscreen.lyricalvideostatusmaker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public final class BitmapHelper {

	private BitmapHelper() {
	}

	/** The laid-out view drawn into a bitmap of its size; transparent where nothing is drawn. */
	public static Bitmap getBitmap2(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The view as shown, zoom and pan included. */
	public static Bitmap getBitmap22(View view) {
		return getBitmap2(view);
	}

	/** A view that is not on screen, measured and laid out at exactly width x height. */
	public static Bitmap getBitmap3(View view, int width, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		return getBitmap2(view);
	}

	/** The text on a bitmap just big enough for it, on backgroundColor, padding px around. */
	public static Bitmap textAsBitmap(String text, float textSize, int textColor, int backgroundColor,
									  int padding, Typeface typeface) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTypeface(typeface);
		paint.setTextAlign(Paint.Align.LEFT);
		float baseline = -paint.ascent();
		int width = Math.max(1, (int) (paint.measureText(text) + 0.5f) + 2 * padding);
		int height = Math.max(1, (int) (baseline + paint.descent() + 0.5f) + 2 * padding);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(backgroundColor);
		canvas.drawText(text, padding, baseline + padding, paint);
		return bitmap;
	}

	/**
	 * Scans every pixel for the bounding box of pixels with alpha above 0. Cost grows with width ×
	 * height.
	 */
	public static Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
		int minX = sourceBitmap.getWidth();
		int minY = sourceBitmap.getHeight();
		int maxX = -1;
		int maxY = -1;
		for (int y = 0; y < sourceBitmap.getHeight(); y++) {
			for (int x = 0; x < sourceBitmap.getWidth(); x++) {
				int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
				if (alpha > 0)   // pixel is not 100% transparent
				{
					if (x < minX)
						minX = x;
					if (x > maxX)
						maxX = x;
					if (y < minY)
						minY = y;
					if (y > maxY)
						maxY = y;
				}
			}
		}
		// No opaque pixel leaves maxX at -1, below minX, so null is returned. Callers get null for
		// a fully transparent bitmap.
		if ((maxX < minX) || (maxY < minY))
			return null; // Bitmap is entirely transparent

		// crop bitmap to non-transparent area and return:
		return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
	}

	/** The bitmap with a transparent border of borderPx on every side. */
	public static Bitmap addBorder(Bitmap bitmap, int borderPx) {
		Bitmap bordered = Bitmap.createBitmap(bitmap.getWidth() + 2 * borderPx,
				bitmap.getHeight() + 2 * borderPx, Bitmap.Config.ARGB_8888);
		new Canvas(bordered).drawBitmap(bitmap, borderPx, borderPx, null);
		return bordered;
	}

	/** Writes dir/fileName (PNG for ".png", else JPEG); failures are logged. */
	public static void saveImage(Context context, Bitmap bitmap, String dir, String fileName) {
		try {
			write(bitmap, dir, fileName, fileName.toLowerCase(Locale.US).endsWith(".png"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Writes dir/fileName as PNG and returns its path; throws when it cannot. */
	public static String saveImagepng(Context context, Bitmap bitmap, String dir, String fileName) throws IOException {
		return write(bitmap, dir, fileName, true);
	}

	private static synchronized String write(Bitmap bitmap, String dir, String fileName, boolean png) throws IOException {
		new File(dir).mkdirs();
		File file = new File(dir, fileName);
		FileOutputStream out = new FileOutputStream(file);
		try {
			if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out)) {
				throw new IOException("cannot encode " + file);
			}
		} finally {
			out.close();
		}
		return file.getAbsolutePath();
	}
}
