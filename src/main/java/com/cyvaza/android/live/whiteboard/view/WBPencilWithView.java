/*
 * Draws a filled orange circle centred in the view as a preview of pen width. onMeasure derives
 * the centre and halfSize from the smaller measured side and resets the radius to a quarter of
 * halfSize. setPencilWidth then sets the radius as a fraction of halfSize and redraws.
 */
package com.cyvaza.android.live.whiteboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cyvaza.android.live.R;

/**
 * 白板画笔宽度view
 */
public class WBPencilWithView extends View {
    //view居中中心点
    private int centerX;
    private int centerY;

    //view居中最大允许圆半径
    private int halfSize;
    /**
     * This radius applies only until the first onMeasure replaces it.
     */
    private float radius = 8;
    private Paint paint;

    public WBPencilWithView(Context context) {
        super(context);
        initPaint(context);
    }

    public WBPencilWithView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public WBPencilWithView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.colorOrange));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int h = getMeasuredHeight();
        int w = getMeasuredWidth();
        int size = Math.min(h, w);

        halfSize = size/2;
        // Example: a 40x60 view gives halfSize 20 and radius 5. Every measure pass resets the
        // radius here, replacing any earlier setPencilWidth value.
        radius = (float) (halfSize * 0.25);

        centerX = w/2;
        centerY = h/2;
    }

    public void setPencilWidth(float width){
        // width is a fraction of halfSize: 0.5 in a 40 px view gives radius 10, and 1.0 fills the
        // smaller side. Before the first measure halfSize is 0, so the radius becomes 0.
        radius = (float) (halfSize * width);
        invalidate();
    }
}
