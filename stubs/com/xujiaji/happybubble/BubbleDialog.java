// Stands in for the unserved bubble-dialog library's dialog: a dialog shown beside a view, pointing at it.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows its content in a {@link BubbleLayout} placed on the chosen side of the anchor view (set with
 * setClickedView) and pointing at the anchor's centre. Subclasses give the content with setBubbleContentView.
 */
public class BubbleDialog extends Dialog {
	/** The side of the anchor on which the bubble appears. */
	public enum Position { LEFT, TOP, RIGHT, BOTTOM }

	private BubbleLayout bubbleLayout;
	private View contentView;
	private View anchor;
	private Position position = Position.TOP;

	public BubbleDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setBubbleLayout(new BubbleLayout(context));
	}

	/** Sets what the bubble shows; findViewById finds its views from then on. */
	public void setBubbleContentView(View view) {
		contentView = view;
		bubbleLayout.removeAllViews();
		bubbleLayout.addView(view);
	}

	public BubbleDialog setPosition(Position position) {
		this.position = position;
		return this;
	}

	public BubbleDialog setBubbleLayout(BubbleLayout layout) {
		if (bubbleLayout != null)
			bubbleLayout.removeAllViews();
		bubbleLayout = layout;
		if (contentView != null)
			layout.addView(contentView);
		setContentView(layout);
		return this;
	}

	public BubbleDialog setClickedView(View anchor) {
		this.anchor = anchor;
		return this;
	}

	@Override
	public void show() {
		if (anchor != null)
			place();
		super.show();
	}

	private void place() {
		BubbleLayout.Look look = position == Position.TOP ? BubbleLayout.Look.BOTTOM
				: position == Position.BOTTOM ? BubbleLayout.Look.TOP
				: position == Position.LEFT ? BubbleLayout.Look.RIGHT : BubbleLayout.Look.LEFT;
		bubbleLayout.setLook(look, -1);
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		bubbleLayout.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
		int w = bubbleLayout.getMeasuredWidth(), h = bubbleLayout.getMeasuredHeight();
		int[] at = new int[2];
		anchor.getLocationOnScreen(at);
		int cx = at[0] + anchor.getWidth() / 2, cy = at[1] + anchor.getHeight() / 2;
		int x, y;
		switch (position) {
		case TOP: x = cx - w / 2; y = at[1] - h; break;
		case BOTTOM: x = cx - w / 2; y = at[1] + anchor.getHeight(); break;
		case LEFT: x = at[0] - w; y = cy - h / 2; break;
		default: x = at[0] + anchor.getWidth(); y = cy - h / 2; break;
		}
		x = Math.max(0, Math.min(dm.widthPixels - w, x));
		y = Math.max(0, Math.min(dm.heightPixels - h, y));
		// the look still points at the anchor's centre when the bubble was pushed back on screen
		boolean horizontal = position == Position.TOP || position == Position.BOTTOM;
		bubbleLayout.setLook(look, horizontal ? cx - x : cy - y);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		lp.x = x;
		lp.y = y;
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		getWindow().setAttributes(lp);
	}
}
