/*
 * A RelativeLayout that draws a hairline in the split_line color along its top edge and another
 * along its bottom edge, after its children are drawn. Every constructor creates the paint, so the
 * paint is set before the first draw.
 */
package com.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.common.AppResources;

/**
 * 在顶部和底部绘制分割线的RelativeLayout
 */
public class TopButtonLineRelativeLayout extends RelativeLayout {

    /**
     * This is subtracted from the width and height so the right ends and the bottom line stay
     * inside the view. It does not set the stroke width.
     */
    private int lineWidth = 1;
    private Paint linePaint = null;


    public TopButtonLineRelativeLayout(Context context) {
        super(context);
        initPaint();
    }

    public TopButtonLineRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TopButtonLineRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        linePaint = new Paint();
        linePaint.setColor(ContextCompat.getColor(getContext(), AppResources.ColorRes.split_line));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.drawLine(0, 0, getWidth() - lineWidth, 0, linePaint);
        // For a height of 80, the bottom line is drawn at y 79, the last pixel row, because row 80
        // lies outside the view's bounds.
        canvas.drawLine(0, getHeight() - lineWidth, getWidth() - lineWidth, getHeight() - lineWidth, linePaint);
    }
}
