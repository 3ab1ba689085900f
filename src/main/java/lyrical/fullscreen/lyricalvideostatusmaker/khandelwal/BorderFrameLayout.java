/*
 * A FrameLayout whose background is a BorderDrawable that paints separate left, top, right and
 * bottom borders. The constructor reads each side's width and colour from XML attributes, passes
 * any existing background into the BorderDrawable, and installs the BorderDrawable as the view's
 * background. After that, setBackgroundDrawable does not replace the border drawable; it hands any
 * other drawable to it as the inner background.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.khandelwal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import lyrical.fullscreen.lyricalvideostatusmaker.R;

public class BorderFrameLayout extends FrameLayout {
	/**
	 * Has no field initializer on purpose: a drawable created while the super constructor runs is
	 * not reset to null after it returns.
	 */
	private BorderDrawable borderDrawable;

	public BorderFrameLayout(Context context) {
		this(context, null);
	}

	public BorderFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The super constructor can already call the overridden setBackgroundDrawable (for example
		// for an XML background), which creates the drawable before this line runs; the check
		// keeps that instance.
		if (borderDrawable == null) {
			borderDrawable = new BorderDrawable();
		}

		if (attrs != null) {
			int color;
			int width;

			TypedArray a;
			// A side whose attributes are absent gets width 0 and Color.BLACK, so only the sides
			// given a width show a border.
			a = this.getResources().obtainAttributes(attrs, R.styleable.BorderFrameLayout);

			// LEFT
			width = (int) a.getDimension(R.styleable.BorderFrameLayout_border_leftWidth, 0);
			color = a.getColor(R.styleable.BorderFrameLayout_border_leftColor, Color.BLACK);
			borderDrawable.setLeftBorder(width, color);

			// TOP
			width = (int) a.getDimension(R.styleable.BorderFrameLayout_border_topWidth, 0);
			color = a.getColor(R.styleable.BorderFrameLayout_border_topColor, Color.BLACK);
			borderDrawable.setTopBorder(width, color);

			// RIGHT
			width = (int) a.getDimension(R.styleable.BorderFrameLayout_border_rightWidth, 0);
			color = a.getColor(R.styleable.BorderFrameLayout_border_rightColor, Color.BLACK);
			borderDrawable.setRightBorder(width, color);

			// BOTTOM
			width = (int) a.getDimension(R.styleable.BorderFrameLayout_border_bottomWidth, 0);
			color = a.getColor(R.styleable.BorderFrameLayout_border_bottomColor, Color.BLACK);
			borderDrawable.setBottomBorder(width, color);
		}

		if (this.getBackground() != null) {
			borderDrawable.setBackground(this.getBackground());
		}

		setBackgroundDrawable(borderDrawable);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setBackgroundDrawable(Drawable background) {
		// Only the border drawable itself reaches the real View background; anything else becomes
		// its content, so borders survive later background changes.
		if (background == borderDrawable) {
			super.setBackgroundDrawable(background);
		} else {
			if (borderDrawable == null) {
				borderDrawable = new BorderDrawable();
			}

			borderDrawable.setBackground(background);
		}

	}
}
