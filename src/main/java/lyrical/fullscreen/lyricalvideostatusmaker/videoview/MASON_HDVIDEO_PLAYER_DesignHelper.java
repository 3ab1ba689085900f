/*
 * Builds layout params for views from sizes and margins given in units of a 1080-wide, 1920-high
 * reference screen, then assigns them to the view. Widths and left/right margins are scaled as
 * value * widthPixels / 1080, and heights and top/bottom margins as value * heightPixels / 1920,
 * in integer math. The display metrics are read from the stored context on every call. The methods
 * differ only in which params class they create (LinearLayout, RelativeLayout or FrameLayout), and
 * in which of gravity, weight, rules, margins and fixed MATCH_PARENT/WRAP_CONTENT sizes they set.
 * Each call replaces the view's params with a new object instead of editing the old one.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.videoview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Applies layout params to views. Sizes and margins are given for a
 * 1080 x 1920 reference screen and are scaled to the device's display.
 */
public class MASON_HDVIDEO_PLAYER_DesignHelper {

	/**
	 * Source of the display metrics, read again on every call, so the scale follows the display
	 * size at the moment of the call rather than at construction.
	 */
	Context mContext;

	/**
	 * The context is held for as long as this helper lives; an Activity context stays reachable
	 * for that time.
	 */
	public MASON_HDVIDEO_PLAYER_DesignHelper(Context context) {
		mContext = context;
	}

	/**
	 * Sizes a view inside a LinearLayout, with no gravity, weight or margins. The arguments are
	 * height, then width. Example on a 720 x 1280 screen: h=200, w=540 gives width 540*720/1080 =
	 * 360 and height 200*1280/1920 = 133 (133.33 truncated).
	 */
	public void _ViewParamsLinearLayout(View v, int h, int w) {
		// Multiplying before dividing keeps precision: dividing first would turn 540/1080 into 0.
		// A negative constant such as MATCH_PARENT (-1) passed as w or h is scaled too, and
		// becomes 0 on any screen narrower than the reference (-720/1080 truncates to 0).
		// Full-size views therefore need the methods that pass MATCH_PARENT unscaled. The int
		// product overflows only for inputs of about a million on a 2000-pixel display.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, h
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);

		v.setLayoutParams(params);

	}

	/**
	 * Like the two-size LinearLayout variant, but it also sets gravity and a weight of 1. In a
	 * LinearLayout the view then also receives a share of the parent's leftover space along the
	 * parent's orientation, added on top of its scaled size.
	 */
	public void P(View v, int h, int w, int gravity) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, h
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		params.gravity = gravity;
		params.weight = 1;
		v.setLayoutParams(params);
	}
	
	/**
	 * Same as the gravity variant of P, without the gravity. The weight is fixed at 1; the
	 * five-argument _ViewParamsLinearLayout lets the caller choose the weight.
	 */
	public void P(View v, int h, int w) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, h
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		params.weight = 1;
		v.setLayoutParams(params);
	}
	

	/**
	 * For a view in a RelativeLayout. Unlike most methods here it takes width before height. It
	 * sets one anchor-free rule verb and places the view below the view whose id is anchor.
	 */
	public void JV(View v, int w, int h, int margin_top, int margin_bottom,
			int margin_right, int margin_left, int rule, int anchor) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, h
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		// Margins arrive as top, bottom, right, left, but setMargins takes left, top, right,
		// bottom, so the arguments are reordered here. Horizontal margins scale by width and
		// vertical ones by height. Example on 720 x 1280: margin_left 30 becomes 30*720/1080 = 20,
		// and margin_top 30 becomes 30*1280/1920 = 20.
		params.setMargins(margin_left
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, margin_top
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920, margin_right
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, margin_bottom
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		// A verb-only rule such as CENTER_HORIZONTAL is stored as a boolean rule. The BELOW rule
		// added next is a separate entry, so both apply unless rule is itself BELOW, in which case
		// the anchor call overwrites it.
		params.addRule(rule);
		params.addRule(RelativeLayout.BELOW, anchor);
		v.setLayoutParams(params);

	}

	/**
	 * Places a view in a RelativeLayout to the right of the view with id rightOf, with scaled size
	 * and margins. The margin arguments come in the order top, bottom, right, left, and are
	 * reordered for setMargins.
	 */
	public void T(View v, int h, int w, int rightOf, int topMargin, int bottomMargin, int rightMargin, int leftMargin) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, h
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		params.addRule(RelativeLayout.RIGHT_OF, rightOf);
		params.setMargins(leftMargin
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, topMargin
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920, rightMargin
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, bottomMargin
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		v.setLayoutParams(params);
	}

	/**
	 * LinearLayout variant with gravity but no weight or margins. The gravity is the view's layout
	 * gravity, its position within the parent across the parent's orientation.
	 */
	public void _ViewParamsLinearLayout(View v, int h, int w, int gravity) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, h
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		params.gravity = gravity;
		v.setLayoutParams(params);
	}

	/**
	 * LinearLayout params with scaled size, scaled margins and gravity, and the default weight of
	 * 0. N and the eight-argument _LinearLayoutMargin build identical params.
	 */
	public void J(View v, int h, int w, int margin_top, int margin_bottom,
			int margin_right, int margin_left, int gravity) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, h
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		// Example: margin_right 54 on a 1440-wide screen gives 54*1440/1080 = 72 pixels, and
		// margin_bottom 48 on a 2560-high screen gives 64.
		params.setMargins(
				margin_left
						* mContext.getResources().getDisplayMetrics().widthPixels
						/ 1080,
				margin_top
						* mContext.getResources().getDisplayMetrics().heightPixels
						/ 1920,
				margin_right
						* mContext.getResources().getDisplayMetrics().widthPixels
						/ 1080,
				margin_bottom
						* mContext.getResources().getDisplayMetrics().heightPixels
						/ 1920

		);
		params.gravity = gravity;
		v.setLayoutParams(params);
	}

	/**
	 * FrameLayout counterpart of J: scaled size, margins and gravity. The gravity picks where the
	 * view sits inside the frame, and the margins offset it from the edges it is aligned to. F
	 * builds the same params.
	 */
	public void JF(View v, int h, int w, int margin_top, int margin_bottom, int margin_right,
			int margin_left, int gravity) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, h
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		params.setMargins(
				margin_left
						* mContext.getResources().getDisplayMetrics().widthPixels
						/ 1080,
				margin_top
						* mContext.getResources().getDisplayMetrics().heightPixels
						/ 1920,
				margin_right
						* mContext.getResources().getDisplayMetrics().widthPixels
						/ 1080,
				margin_bottom
						* mContext.getResources().getDisplayMetrics().heightPixels
						/ 1920

		);
		params.gravity = gravity;
		v.setLayoutParams(params);
	}
	
	/**
	 * Builds exactly the same params as JF, with the same argument order.
	 */
	public void F(View v, int h, int w, int margin_top, int margin_bottom, int margin_right,
			int margin_left, int gravity) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, h
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		params.setMargins(
				margin_left
						* mContext.getResources().getDisplayMetrics().widthPixels
						/ 1080,
				margin_top
						* mContext.getResources().getDisplayMetrics().heightPixels
						/ 1920,
				margin_right
						* mContext.getResources().getDisplayMetrics().widthPixels
						/ 1080,
				margin_bottom
						* mContext.getResources().getDisplayMetrics().heightPixels
						/ 1920

		);
		params.gravity = gravity;
		v.setLayoutParams(params);
	}
	
	/**
	 * Like the gravity variant, with a weight chosen by the caller. A weight of 0 leaves the view
	 * at its scaled size; a positive weight adds a share of the parent's leftover space in
	 * proportion to the other children's weights.
	 */
	public void _ViewParamsLinearLayout(View v, int h, int w, int gravity, int weight) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, h
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		params.gravity = gravity;
		params.weight = weight;
		v.setLayoutParams(params);
	}
	
	/**
	 * Full parent width with scaled height and gravity, in a LinearLayout. Only heightPixels is
	 * read, because the width is not scaled. Example: h=300 on a 2400-high screen gives
	 * 300*2400/1920 = 375.
	 */
	public void AAA(View v, int h, int gravity) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, h
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		params.gravity = gravity;
		v.setLayoutParams(params);
	}
	
	/**
	 * Same as AAA without the gravity; _LinearLayoutVideoView builds identical params.
	 */
	public void _ViewParamsLinearLayout(View v, int h) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, h
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		v.setLayoutParams(params);
	}

	/**
	 * RelativeLayout params with scaled size and no rules, so the view sits at the parent's
	 * top-left unless rules are added to these params later.
	 */
	public void _ViewParamsRelativeLayout(View v, int h, int w) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, h
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		v.setLayoutParams(params);
	}
	
	/**
	 * Full width and scaled height for a child of a FrameLayout, with a fixed bottom margin of 25
	 * reference units and all other margins 0.
	 */
	public void _ScrollViewParam(View v, int h) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, h
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		// The 25 units scale with height: 25 on a 1920-high screen, 16 on a 1280-high one (16.67
		// truncated).
		params.setMargins(0,0,0,25* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		v.setLayoutParams(params);
	}

	/**
	 * RelativeLayout params with scaled size and one anchor-free rule verb such as
	 * CENTER_IN_PARENT.
	 */
	public void _ViewParamsRelativeLayout(View v, int h, int w, int rule) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, h
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		params.addRule(rule);
		v.setLayoutParams(params);
	}

	/**
	 * Two anchor-free rule verbs, for example ALIGN_PARENT_BOTTOM with CENTER_HORIZONTAL. Passing
	 * the same verb twice has the same effect as passing it once.
	 */
	public void _ViewParamsRelativeLayout(View v, int h, int w, int rule1, int rule2) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, h
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		params.addRule(rule1);
		params.addRule(rule2);
		v.setLayoutParams(params);
	}

	/**
	 * The same two rules as the previous variant, plus scaled margins. Rules and margins are
	 * independent fields, so the order in which they are set does not change the result.
	 */
	public void _ViewParamsRelativeLayout(View v, int h, int w, int rule1, int rule2, int margin_top,
			int margin_bottom, int margin_right, int margin_left) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, h
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		params.addRule(rule1);
		params.addRule(rule2);
		params.setMargins(margin_left
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, margin_top
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920, margin_right
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, margin_bottom
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);

		v.setLayoutParams(params);
	}

	/**
	 * FrameLayout params with scaled size and gravity, without margins.
	 */
	public void _ViewParamsFrameLayout(View v, int h, int w, int gravity) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, h
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		params.gravity = gravity;
		v.setLayoutParams(params);
	}

	/**
	 * Builds the same params as JF and F, but gravity comes before the margins in the argument
	 * list. Callers moving between these methods must reorder their arguments.
	 */
	public void _FrameLayoutMargin(View v, int h, int w, int gravity, int margin_top, int margin_bottom,
			int margin_right, int margin_left) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, h
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		params.setMargins(
				margin_left
						* mContext.getResources().getDisplayMetrics().widthPixels
						/ 1080,
				margin_top
						* mContext.getResources().getDisplayMetrics().heightPixels
						/ 1920,
				margin_right
						* mContext.getResources().getDisplayMetrics().widthPixels
						/ 1080,
				margin_bottom
						* mContext.getResources().getDisplayMetrics().heightPixels
						/ 1920);
		params.gravity = gravity;
		v.setLayoutParams(params);
	}

	/**
	 * Scaled size, margins and one anchor-free rule in a RelativeLayout; JV without the BELOW
	 * anchor.
	 */
	public void _RelativeLayoutMargin(View v, int h, int w, int rule, int margin_top,
			int margin_bottom, int margin_right, int margin_left) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, h
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		params.setMargins(margin_left
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, margin_top
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920, margin_right
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, margin_bottom
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		params.addRule(rule);
		v.setLayoutParams(params);
	}

	/**
	 * RelativeLayout params with no rules, so the scaled left and top margins offset the view from
	 * the parent's top-left corner.
	 */
	public void _RelativeLayoutMargin(View v, int h, int w, int margin_top,
			int margin_bottom, int margin_right, int margin_left) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, h
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		params.setMargins(margin_left
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, margin_top
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920, margin_right
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, margin_bottom
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		v.setLayoutParams(params);
	}

	/**
	 * Adds rule2 before rule1. For two different verb-only rules the view ends up with both set,
	 * so the order does not matter.
	 */
	public void _RelativeLayoutMargin(View v, int h, int w, int rule1, int rule2,
			int margin_top, int margin_bottom, int margin_right, int margin_left) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, h
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		params.setMargins(margin_left
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, margin_top
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920, margin_right
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, margin_bottom
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		params.addRule(rule2);
		params.addRule(rule1);
		v.setLayoutParams(params);
	}

	
	/**
	 * Full-width, scaled-height params for a view in a RelativeLayout. The width is passed
	 * unscaled, so MATCH_PARENT survives on every screen.
	 */
	public void _RelativeLayoutVideoView(View v, int h) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, h
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);

		v.setLayoutParams(params);
	}
	
	/**
	 * LinearLayout version of the previous method, identical to the height-only
	 * _ViewParamsLinearLayout.
	 */
	public void _LinearLayoutVideoView(View v, int h) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h * mContext.getResources().getDisplayMetrics().heightPixels / 1920);
		v.setLayoutParams(params);
	}

	/**
	 * Full width and wrap-content height, with only the margins scaled, so the height follows the
	 * view's own content.
	 */
	public void _LinearLayoutMargin(View v, int marginTop,
			int marginBottom, int marginRight, int marginLeft) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT
				);
		params.setMargins(marginLeft
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, marginTop
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920, marginRight
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, marginBottom
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		v.setLayoutParams(params);
	}
	
	/**
	 * Wrap-content in both directions with scaled margins, for a view whose size comes from its
	 * content, unlike the full-width margin variant.
	 */
	public void _LinearLayoutMarginLast(View v, int marginTop,	int marginBottom, int marginRight, int marginLeft) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.setMargins(marginLeft
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, marginTop
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920, marginRight
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, marginBottom
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		v.setLayoutParams(params);
	}

	/**
	 * Scaled size and margins in a LinearLayout, with no gravity and the default weight of 0.
	 */
	public void _LinearLayoutMargin(View v, int h, int w, int margin_top, int margin_bottom,
			int margin_right, int margin_left) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, h
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		params.setMargins(
				margin_left
						* mContext.getResources().getDisplayMetrics().widthPixels
						/ 1080,
				margin_top
						* mContext.getResources().getDisplayMetrics().heightPixels
						/ 1920,
				margin_right
						* mContext.getResources().getDisplayMetrics().widthPixels
						/ 1080,
				margin_bottom
						* mContext.getResources().getDisplayMetrics().heightPixels
						/ 1920

		);
		v.setLayoutParams(params);
	}
	
	/**
	 * Same params as J and the eight-argument _LinearLayoutMargin: scaled size, margins and
	 * gravity, with weight 0.
	 */
	public void N(View v, int h, int w, int margin_top, int margin_bottom, int margin_right, int margin_left, int gravity) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( w * mContext.getResources().getDisplayMetrics().widthPixels / 1080, h * mContext.getResources().getDisplayMetrics().heightPixels / 1920 );
		params.setMargins(margin_left * mContext.getResources().getDisplayMetrics().widthPixels / 1080,margin_top * mContext.getResources().getDisplayMetrics().heightPixels / 1920, margin_right * mContext.getResources().getDisplayMetrics().widthPixels / 1080, margin_bottom * mContext.getResources().getDisplayMetrics().heightPixels/ 1920);
		params.gravity = gravity;
		v.setLayoutParams(params);
	}
	
	/**
	 * Like N, with the weight fixed at 1, so in a LinearLayout the view also takes a share of any
	 * leftover space beyond its scaled size.
	 */
	public void O(View v, int h, int w, int margin_top, int margin_bottom, int margin_right, int margin_left, int gravity) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( w * mContext.getResources().getDisplayMetrics().widthPixels / 1080, h * mContext.getResources().getDisplayMetrics().heightPixels / 1920 );
		params.setMargins(margin_left * mContext.getResources().getDisplayMetrics().widthPixels / 1080,margin_top * mContext.getResources().getDisplayMetrics().heightPixels / 1920, margin_right * mContext.getResources().getDisplayMetrics().widthPixels / 1080, margin_bottom * mContext.getResources().getDisplayMetrics().heightPixels/ 1920);
		params.gravity = gravity;
		params.weight = 1;
		v.setLayoutParams(params);
	}

	/**
	 * Fills a LinearLayout parent in both directions, shrunk on each side by the scaled margins.
	 * Example on 720 x 1280: marginLeft 45 gives 45*720/1080 = 30 pixels.
	 */
	public void _Recycler(View v, int marginTop,
			int marginBottom, int marginRight, int marginLeft) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT
				);
		params.setMargins(marginLeft
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, marginTop
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920, marginRight
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, marginBottom
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		v.setLayoutParams(params);
	}
	
	/**
	 * Same as _Recycler, plus gravity.
	 */
	public void _LinearLayoutMargin(View v, int marginTop,
			int marginBottom, int marginRight, int marginLeft, int gravity) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT
				);
		params.setMargins(marginLeft
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, marginTop
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920, marginRight
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, marginBottom
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		params.gravity = gravity;
		v.setLayoutParams(params);
	}
	
	/**
	 * Builds the same params as J and N, with the same argument order as J.
	 */
	public void _LinearLayoutMargin(View v, int h, int w, int margin_top, int margin_bottom, int margin_right, int margin_left, int gravity) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( w * mContext.getResources().getDisplayMetrics().widthPixels / 1080, h * mContext.getResources().getDisplayMetrics().heightPixels / 1920 );
		params.setMargins(margin_left * mContext.getResources().getDisplayMetrics().widthPixels / 1080,margin_top * mContext.getResources().getDisplayMetrics().heightPixels / 1920, margin_right * mContext.getResources().getDisplayMetrics().widthPixels / 1080, margin_bottom * mContext.getResources().getDisplayMetrics().heightPixels/ 1920);
		params.gravity = gravity;
		v.setLayoutParams(params);
	}
	
	/**
	 * The fullest LinearLayout variant: scaled size, margins and gravity, plus a weight chosen by
	 * the caller.
	 */
	public void _LinearLayoutMargin(View v, int h, int w, int margin_top, int margin_bottom,
			int margin_right, int margin_left, int gravity, int weight) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w
				* mContext.getResources().getDisplayMetrics().widthPixels
				/ 1080, h
				* mContext.getResources().getDisplayMetrics().heightPixels
				/ 1920);
		params.setMargins(
				margin_left
						* mContext.getResources().getDisplayMetrics().widthPixels
						/ 1080,
				margin_top
						* mContext.getResources().getDisplayMetrics().heightPixels
						/ 1920,
				margin_right
						* mContext.getResources().getDisplayMetrics().widthPixels
						/ 1080,
				margin_bottom
						* mContext.getResources().getDisplayMetrics().heightPixels
						/ 1920

		);
		params.gravity = gravity;
		params.weight = weight;
		v.setLayoutParams(params);
	}
	
	// h and w are not used; the view always matches its parent
	public void A(View v, int h, int w, int marginTop,	int marginBottom, int marginRight, int marginLeft, int gravity) {
		// Fills the parent, with scaled margins, gravity and a weight of 1.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.setMargins(marginLeft * mContext.getResources().getDisplayMetrics().widthPixels / 1080, marginTop	* mContext.getResources().getDisplayMetrics().heightPixels / 1920, marginRight * mContext.getResources().getDisplayMetrics().widthPixels	/ 1080, marginBottom * mContext.getResources().getDisplayMetrics().heightPixels/ 1920);
		params.gravity = gravity;
		params.weight=1;
		v.setLayoutParams(params);
	}
	
	/**
	 * FrameLayout version of _Recycler: the view fills the frame, inset by the scaled margins.
	 */
	public void AF(View v, int marginTop, int marginBottom, int marginRight, int marginLeft) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.setMargins(marginLeft * mContext.getResources().getDisplayMetrics().widthPixels / 1080, marginTop	* mContext.getResources().getDisplayMetrics().heightPixels / 1920, marginRight * mContext.getResources().getDisplayMetrics().widthPixels / 1080, marginBottom * mContext.getResources().getDisplayMetrics().heightPixels/ 1920);
		v.setLayoutParams(params);
	}
	
	
	/**
	 * RelativeLayout version of the same full-size, margin-inset params, with no rules.
	 */
	public void _RelativeLayoutMargin(View v, int marginTop, int marginBottom, int marginRight, int marginLeft) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.setMargins(marginLeft * mContext.getResources().getDisplayMetrics().widthPixels / 1080, marginTop	* mContext.getResources().getDisplayMetrics().heightPixels / 1920, marginRight * mContext.getResources().getDisplayMetrics().widthPixels / 1080, marginBottom * mContext.getResources().getDisplayMetrics().heightPixels/ 1920);
		v.setLayoutParams(params);
	}
	
	/**
	 * Same as the previous method, plus one anchor-free rule verb.
	 */
	public void _RelativeLayoutMargin(View v, int marginTop, int marginBottom, int marginRight, int marginLeft, int rule) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.setMargins(marginLeft * mContext.getResources().getDisplayMetrics().widthPixels / 1080, marginTop	* mContext.getResources().getDisplayMetrics().heightPixels / 1920, marginRight * mContext.getResources().getDisplayMetrics().widthPixels / 1080, marginBottom * mContext.getResources().getDisplayMetrics().heightPixels/ 1920);
		params.addRule(rule);
		v.setLayoutParams(params);
	}
	
}
