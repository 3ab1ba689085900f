package lyrical.fullscreen.lyricalvideostatusmaker.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blur by three box-blur passes in each direction, which comes close to a Gaussian blur.
 */
public final class FastBlur {

	private FastBlur() {
	}

	public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
		return doBlur(bitmap, radius, false);
	}

	/** Blurs a copy, or the bitmap itself when canReuseInBitmap and it is mutable. */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
				? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		int[] temp = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, temp, w, h, radius, 1, w);
			boxBlur(temp, pixels, h, w, radius, w, 1);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Averages each pixel with radius neighbours on each side along lines of length len; step is
	 * the index distance between neighbours in a line, lineStep between lines.
	 */
	private static void boxBlur(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			long a = 0, r = 0, g = 0, b = 0;
			int count = 0;
			for (int i = -radius; i <= radius; i++) {
				if (i >= 0 && i < len) {
					int p = in[start + i * step];
					a += p >>> 24; r += (p >> 16) & 255; g += (p >> 8) & 255; b += p & 255;
					count++;
				}
			}
			for (int i = 0; i < len; i++) {
				out[start + i * step] = (int) (a / count) << 24 | (int) (r / count) << 16
						| (int) (g / count) << 8 | (int) (b / count);
				int leave = i - radius;
				if (leave >= 0) {
					int p = in[start + leave * step];
					a -= p >>> 24; r -= (p >> 16) & 255; g -= (p >> 8) & 255; b -= p & 255;
					count--;
				}
				int enter = i + radius + 1;
				if (enter < len) {
					int p = in[start + enter * step];
					a += p >>> 24; r += (p >> 16) & 255; g += (p >> 8) & 255; b += p & 255;
					count++;
				}
			}
		}
	}
}
