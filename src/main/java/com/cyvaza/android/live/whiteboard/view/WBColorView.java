/*
 * Draws a horizontal strip of rounded color blocks that can be dragged sideways and tapped to
 * choose a whiteboard color. On the first layout it fills the shared WBGlobals color list if it is
 * null, widens itself to fit every block and registers with EventBus. A touch-down records its x,
 * moves shift the strip while keeping it over the screen edges, and a release close to the start x
 * turns that x into a block index and posts a ColorSelectedEvent. onDraw paints the blocks and a
 * yellow ring around selIndex, and an eraser event clears the selection.
 */
package com.cyvaza.android.live.whiteboard.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.whiteboard.bean.WBGlobals;
import com.cyvaza.android.live.whiteboard.bean.event.WBEraserSelectEvent;
import unnamed.ColorSelectedEvent;
import com.cyvaza.android.live.whiteboard.bean.protocol.WBdefines;

import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WBColorView extends ImageView {

	/**
	 * Pixel geometry shared by hit-testing and drawing: block k starts at 7.5 + 34 * k, 34 being
	 * block width plus gap.
	 */
	public static final float COLOR_BLOCK_WIDTH = 29.0f; // 区块宽度
	public static final float COLOR_BLOCK_SPAN = 5.0f;  // 区块间距
	public static final float LEFT_MARGIN =  7.5f;         // 边距
	public static final float TOP_MARGIN =  7.5f;         // 屏幕顶部向下的距离


	/**
	 * Gates the drag handlers only; the tap test in touchesEnded runs either way.
	 */
	public boolean dragEnable;  // 是否可拖动
	public boolean bTouchMoving; // 是否正在拖动
	public boolean initialized; 

	/**
	 * Index into WBGlobals.wbColors; -1 after an eraser event, and any value outside 0 to
	 * gWBColorNumber - 1 draws no highlight.
	 */
	public int selIndex; // 选中的颜色索引

	/**
	 * Only x is used later, as the drag origin and the anchor for the tap tolerance.
	 */
	private WBdefines._RoomPoint beginPoint;

	public WBColorView(Context context) {
        super(context);
        
        this.dragEnable = true;
        this.bTouchMoving = false;
        this.initialized = false;

        this.selIndex = 0;

        this.beginPoint = new WBdefines._RoomPoint();
    }

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

		if (!initialized) {

			// The color list is shared across instances, so only the first view to lay out while
			// it is null loads it; the count must equal the colors added, as onDraw reads that
			// many.
			if (WBGlobals.wbColors == null) {
				Resources res = getResources();
				WBGlobals.wbColors = new Vector<Integer>();

				WBGlobals.wbColors.add(res.getColor(R.color.wbColor1));
				WBGlobals.wbColors.add(res.getColor(R.color.wbColor2));
				WBGlobals.wbColors.add(res.getColor(R.color.wbColor3));
				WBGlobals.wbColors.add(res.getColor(R.color.wbColor4));
				WBGlobals.wbColors.add(res.getColor(R.color.wbColor5));
				WBGlobals.wbColors.add(res.getColor(R.color.wbColor6));
				WBGlobals.wbColors.add(res.getColor(R.color.wbColor7));
				WBGlobals.wbColors.add(res.getColor(R.color.wbColor8));
				WBGlobals.wbColors.add(res.getColor(R.color.wbColor9));
				WBGlobals.wbColors.add(res.getColor(R.color.wbColor10));
				WBGlobals.wbColors.add(res.getColor(R.color.wbColor11));
				WBGlobals.wbColors.add(res.getColor(R.color.wbColor12));
				WBGlobals.wbColors.add(res.getColor(R.color.wbColor13));
				WBGlobals.wbColors.add(res.getColor(R.color.wbColor14));
				WBGlobals.wbColors.add(res.getColor(R.color.wbColor15));
				WBGlobals.wbColors.add(res.getColor(R.color.wbColor16));

				// 支持的白板颜色数量
				WBGlobals.gWBColorNumber = 16;
			}

			this.dragEnable = true;

			this.bTouchMoving = false;

			this.selIndex = 0;

			// Next the strip widens to fit: with 16 colors the width is 464 for the blocks plus
			// (int)(75 + 15) = 90, so right = left + 554.
			this.initialized = true;

			// 宽度容纳全部颜色块、块间距及两侧边距
			layout(left,
					top,
				   (int)(WBGlobals.gWBColorNumber * COLOR_BLOCK_WIDTH) + left + (int)((WBGlobals.gWBColorNumber - 1) * COLOR_BLOCK_SPAN + 2 * LEFT_MARGIN),
					bottom);
			
			// First registration happens here, not on attach, since onAttachedToWindow only
			// registers once initialized is set.
			try {
				EventBus.getDefault().register(this);
			} catch (Exception e) {
				e.printStackTrace();
			}

			this.initialized = true;   
		}
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-registers after a detach, which unregistered; the isRegistered check avoids EventBus
		// rejecting a second registration.
		if (initialized && !EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Actions are compared without masking, so other actions fall through and are still
		// consumed.
		switch(event.getAction() ) {
			case MotionEvent.ACTION_DOWN:
			{
				touchesBegan( event );
			}
			break;
			case MotionEvent.ACTION_MOVE:
			{
				touchesMoved( event );
			}
			break;
			case MotionEvent.ACTION_UP:
			{
				touchesEnded( event );
			}
			break;
		}
		return true;
	}

	public void touchesBegan(MotionEvent evt) {
		if( dragEnable ) {
			this.beginPoint.x = (short)evt.getX();
			this.beginPoint.y = (short)evt.getY();
		}
	}

	public void touchesMoved(MotionEvent evt) {
		if( dragEnable ) {
			bTouchMoving = true;
			WBdefines._RoomPoint		 nowPoint = new WBdefines._RoomPoint();
			nowPoint.x = evt.getX();
			nowPoint.y = evt.getY();

			// Offset is the finger's travel from the down point in view coordinates; the strip is
			// moved by that much.
			double  offset = (nowPoint.x - beginPoint.x);
			int  left = (int)(getLeft() + offset);
			int  right = (int)(getRight() + offset);
			int  top = getTop();
			int  bottom = getBottom();
			// Clamps so the left edge never passes 0 and the right edge never falls short of the
			// screen width. Example: left -10 with offset 30 would give 20, so offset drops to 10
			// and the new left is 0.
			if( left > 0 )
				offset -= left;
			if( right < WBGlobals.gScreenWidth ) {
				offset += ( WBGlobals.gScreenWidth - right );
			}

			left = (int)(getLeft() + offset);
			right = (int)(getRight() + offset);

			// Only the horizontal position changes; top and bottom stay.
			layout( left, top, right, bottom);
		}
	}

	public void touchesEnded( MotionEvent evt ) {

		// Net travel under half a block (14.5 px) counts as a tap, so a drag that ends near its
		// start also selects.
		WBdefines._RoomPoint		 nowPoint = new WBdefines._RoomPoint();
		nowPoint.x = (short)evt.getX();
		nowPoint.y = (short)evt.getY();

		//一个按钮点击的误差,除此之外认为是拖动
		if( Math.abs(nowPoint.x - beginPoint.x) < 29.0f / 2.0 ) {
			// 计算新的选择
			selIndex = (int)((nowPoint.x - WBColorView.LEFT_MARGIN) / (WBColorView.COLOR_BLOCK_WIDTH + WBColorView.COLOR_BLOCK_SPAN));
			// Example: x 80 gives (80 - 7.5) / 34 = 2.13, block 2; a touch in a gap maps to the
			// block on its left, and x in the left margin gives 0 because the cast truncates
			// toward zero. selIndex is stored even when out of range, which then hides the
			// highlight.
			if( selIndex >= 0 && selIndex < WBGlobals.gWBColorNumber ) {

				// 颜色选择事件
				ColorSelectedEvent colorEvent = new ColorSelectedEvent();
				colorEvent.setValue(selIndex);
				EventBus.getDefault().post(colorEvent);

				// 重绘
				invalidate();
			}
		}

		// Ends the drag state for the next gesture.
		if( bTouchMoving ) {
			bTouchMoving = false;
		}
	}


	//需要重写onDraw
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// wbColors must hold at least gWBColorNumber entries, which onLayout ensures for the list
		// it builds.
		for( int k=0;  k < WBGlobals.gWBColorNumber; k++ ) {
			int  drawColor = (int)WBGlobals.wbColors.get( k );
			drawColorBlock( k, drawColor, canvas );
		}

		drawSelHighlight( canvas );
	}

	/**
	 * Strokes a yellow rounded outline one pixel outside the selected block. Example: selIndex 2
	 * gives beginx (int)(68 + 7.5 - 1) = 74, beginy 6, width 31, and the bottom edge at 1 +
	 * (int)36.5 = 37.
	 */
	protected void drawSelHighlight( Canvas canvas)
	{

		if( selIndex >= WBGlobals.gWBColorNumber || selIndex < 0 )
			return;

		Paint paint = null;

		double  radius = 3.1;
		int beginx = (int)(((COLOR_BLOCK_WIDTH + COLOR_BLOCK_SPAN) * selIndex) + LEFT_MARGIN - 1);
		int  beginy = (int)TOP_MARGIN - 1;
		int  draw_width = (int)COLOR_BLOCK_WIDTH + 2;

		paint = new Paint();
		paint.setAntiAlias(true); // 消除锯齿
		paint.setColor(Color.YELLOW);  // 设置黄色
		paint.setStrokeWidth((float)3.5);//设置画笔宽度

		RectF oval = new RectF();

		//右上角弧线
		oval.set((float)(beginx + draw_width - radius), (float)(beginy - radius),
				(float)(beginx + draw_width + radius), (float)(beginy + radius));
		canvas.drawArc(oval, -90, 90, false, paint);
		//右边直线
		canvas.drawLine((float)(beginx + draw_width + radius), (float)beginy, (float)(beginx + draw_width + radius), 1 + (int) (TOP_MARGIN + COLOR_BLOCK_WIDTH), paint);

		//右下角弧线
		oval.set((float)(beginx + draw_width - radius), (float)(1 + (int) (TOP_MARGIN + COLOR_BLOCK_WIDTH) - radius), (float)(beginx + draw_width + radius), (float)(1 + (int) (TOP_MARGIN + COLOR_BLOCK_WIDTH) + radius));
		canvas.drawArc(oval,0,-90,false, paint);
		//下边直线
		canvas.drawLine((float)(beginx + draw_width), (float)(1 + (int)(TOP_MARGIN + COLOR_BLOCK_WIDTH) + radius),(float)(beginx), (float)(1 + (int)(TOP_MARGIN + COLOR_BLOCK_WIDTH) + radius), paint);

		//左下角弧线
		oval.set((float) (beginx - radius), (float) (1 + (int) (TOP_MARGIN + COLOR_BLOCK_WIDTH) - radius), (float) (beginx + radius), (float) (1 + (int) (TOP_MARGIN + COLOR_BLOCK_WIDTH) + radius));
		canvas.drawArc(oval,-90,-180,false,paint);
		//左边直线
		canvas.drawLine((float)(beginx - radius), (float)(1 + (int)(TOP_MARGIN + COLOR_BLOCK_WIDTH)) , (float)(beginx - radius), beginy, paint);

		//左上角弧线
		oval.set((float) (beginx - radius), (float) (beginy - radius), (float) (beginx + radius), (float) (beginy + radius));
		canvas.drawArc(oval,-180,-270,false,paint);
		//上边直线
		canvas.drawLine((float) (beginx), (float) (beginy - radius),(float) (beginx + draw_width), (float) (beginy - radius), paint);
	}

	/**
	 * Fills a rounded square from edge strips, corner arcs drawn as wedges and a center rectangle,
	 * all in one paint. Example: index 2 starts at (int)(68 + 7.5) = 75, beginy 7, with a corner
	 * radius of about 2.9.
	 */
	public void drawColorBlock(int index, int colorValue, Canvas canvas ) {

		if( index >= WBGlobals.gWBColorNumber || index < 0 )
			return;

		Paint line_paint = null; // 划线的笔

		double  radius = 2.9000000000000004;
		int  beginx = (int)((COLOR_BLOCK_WIDTH + COLOR_BLOCK_SPAN) * index + LEFT_MARGIN);
		int  beginy = (int)TOP_MARGIN;

		line_paint = new Paint();
		line_paint.setAntiAlias(true); // 消除锯齿
		line_paint.setColor(colorValue);
		line_paint.setStyle(Paint.Style.FILL); // 设置填充类型

		//上侧横线部分
		canvas.drawRect((float)(beginx + radius), (float)beginy, (float) (beginx + COLOR_BLOCK_WIDTH - radius), (float)(beginy + radius), line_paint);
		//右上角圆弧部分
		RectF oval = new RectF();
		oval.set((float) (beginx + COLOR_BLOCK_WIDTH - 2*radius), (float) beginy, (float) (beginx + COLOR_BLOCK_WIDTH), (float) (beginy + 2*radius));
		canvas.drawArc(oval, -90, 90, true, line_paint);
		//右侧竖线部分
		canvas.drawRect((float) (beginx + COLOR_BLOCK_WIDTH - radius),(float)(beginy + radius), (float) (beginx + COLOR_BLOCK_WIDTH), (float) (beginy + COLOR_BLOCK_WIDTH - radius), line_paint);
		//右下角圆弧
		oval.set((float) (beginx + COLOR_BLOCK_WIDTH - 2*radius), (float) (beginy + COLOR_BLOCK_WIDTH - 2*radius), (float) (beginx + COLOR_BLOCK_WIDTH), (float) (beginy + COLOR_BLOCK_WIDTH));
		canvas.drawArc(oval,0, -90, true, line_paint);
		//下侧横线部分
		canvas.drawRect((float) (beginx + radius), (float) (beginy + COLOR_BLOCK_WIDTH - radius), (float) (beginx + COLOR_BLOCK_WIDTH - radius), (float) (beginy + COLOR_BLOCK_WIDTH), line_paint);
		//左下角圆弧
		oval.set(beginx, (float) (beginy + COLOR_BLOCK_WIDTH - 2*radius), (float) (beginx + 2*radius), (float) (beginy + COLOR_BLOCK_WIDTH));
		canvas.drawArc(oval,-90, -180,true, line_paint);
		//左侧竖线部分
		canvas.drawRect((float) (beginx), (float) (beginy + radius), (float) (beginx + radius), (float) (beginy + COLOR_BLOCK_WIDTH - radius), line_paint);
		//左上角圆弧
		oval.set(beginx, beginy, (float) (beginx + 2*radius), (float) (beginy + 2*radius));
		canvas.drawArc(oval,-180, -270,true, line_paint);
		//填充挖空的位置
		canvas.drawRect((float) (beginx + radius), (float) (beginy + radius), (float) (beginx + COLOR_BLOCK_WIDTH - radius), (float) (beginy + COLOR_BLOCK_WIDTH - radius), line_paint);

	}


	/**
	 * Clears the selection highlight: -1 fails the range test in drawSelHighlight.
	 */
	@Subscribe
	public void onEventMainThread(WBEraserSelectEvent event) {
		if(event != null) {
			// 撤消对原来按钮的选择
			selIndex = -1;
			invalidate();
		}
	}
}
