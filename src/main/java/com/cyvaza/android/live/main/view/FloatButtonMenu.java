/*
 * The menu image is added in onFinishInflate after the XML children, so it is always the last
 * child. Each layout pass rebuilds floatButtons from the FloatButton children, places them in
 * equal slots sized from the screen width, and hides them. toggle requires at least three
 * FloatButtons and a completed layout, because both open and close index floatButtons 0 to 2.
 * isShowing records the open state and also blocks setMenuGoneOrShowAnim, whose slides are
 * serialized by isAnimEnd. The context must be an Activity, because getWidthPx casts it.
 */
package com.cyvaza.android.live.main.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.cyvaza.android.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out a row of FloatButton children with the menu ImageView at the right edge below them.
 * toggle() flies the buttons in or out and rotates the image by -45 degrees.
 */
public class FloatButtonMenu extends ViewGroup {
    private String tag = FloatButton.class.getSimpleName();
    /**
     * Placeholders only; the constructor replaces both with the real display size through
     * getWidthPx.
     */
    private int screenWidth = 1080;
    private int screenHeight = 1920;
    private Context mContext;
    private int mHeight;
    /**
     * Used only to compute spacing; the actual number of children is read from getChildCount
     * during layout.
     */
    private int childCount = 3;
    private int margin;
    private int mWidth;
    private ImageView mImageMenuView;
    private int mImageMenuViewDrawable;
    private MarginLayoutParams mParams;
    private int mImageMenuViewHeight;
    public boolean isShowing = false;
    private boolean isAnimEnd = true;

    private List<FloatButton> floatButtons = new ArrayList<>();

    public FloatButtonMenu(Context context) {
        this(context, null);
    }

    public FloatButtonMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatButtonMenu(Context context, AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getWidthPx(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FloatButtonMenu);
        mImageMenuViewDrawable = ta.getResourceId(0, R.drawable.live_release);
        ta.recycle();
        mContext = context;
        // With 3 buttons the divisor is 3 + 1 + 6 = 10, so on a 1080 px screen margin is 108 and
        // mWidth is 216, which gives four gaps and three slots: 4 * 108 + 3 * 216 = 1080.
        margin = screenWidth / (childCount + 1 + (childCount * 2));
        mWidth = margin * 2;
        Log.i(tag, " **** margin = " + margin + " *** mWidth = " + mWidth);
    }

    private void init() {
        mImageMenuView = new ImageView(mContext);
        mParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 30 px gap between the button row and the image; onMeasure, onLayout and both animation
        // paths read it back from mParams.
        mParams.topMargin = 30;
        mImageMenuView.setLayoutParams(mParams);
        addView(mImageMenuView);
        mImageMenuView.setImageResource(mImageMenuViewDrawable);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // mImageMenuView and mParams exist only after this runs, and measurement, layout and every
        // animation method dereference them.
        init();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cCountWidth = 0;
        int cCount = getChildCount();

        // Cleared on every pass, so the list matches the current children and a relayout does not
        // add duplicates.
        floatButtons.clear();
        for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);
            int cWidth = childView.getMeasuredWidth();
            if (childView instanceof FloatButton) {
                floatButtons.add((FloatButton) childView);
                int cHeight = childView.getMeasuredHeight();
                mHeight = cHeight;
                Log.i(tag, " **** cCountWidth = " + cCountWidth + " **** cWidth =" + cWidth + " **** mHeight = " + mHeight);
                // The slot width is mWidth rather than the child's measured width. Child index i
                // also sets the position, which works because the image is added last. At 1080 px
                // the slots are 108-324, 432-648 and 756-972.
                childView.layout(margin * (i + 1) + mWidth * i, 0, margin * (i + 1) + mWidth * (i + 1),
                        cHeight);
                // Every layout pass resets the buttons to INVISIBLE; they become visible only in
                // showFloatMenu.
                childView.setVisibility(View.INVISIBLE);
            }
        }
        for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);
            if (childView instanceof ImageView) {
                int cHeight = childView.getMeasuredHeight();
                mImageMenuViewHeight = cHeight;
                Log.i(tag, " *** mImageMenuViewHeight = " + mImageMenuViewHeight);
                // The image is placed against screenWidth, not against the view's right edge r,
                // and sits topMargin below the button row; at 1080 px it spans x 864 to 1080.
                childView.layout(screenWidth - mWidth, mHeight + mParams.topMargin,
                        (screenWidth), mHeight + mParams.topMargin + cHeight);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Children must be measured before their measured sizes are read in the loop below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);
            width += childView.getMeasuredWidth();
            if (childView instanceof FloatButton) {
                mHeight = childView.getMeasuredHeight();
            } else if (childView instanceof ImageView) {
                mImageMenuViewHeight = childView.getMeasuredHeight();
            }
        }
        Log.i(tag, " ***** width ***** " + width);
        Log.i(tag, " ######## mImageMenuViewHeight = " + mImageMenuViewHeight + " ########## " +
                (mImageMenuViewHeight + mParams.topMargin +  mHeight));
        // Height is the last button's and the image's measured heights, taken from the children
        // just measured, plus topMargin. Width takes the full widthSize; the summed child width is
        // only logged.
        setMeasuredDimension(widthSize, mImageMenuViewHeight + mParams.topMargin +  mHeight);
    }

    /**
     * 设置边缘隐藏或者显示动画
     */
    public void setMenuGoneOrShowAnim(boolean isNeedAnim) {
        // Acts only while the menu is closed, an animation is requested, and no earlier slide is
        // running. A visible image slides down by its own height plus topMargin and is then
        // hidden; a hidden image is shown and slides up by the same amount, so the two cases undo
        // each other's translationYBy.
        if (!isShowing && isNeedAnim && isAnimEnd) {
            if (mImageMenuView.getVisibility() == View.VISIBLE) {
                ViewPropertyAnimator animator = mImageMenuView.animate();
                animator.translationYBy(mImageMenuView.getHeight() + mParams.topMargin);
                animator.setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAnimEnd = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimEnd = true;
                        // Hiding at the end stops the off-screen image from receiving taps.
                        mImageMenuView.setVisibility(INVISIBLE);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        isAnimEnd = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                // The duration set after translationYBy still applies, because
                // ViewPropertyAnimator starts on the next frame.
                animator.setDuration(300);
            } else {
                // Made visible before sliding so that the upward movement can be seen.
                mImageMenuView.setVisibility(VISIBLE);
                ViewPropertyAnimator animator = mImageMenuView.animate();
                animator.translationYBy(-mImageMenuView.getHeight() - mParams.topMargin);
                animator.setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAnimEnd = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimEnd = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        isAnimEnd = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.setDuration(300);
            }
        }
    }

    /**
     * 设置按钮动画，减号和加号切换
     */
    private void setMenuButtonAnim() {
        // Branches on the state before the toggle, so callers must run it before isShowing
        // changes. fillAfter holds the end angle, so opening leaves the image at -45 degrees and
        // closing rotates it from -45 back to 0 around its center.
        if (!isShowing) {
            RotateAnimation anim = new RotateAnimation(0, -45,
                    (mImageMenuView.getWidth() / 2), (mImageMenuView.getHeight() / 2));
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            anim.setFillAfter(true);
            anim.setDuration(300);
            mImageMenuView.startAnimation(anim);
        } else {
            RotateAnimation anim = new RotateAnimation(-45, 0,
                    (mImageMenuView.getWidth() / 2), (mImageMenuView.getHeight() / 2));
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            anim.setFillAfter(true);
            anim.setDuration(300);
            mImageMenuView.startAnimation(anim);
        }

    }
    public void setOnMenuOnclickListener(OnClickListener listener) {
        mImageMenuView.setOnClickListener(listener);
    }

    /**
     * 展开关闭menu
     */
    public void toggle() {
        if (!isShowing) {
            showFloatMenu();
        } else {
            closedFloatMenu();
        }
    }

    /**
     * 显示
     */
    private void showFloatMenu() {
        setMenuButtonAnim();
        for (FloatButton button : floatButtons) {
            button.setVisibility(VISIBLE);
        }
        // Assumes three laid-out buttons; get(0) to get(2) throw if fewer FloatButtons were
        // inflated.
        final FloatButton btn1 = floatButtons.get(0);
        // Each button starts offset right and down by mHeight and ends in its own slot. At 1080 px
        // the x offsets are 756, 432 and 108, so all three start at x 864, the image's left edge.
        // The 300, 400 and 500 ms durations stagger their arrival.
        TranslateAnimation anim1 = new TranslateAnimation(screenWidth - margin - mWidth, 0, mHeight, 0);
        anim1.setDuration(300);
        anim1.setFillAfter(true);
        btn1.startAnimation(anim1);
        final FloatButton btn2 = floatButtons.get(1);
        TranslateAnimation anim2 = new TranslateAnimation(screenWidth - margin - mWidth - margin - mWidth, 0, mHeight, 0);
        anim2.setDuration(400);
        anim2.setFillAfter(true);
        btn2.startAnimation(anim2);
        final FloatButton btn3 = floatButtons.get(2);
        TranslateAnimation anim3 = new TranslateAnimation(screenWidth - margin - mWidth - margin - mWidth - margin - mWidth, 0, mHeight, 0);
        anim3.setDuration(500);
        anim3.setFillAfter(true);
        btn3.startAnimation(anim3);

        // Set only after the animations start, so setMenuButtonAnim above still saw the closed
        // state.
        isShowing = true;
    }

    /**
     * 隐藏
     */
    private void closedFloatMenu() {
        setMenuButtonAnim();
        for (FloatButton button : floatButtons) {

        }
        final FloatButton btn1 = floatButtons.get(0);
        // The reverse of the opening flight: each button moves back to x 864 and down to the
        // image's top (mHeight + topMargin), with durations of 500, 400 and 300 ms.
        TranslateAnimation anim1 = new TranslateAnimation(0,
                screenWidth - margin - mWidth, 0, mHeight + mParams.topMargin);
        anim1.setDuration(500);
        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // There is no fillAfter here, so the button would snap back into its slot at the
                // end; hiding it in onAnimationEnd prevents that.
                btn1.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        btn1.startAnimation(anim1);

        final FloatButton btn2 = floatButtons.get(1);
        TranslateAnimation anim2 = new TranslateAnimation(0,
                screenWidth - margin - mWidth - margin - mWidth, 0, mHeight + mParams.topMargin);
        anim2.setDuration(400);
        anim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                btn2.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        btn2.startAnimation(anim2);

        final FloatButton btn3 = floatButtons.get(2);
        TranslateAnimation anim3 = new TranslateAnimation(0,
                screenWidth - margin - mWidth - margin - mWidth - margin - mWidth, 0, mHeight + mParams.topMargin);
        anim3.setDuration(300);
        anim3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                btn3.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        btn3.startAnimation(anim3);
        // Cleared while the buttons are still flying, so a toggle during the close starts the
        // opening at once.
        isShowing = false;
    }

    public void getWidthPx(Context context) {
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
        screenWidth = displaysMetrics.widthPixels;
        screenHeight = displaysMetrics.heightPixels;
    }
}
