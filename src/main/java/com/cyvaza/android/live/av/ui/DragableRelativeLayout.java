/*
 * Lets the user drag up to two Draggable children. onFinishInflate collects them,
 * onInterceptTouchEvent claims a gesture when ACTION_DOWN lands inside an enabled one, and
 * onTouchEvent then feeds events to a ViewDragHelper. Its callback computes clamped positions and
 * hands them to the Draggable instead of moving the child itself. A height set from outside forces
 * this layout's measured height.
 */
package com.cyvaza.android.live.av.ui;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import unnamed.Draggable;

/**
 * 操作步骤
 * 1. 触摸获取ACTION_DOWN是否需要拦截逻辑
 * 2.
 * 1) 如果需要拦截那么交给ViewDragHelper处理
 * 2) 如果不需要拦截则丢给父类处理
 * 具体方法: onInterceptTouchEvent
 */
public class DragableRelativeLayout extends RelativeLayout {

    /**
     * 目前支持两路画面的拖动
     */
    private int draggableCount = 0;
    /**
     * 可拖动视图
     */
    private Draggable[] draggables = new Draggable[2];
    /**
     * The child chosen on the last ACTION_DOWN; the drag callback dereferences it, so it must be
     * set whenever the helper is dragging.
     */
    private Draggable draggedView;
    private boolean hasDragTarget;
    private OnDispatchTouchListener dispatchListener;
    private final ViewDragHelper dragHelper = ViewDragHelper.create(this, 999.0F,
            new DragCallback());
    private int expectedHeight = 0;

    public DragableRelativeLayout(Context context) {
        this(context, null);
    }

    public DragableRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 分发触摸事件前通知监听器
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (null != this.dispatchListener) {
            this.dispatchListener.onDispatchTouch();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 获取可拖动的子视图(从后往前，最多两个)
     */
    @Override
    protected void onFinishInflate() {
        // Children are scanned from last to first, so the topmost two are kept; children added
        // after inflation are never picked up.
        super.onFinishInflate();
        int totalChildCount = getChildCount();
        for (int index = totalChildCount - 1; index >= 0; index--) {
            View child = getChildAt(index);
            if (child instanceof Draggable) {
                // The array holds two entries, so the loop stops at two.
                draggables[draggableCount++] = (Draggable) child;
                if (draggableCount == 2) {
                    break;
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A new gesture resets the target; the first enabled child containing the point, topmost
        // first, wins, and returning true routes the rest of the gesture to onTouchEvent.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hasDragTarget = false;
            draggedView = null;
            /**
             * 绑定手指触摸点在子视图范围内
             */
            for (int i = 0; i < draggableCount; i++) {
                if (draggables[i].isDragEnabled()) {
                    hasDragTarget = draggables[i].isTouchInside(event.getX(),
                            event.getY());
                }
                if (hasDragTarget) {
                    draggedView = draggables[i];
                    break;
                }
            }
            return hasDragTarget;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 动态调整高度
     * 设置为精确模式
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero keeps the parent's spec; a positive value forces exactly that height, which
        // SternScrollView sets to the largest height it has been given.
        if (expectedHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(expectedHeight,
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Every event goes to the helper and is consumed, so touches handled here never pass
            // on to views behind this layout.
            dragHelper.processTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
        } catch (NullPointerException e) {
        }
        return true;
    }

    /**
     * 设置操作区域
     */
    public void setExpectedHeight(int expectedHeight) {
        this.expectedHeight = expectedHeight;
    }

    public void setOnDispatchTouchListener(OnDispatchTouchListener listener) {
        dispatchListener = listener;
    }

    /**
     * 触摸事件分发回调
     */
    public interface OnDispatchTouchListener {

        public void onDispatchTouch();
    }

    /**
     * 视图层拖动helper
     */
    class DragCallback extends ViewDragHelper.Callback {

        private DragCallback() {
        }

        /*
         * 根据水平拖动距离计算新的X坐标，限制在布局范围内后交给被拖动视图，自身不移动
         */
        @Override
        public int clampViewPositionHorizontal(View paramView,
                                               int paramInt1,
                                               int paramInt2) {
            // paramInt2 is the horizontal delta; adding it to the current position gives the new
            // one, clamped to [0, width - realWidth]. Example: layout 1080 wide, child 360, at
            // 700, delta 50: 750 exceeds 720 and becomes 720. A child wider than the layout gives
            // a negative maxLeft, and the second clamp then yields 0.
            float finalX = paramInt2 + draggedView.getTransX();
            /**
             * 容错处理,防止超出范围
             */
            float maxLeft = getWidth() - draggedView.getRealWidth();
            finalX = finalX > maxLeft ? maxLeft : finalX;
            finalX = finalX < 0 ? 0 : finalX;
            draggedView.dragToX(finalX);
            return 0;
        }

        /*
         * 根据垂直拖动距离计算新的Y坐标，限制在布局范围内后交给被拖动视图，自身不移动
         */
        @Override
        public int clampViewPositionVertical(View paramView,
                                             int paramInt1,
                                             int paramInt2) {
            // Same computation vertically, using the layout height and the child's real height.
            float finalY = paramInt2 + draggedView.getTransY();
            /**
             * 容错处理,防止超出范围
             */
            float maxTop = getHeight() - draggedView.getRealHeight();
            finalY = finalY > maxTop ? maxTop : finalY;
            finalY = finalY < 0 ? 0 : finalY;
            draggedView.dragToY(finalY);
            return 0;
        }

        /**
         * Makes the helper check the dragged child first when finding the view under the touch, so
         * it can be captured even if another child is drawn above it.
         */
        @Override
        public int getOrderedChildIndex(int index) {
            /**
             * 存在拖动目标时返回被拖拽view的索引
             */
            if (hasDragTarget && draggedView != null) {
                if (draggedView instanceof View) {
                    int interestedIndex = indexOfChild((View) draggedView);
                    return interestedIndex;
                }
            }
            return index;
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the child chosen at ACTION_DOWN can be captured.
            return child == draggedView;
        }
    }

}
