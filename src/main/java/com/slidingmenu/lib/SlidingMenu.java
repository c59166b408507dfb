// Stands in for the unserved sliding-menu library's view: the content slides aside to show the menu behind it.
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds the menu (behind, on the left, behindWidth wide) and the content (above). The content moves
 * right to uncover the menu: by showMenu() or toggle(), or by a horizontal swipe that starts at the left
 * edge (TOUCHMODE_MARGIN) or anywhere (TOUCHMODE_FULLSCREEN) while sliding is enabled. While the menu
 * shows, a tap on the content or a swipe back closes it. The menu darkens by the fade degree as the
 * content covers it.
 */
public class SlidingMenu extends ViewGroup {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private View menu;
	private View content;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindWidth;
	private int marginThreshold;
	private float fadeDegree;
	private boolean slidingEnabled = true;
	private boolean menuShowing;
	private float offset; // how far the content has moved right
	private final int touchSlop;
	private VelocityTracker velocity;
	private float downX, downY, downOffset;
	private boolean tracking, dragging;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Only LEFT exists: the menu lies on the left. */
	public void setMode(int mode) {
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
		invalidate();
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		requestLayout();
	}

	public void setTouchmodeMarginThreshold(int threshold) {
		marginThreshold = threshold;
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/** Closes the menu. */
	public void showContent() {
		menuShowing = false;
		moveTo(0);
	}

	public void showMenu() {
		menuShowing = true;
		moveTo(menuWidth());
	}

	public void toggle() {
		if (menuShowing)
			showContent();
		else
			showMenu();
	}

	public void setMenu(View view) {
		if (menu != null)
			removeView(menu);
		menu = view;
		addView(view, 0);
		moveTo(offset);
	}

	public void setContent(View view) {
		if (content != null)
			removeView(content);
		content = view;
		addView(view);
		moveTo(offset);
	}

	private int menuWidth() {
		return behindWidth > 0 ? behindWidth : getWidth() * 3 / 4;
	}

	private void moveTo(float x) {
		offset = x;
		if (content != null)
			content.setTranslationX(x);
		if (menu != null)
			menu.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getDefaultSize(0, widthMeasureSpec), h = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(w, h);
		int hSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		if (content != null)
			content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hSpec);
		if (menu != null)
			menu.measure(MeasureSpec.makeMeasureSpec(behindWidth > 0 ? behindWidth : w * 3 / 4, MeasureSpec.EXACTLY), hSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (content != null)
			content.layout(0, 0, r - l, b - t);
		if (menu != null)
			menu.layout(0, 0, menu.getMeasuredWidth(), b - t);
		if (menuShowing && offset != menuWidth())
			moveTo(menuWidth());
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);
		if (child == menu && fadeDegree > 0 && menuWidth() > 0) {
			int alpha = (int) (255 * fadeDegree * (1 - Math.min(1f, offset / menuWidth())));
			canvas.drawColor(Color.argb(alpha, 0, 0, 0));
		}
		return more;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!slidingEnabled)
			return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downOffset = offset;
			dragging = false;
			// an open menu: touches on the content are ours (a tap or a swipe closes it)
			if (menuShowing)
				return tracking = downX >= offset;
			tracking = touchModeAbove == TOUCHMODE_FULLSCREEN || downX <= marginThreshold;
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (tracking && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				dragging = true;
				downX = ev.getX(); // the drag starts here, without a jump
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!tracking || !slidingEnabled)
			return false;
		if (velocity == null)
			velocity = VelocityTracker.obtain();
		velocity.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				downX = ev.getX();
			}
			if (dragging)
				moveTo(Math.max(0, Math.min(menuWidth(), downOffset + ev.getX() - downX)));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocity.computeCurrentVelocity(1000);
			float vx = velocity.getXVelocity();
			velocity.recycle();
			velocity = null;
			tracking = false;
			if (!dragging) {
				if (menuShowing)
					showContent(); // a tap on the content
			} else if (Math.abs(vx) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity() * 4 ? vx > 0 : offset > menuWidth() / 2f) {
				showMenu();
			} else {
				showContent();
			}
			dragging = false;
			break;
		default:
			break;
		}
		return true;
	}
}
