// Stands in for the unserved bubble-dialog library's layout: a frame drawn as a rounded bubble with a pointer.
package com.xujiaji.happybubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

/**
 * A rounded rectangle with a triangular "look" on one side that points at the anchor. BubbleDialog
 * chooses the side and where along it the look sits.
 */
public class BubbleLayout extends FrameLayout {
	public enum Look { LEFT, TOP, RIGHT, BOTTOM }

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private Look look = Look.BOTTOM;
	private int lookPosition = -1; // centre of the look along its side; -1 = the side's middle
	private int bubbleColor = Color.WHITE;
	private int shadowColor = Color.GRAY;
	private int lookLength, lookWidth, bubbleRadius;

	public BubbleLayout(Context context) {
		super(context);
		float d = context.getResources().getDisplayMetrics().density;
		lookLength = (int) (17 * d);
		lookWidth = (int) (17 * d);
		bubbleRadius = (int) (8 * d);
		setWillNotDraw(false);
		setLayerType(LAYER_TYPE_SOFTWARE, null); // the shadow layer needs software drawing
		update();
	}

	public void setBubbleColor(int color) {
		bubbleColor = color;
		update();
	}

	public void setShadowColor(int color) {
		shadowColor = color;
		update();
	}

	public void setLookLength(int length) {
		lookLength = length;
		update();
	}

	public void setLookWidth(int width) {
		lookWidth = width;
		update();
	}

	public void setBubbleRadius(int radius) {
		bubbleRadius = radius;
		update();
	}

	void setLook(Look look, int lookPosition) {
		this.look = look;
		this.lookPosition = lookPosition;
		update();
	}

	private void update() {
		int p = bubbleRadius / 2;
		setPadding(p + (look == Look.LEFT ? lookLength : 0), p + (look == Look.TOP ? lookLength : 0),
				p + (look == Look.RIGHT ? lookLength : 0), p + (look == Look.BOTTOM ? lookLength : 0));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		RectF body = new RectF(look == Look.LEFT ? lookLength : 0, look == Look.TOP ? lookLength : 0,
				w - (look == Look.RIGHT ? lookLength : 0), h - (look == Look.BOTTOM ? lookLength : 0));
		boolean horizontal = look == Look.TOP || look == Look.BOTTOM;
		// keep the look's base within the straight part of its side
		float min = (horizontal ? body.left : body.top) + bubbleRadius + lookWidth / 2f;
		float max = (horizontal ? body.right : body.bottom) - bubbleRadius - lookWidth / 2f;
		float c = lookPosition < 0 ? (horizontal ? w : h) / 2f : lookPosition;
		c = Math.max(min, Math.min(max, c));
		float half = lookWidth / 2f;
		path.reset();
		path.addRoundRect(body, bubbleRadius, bubbleRadius, Path.Direction.CW);
		switch (look) {
		case TOP:
			path.moveTo(c - half, body.top); path.lineTo(c, 0); path.lineTo(c + half, body.top);
			break;
		case BOTTOM:
			path.moveTo(c - half, body.bottom); path.lineTo(c, h); path.lineTo(c + half, body.bottom);
			break;
		case LEFT:
			path.moveTo(body.left, c - half); path.lineTo(0, c); path.lineTo(body.left, c + half);
			break;
		default:
			path.moveTo(body.right, c - half); path.lineTo(w, c); path.lineTo(body.right, c + half);
			break;
		}
		path.close();
		paint.setColor(bubbleColor);
		paint.setShadowLayer(bubbleRadius / 2f, 0, 0, shadowColor);
		canvas.drawPath(path, paint);
	}
}
