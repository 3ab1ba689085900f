/*
 * Draws a progress bar as two rounded rectangles: the full track, then the fill from the left
 * edge; setProgress clamps the value and requests a redraw.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import lyrical.fullscreen.lyricalvideostatusmaker.R;

/**
 * Horizontal bar of the save-progress dialog: a rounded track filled from the left to the
 * current progress, 0 to 100.
 */
public class FranJamProgressBar extends View {
	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int progress = 0;

	public FranJamProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		trackPaint.setColor(context.getResources().getColor(R.color.maker_progress_track));
		fillPaint.setColor(context.getResources().getColor(R.color.maker_progress_fill));
	}

	public void setProgress(int progress) {
		// Out-of-range values are clamped; for example, 130 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A radius of half the height gives both bars round ends.
		float radius = getHeight() / 2f;
		rect.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(rect, radius, radius, trackPaint);
		// For example, a width of 400 at progress 25 puts the fill's right edge at 100.
		rect.right = getWidth() * progress / 100f;
		canvas.drawRoundRect(rect, radius, radius, fillPaint);
	}
}
