/*
 * Draws a wrapped background drawable, then up to four solid strips along its edges, one per side.
 * The setters store a width and a colour by side index (0 left, 1 top, 2 right, 3 bottom) and
 * invalidate. draw reads them in that index order. The background's bounds are kept equal to this
 * drawable's own.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.khandelwal;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Background of BorderFrameLayout: draws the wrapped background, then a strip of the given width
 * and colour along each side.
 */
class BorderDrawable extends Drawable {
	private final Paint paint = new Paint();
	/**
	 * A width of 0 or less turns that side off.
	 */
	private final int[] widths = new int[4];
	private final int[] colors = new int[4];
	private Drawable background;

	public void setLeftBorder(int width, int color) {
		setBorder(0, width, color);
	}

	public void setTopBorder(int width, int color) {
		setBorder(1, width, color);
	}

	public void setRightBorder(int width, int color) {
		setBorder(2, width, color);
	}

	public void setBottomBorder(int width, int color) {
		setBorder(3, width, color);
	}

	private void setBorder(int side, int width, int color) {
		widths[side] = width;
		colors[side] = color;
		invalidateSelf();
	}

	public void setBackground(Drawable background) {
		this.background = background;
		if (background != null) {
			// A background set after layout gets the current bounds here, since onBoundsChange
			// fires only on later changes.
			background.setBounds(getBounds());
		}
		invalidateSelf();
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		if (background != null) {
			background.setBounds(bounds);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		if (background != null) {
			background.draw(canvas);
		}
		// Strips overlap at the corners and the later one wins: the top covers the left at the
		// top-left corner, the right covers the top, and the bottom covers both lower corners.
		drawStrip(canvas, 0, b.left, b.top, b.left + widths[0], b.bottom);
		drawStrip(canvas, 1, b.left, b.top, b.right, b.top + widths[1]);
		drawStrip(canvas, 2, b.right - widths[2], b.top, b.right, b.bottom);
		drawStrip(canvas, 3, b.left, b.bottom - widths[3], b.right, b.bottom);
	}

	private void drawStrip(Canvas canvas, int side, int left, int top, int right, int bottom) {
		if (widths[side] > 0) {
			paint.setColor(colors[side]);
			canvas.drawRect(left, top, right, bottom, paint);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		// Only the border paint takes this; the background draws with its own settings.
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
