/*
 * Draws pageCount dots centred in the view. setPage stores the page and the count and asks for a
 * redraw.
 */
package com.talneto.design.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under the play layout, one per page; the current page's dot is lit.
 */
public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int currentPage;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A single page shows no dots.
     */
    public void setPage(int currentPage, int pageCount) {
        this.currentPage = currentPage;
        this.pageCount = pageCount;
        setVisibility(pageCount > 1 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each dot's diameter is half the height, and centres are four radii apart. Example:
        // height 20, width 200, 3 pages gives radius 5 and step 20; the first centre is at (200 -
        // 40) / 2 = 80, so the dots sit at 80, 100 and 120.
        float radius = getHeight() / 4f;
        float step = radius * 4;
        float x = (getWidth() - step * (pageCount - 1)) / 2;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == currentPage ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
