package com.cyvaza.android.live.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * PhotoView that grows out of a rectangle of the screen (setOriginalInfo) to fill itself, and
 * shrinks back into it. The listener hears STATE_TRANSFORM_IN when grown and STATE_TRANSFORM_OUT
 * when shrunk; the background fades with the image.
 */
public class SmoothImageViewV3 extends PhotoView {

    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;

    private int originalWidth;
    private int originalHeight;
    private int originalX;
    private int originalY;
    private float backgroundAlpha = 1f;
    private int pendingState;
    private OnTransformListener onTransformListener;

    public SmoothImageViewV3(Context context) {
        this(context, null);
    }

    public SmoothImageViewV3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The rectangle the image grows from and shrinks to, in this view's coordinates.
     */
    public void setOriginalInfo(int width, int height, int x, int y) {
        originalWidth = width;
        originalHeight = height;
        originalX = x;
        originalY = y;
    }

    public void setOnTransformListener(OnTransformListener listener) {
        this.onTransformListener = listener;
    }

    /**
     * The background's opacity when the shrinking starts, from 0 to 1.
     */
    public void setBackgroundAlpha(float alpha) {
        backgroundAlpha = alpha;
    }

    public void setTransformScale(float alpha) {
        setBackgroundAlpha(alpha);
    }

    public void setZoomFactor(float alpha) {
        setBackgroundAlpha(alpha);
    }

    public void transformIn() {
        start(STATE_TRANSFORM_IN);
    }

    public void animateIn() {
        transformIn();
    }

    public void transformOut() {
        start(STATE_TRANSFORM_OUT);
    }

    public void animateOut() {
        transformOut();
    }

    public void restoreScale() {
        transformOut();
    }

    public void resetZoom() {
        transformOut();
    }

    /**
     * Waits for the first layout, since the animation needs this view's size.
     */
    private void start(final int state) {
        if (getWidth() == 0 || getHeight() == 0) {
            pendingState = state;
            return;
        }
        pendingState = 0;
        setPivotX(0);
        setPivotY(0);
        ValueAnimator animator = state == STATE_TRANSFORM_IN ? ValueAnimator.ofFloat(0, 1) : ValueAnimator.ofFloat(1, 0);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                apply((Float) animation.getAnimatedValue(), state);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onTransformListener != null) {
                    onTransformListener.onTransform(state);
                    onTransformListener.onTransformComplete(state);
                    onTransformListener.onTransformStateChanged(state);
                }
            }
        });
        apply(state == STATE_TRANSFORM_IN ? 0 : 1, state);
        animator.start();
    }

    /**
     * @param fraction 0 at the original rectangle, 1 filling the view
     */
    private void apply(float fraction, int state) {
        setScaleX(lerp(Math.max(1, originalWidth) / (float) getWidth(), 1, fraction));
        setScaleY(lerp(Math.max(1, originalHeight) / (float) getHeight(), 1, fraction));
        setTranslationX(lerp(originalX, 0, fraction));
        setTranslationY(lerp(originalY, 0, fraction));
        Drawable background = getBackground();
        if (background != null) {
            float alpha = state == STATE_TRANSFORM_OUT ? backgroundAlpha : 1f;
            background.setAlpha((int) (255 * alpha * fraction));
        }
    }

    private static float lerp(float from, float to, float fraction) {
        return from + (to - from) * fraction;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (pendingState != 0 && getWidth() > 0) {
            start(pendingState);
        }
    }

    /**
     * Callers override the method they listen on; each gets the state that was reached.
     */
    public abstract static class OnTransformListener {
        public void onTransform(int state) {
        }

        public void onTransformComplete(int state) {
        }

        public void onTransformStateChanged(int state) {
        }
    }
}
