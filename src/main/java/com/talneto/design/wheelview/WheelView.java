/*
 * Draws and scrolls a picker wheel over a WheelAdapter. Touch moves go to move, which keeps a
 * part-row scrollOffset and shifts currentItem through setCurrentItem, so listeners hear each item
 * passed. A fling hands the motion to a Scroller that computeScroll replays through move, and
 * justify snaps the leftover offset to the nearest row when the gesture or the fling ends.
 */
package com.talneto.design.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's items: the current one in the middle of five rows, with the
 * label after it. Dragging or flinging turns the wheel an item per row height; every change of
 * the current item (by touch or setCurrentItem) is told to the changing listeners. A cyclic wheel
 * goes round; another stops at its ends. Rows are twice textSize (px) high.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * Read at each onMeasure and onDraw, so a change takes effect at the next layout and draw.
	 */
	public int textSize = 24;
	private WheelAdapter adapter;
	private boolean cyclic;
	private String label;
	private int currentItem;
	private final List<OnWheelChangedListener> listeners = new ArrayList<>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private VelocityTracker velocity;
	private float lastY;
	private int lastScrollerY;
	private int scrollOffset; // how far the rows are moved down from rest, within one row

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	/**
	 * Clamps currentItem into the new range without telling the listeners. An empty adapter leaves
	 * it at 0.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = count();
		if (currentItem >= count)
			currentItem = Math.max(0, count - 1);
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Outside the items a cyclic wheel goes round, another ignores the call. */
	public void setCurrentItem(int index) {
		int count = count();
		if (count == 0)
			return;
		if (index < 0 || index >= count) {
			if (!cyclic)
				return;
			// Wraps both ways: with 10 items, -1 becomes 9 and 12 becomes 2. Adding count turns
			// Java's negative remainder positive.
			index = (index % count + count) % count;
		}
		if (index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		// Listeners run after the new index is stored, so getCurrentItem inside a callback already
		// returns it.
		invalidate();
		for (OnWheelChangedListener listener : listeners)
			listener.onChanged(this, old, index);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int rowHeight() {
		return Math.max(1, textSize * 2);
	}

	private String itemText(int index) {
		int count = count();
		if (count == 0 || (!cyclic && (index < 0 || index >= count)))
			return null;
		return adapter.getItem((index % count + count) % count);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(textSize);
		int chars = adapter == null ? 1 : Math.max(1, adapter.getMaximumLength());
		// Allows one '0' width per character plus two more, and twice the label width for the
		// label beside the centred text. resolveSize lets the parent's limits win.
		float width = paint.measureText("0") * (chars + 2) + (label == null ? 0 : paint.measureText(label) * 2);
		setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(rowHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int row = rowHeight();
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		paint.setTextSize(textSize);
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, cy - row / 2f, getWidth(), cy - row / 2f, paint);
		canvas.drawLine(0, cy + row / 2f, getWidth(), cy + row / 2f, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		float baseline = -(paint.ascent() + paint.descent()) / 2;
		// Draws seven rows, -3 to 3, one more on each side than the five visible, so a row that
		// slides in during a scroll is already drawn.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			String text = itemText(currentItem + i);
			if (text == null)
				continue;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(text, cx, cy + i * row + scrollOffset + baseline, paint);
		}
		String current = itemText(currentItem);
		if (label != null && current != null) {
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(Color.BLACK);
			canvas.drawText(label, cx + paint.measureText(current) / 2 + textSize / 4f, cy + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (count() == 0)
			return false;
		if (velocity == null)
			velocity = VelocityTracker.obtain();
		velocity.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastY = event.getY();
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// dy is cut to whole pixels and lastY advances only by dy, so the leftover fraction is
			// carried into the next move.
			int dy = (int) (event.getY() - lastY);
			lastY += dy;
			move(dy);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocity.computeCurrentVelocity(1000);
			int vy = (int) velocity.getYVelocity();
			velocity.recycle();
			velocity = null;
			if (Math.abs(vy) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
				lastScrollerY = 0;
				// Starts at y 0 with bounds wide enough never to clamp. lastScrollerY was reset to
				// match, so computeScroll feeds move only the change since the last frame.
				scroller.fling(0, 0, 0, vy, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postInvalidateOnAnimation();
			} else {
				justify();
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			move(y - lastScrollerY);
			lastScrollerY = y;
			if (scroller.isFinished())
				justify();
			else
				postInvalidateOnAnimation();
		}
	}

	/** Moves the rows down by dy px; each whole row turns the wheel back by one item. */
	private void move(int dy) {
		int row = rowHeight();
		scrollOffset += dy;
		// Integer division truncates toward zero, so steps counts whole rows either way and the
		// remainder keeps the drag's sign. Example: row 48, offset 10, dy 100 gives offset 110,
		// steps 2 and offset 14, and the wheel turns back two items.
		int steps = scrollOffset / row;
		scrollOffset -= steps * row;
		int target = currentItem - steps;
		if (!cyclic) {
			int last = count() - 1;
			target = Math.max(0, Math.min(last, target));
			// At a non-cyclic end the wheel can't be pulled further, so an offset pointing past
			// the first or last item is dropped.
			if ((target == 0 && scrollOffset > 0) || (target == last && scrollOffset < 0))
				scrollOffset = 0;
		}
		setCurrentItem(target);
		invalidate();
	}

	/** Settles on the nearest item. */
	private void justify() {
		int row = rowHeight();
		// More than half a row off, move completes the step to the next item; otherwise the offset
		// is just dropped. Example: row 48 and offset 30 move by 18, and the wheel turns back one
		// item.
		if (scrollOffset > row / 2)
			move(row - scrollOffset);
		else if (scrollOffset < -row / 2)
			move(-row - scrollOffset);
		scrollOffset = 0;
		invalidate();
	}
}
