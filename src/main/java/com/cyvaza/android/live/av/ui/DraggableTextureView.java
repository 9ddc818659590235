/*
 * TextureView implementation of Draggable that moves by changing its RelativeLayout margins
 * instead of its translation. The drag layout reads getTransX/getTransY, adds the drag delta,
 * clamps it and calls dragToX/dragToY, which store the value, set the margin, request a layout and
 * notify the listener. It works only inside a RelativeLayout, since the layout params are cast to
 * RelativeLayout.LayoutParams.
 */
package com.cyvaza.android.live.av.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.RelativeLayout;

import unnamed.Draggable;
import unnamed.TranslationListener;

/**
 * 可拖动视图
 */
public class DraggableTextureView extends TextureView implements Draggable {

    private boolean canDrag = false;
    /**
     * Last positions passed to dragToX/dragToY, starting at 0; they are the base for the next drag
     * delta, not the view's translation.
     */
    private float transX, transY;
    private TranslationListener translationListener;
    /**
     * 拖动后X COORDINATE
     */
    private int movedLeft = -1;
    /**
     * 拖动后Y COORDINATE
     */
    private int movedTop = -1;

    public DraggableTextureView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public DraggableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableTextureView(Context context) {
        super(context);
    }

    /**
     * 水平方向拖动
     */
    @Override
    public void dragToX(float transX) {
        if (!isDragEnabled()) {
            return;
        }
        this.transX = transX;
        setMovedLeft((int) transX);
        // Throws ClassCastException when the parent is not a RelativeLayout; the new margin takes
        // effect on the next layout pass.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.leftMargin = (int) transX;
        requestLayout();
        if (null != translationListener) {
            translationListener.onTranslationXChanged(transX);
        }
    }

    /**
     * 获取当前X 偏移量
     */
    @Override
    public float getTransX() {
        return transX;
    }

    /**
     * 获取当前Y 偏移量
     */
    @Override
    public float getTransY() {
        return transY;
    }

    /**
     * 是否允许拖动
     */
    @Override
    public boolean isDragEnabled() {
        return canDrag;
    }

    /**
     * 当前手指点击坐标是否允许在本视图内
     */
    @Override
    public boolean isTouchInside(float x, float y) {
        // Uses left plus translation; since dragging changes margins, the new left shows up here
        // only after the layout requested by dragToX has run.
        float realLeft = getRealLeft();
        float realRight = realLeft + getRealWidth();
        float realTop = getRealTop();
        float realBottom = realTop + getRealHeight();
        boolean attached = x >= realLeft
                && x <= realRight
                && y >= realTop
                && y <= realBottom;
        return attached;
    }

    /**
     * 垂直方向拖动
     */
    @Override
    public void dragToY(float transY) {
        if (!isDragEnabled()) {
            return;
        }
        // Same as dragToX but through topMargin.
        this.transY = transY;
        setMovedTop((int) transY);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.topMargin = (int) transY;
        requestLayout();
        if (null != translationListener) {
            translationListener.onTranslationYChanged(transY);
        }
    }

    public int getMovedLeft() {
        return movedLeft;
    }

    public int getMovedTop() {
        return movedTop;
    }

    @Override
    public float getRealWidth() {
        // Unscaled width, unlike AVTextureView, which multiplies by scaleX.
        return getWidth();
    }

    /**
     * 获取实时的左边界(动画执行过程中使用)
     */
    public float getRealLeft() {
        return getLeft() + getTranslationX();
    }

    /**
     * 获取拖动移动后拖动控件real height
     */
    @Override
    public float getRealHeight() {
        return getHeight();
    }

    public float getRealTop() {
        return getTop() + getTranslationY();
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    /**
     * 设置拖动后X COORDINATE
     */
    public void setMovedLeft(int movedLeft) {
        this.movedLeft = movedLeft;
    }

    /**
     * 设置拖动后Y COORDINATE
     */
    public void setMovedTop(int movedTop) {
        this.movedTop = movedTop;
    }

    public void setOnTranslationChangedCallback(TranslationListener callback) {
        this.translationListener = callback;
    }
}
