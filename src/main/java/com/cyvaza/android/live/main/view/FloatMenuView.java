/*
 * Builds a floating release button with two menu entries, live and photo, all inflated from one
 * layout and added as this view's only child. A tap on the button calls toggleMenu, which rotates
 * the button and slides and scales both entries in from the right or back out, then flips
 * menuOpened. It does nothing while a previous rotation is still running. isAnimating is set by
 * the rotation's listener and gates toggleMenu. enableAnim is set by the button's own slide in or
 * out and gates setMenuGoneOrShowAnim. The constructor needs an Activity context, because the
 * screen width sets the slide offsets.
 */
package com.cyvaza.android.live.main.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.percent.PercentFrameLayout;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvaza.android.live.R;

/**
 * 悬浮菜单view
 */
public class FloatMenuView extends PercentFrameLayout {

    /**
     * 是否已经是展开状态
     */
    public boolean menuOpened = false;
    /**
     * 是否在执行动画
     */
    private boolean isAnimating = false;
    /**
     * 允许执行动画
     */
    private boolean enableAnim = true;
    /**
     * 动画时间
     */
    private long animDuration = 250;

    private Context context;
    /**
     * 动画缩放比
     */
    private float minScale = 0.3f;
    /**
     * The entries grow from 0.3 of their size to full size when shown and shrink back the same way
     * when hidden.
     */
    private float maxScale = 1f;
    /**
     * 菜单布局
     */
    private View menuView;
    /**
     * 直播按钮布局
     */
    private LinearLayout liveBtnLayout;
    /**
     * 拍照按钮布局
     */
    private LinearLayout photoBtnLayout;
    /**
     * 悬浮按钮
     */
    private ImageView releaseBtn;
    /**
     * Read only for topMargin when the button slides off or on. The cast needs release_btn's
     * parent in the inflated layout to be a PercentRelativeLayout, or construction fails with a
     * ClassCastException.
     */
    private PercentRelativeLayout.LayoutParams releaseBtnParams;

    /**
     * 屏幕的参数
     */
    private int screenWidth;//屏幕宽度px
    /**
     * Filled by initScreenSize. screenWidth is the base of the horizontal start and end offsets of
     * the entries.
     */
    private int screenHeight;//屏幕高度px
    /**
     * 悬浮按钮的动画监听
     */
    private AnimListener animListener;
    /**
     * 菜单关闭的动画监听
     */
    private CloseAnimListener closeAnimListener;
    /**
     * Holds the position given to the last toggleMenu call and is handed to the close listener.
     * Taps on the button store -1.
     */
    private int currentIndex;

    public FloatMenuView(Context context) {
        this(context, null);
    }

    public FloatMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Must run before any animation, because the offsets use screenWidth, which would stay 0
        // otherwise.
        initScreenSize(this.context);
        initViews();
    }

    private void initViews() {
        // Inflated without a parent and then attached by addView below, so the layout root gets
        // this frame's default layout params.
        menuView = (LayoutInflater.from(context).inflate(R.layout.float_meu_layout, null));
        liveBtnLayout = ((LinearLayout) menuView.findViewById(R.id.live_btn_layout));
        photoBtnLayout = ((LinearLayout) menuView.findViewById(R.id.photo_btn_layout));
        //悬浮按钮
        releaseBtn = ((ImageView) menuView.findViewById(R.id.release_btn));
        releaseBtnParams = (PercentRelativeLayout.LayoutParams) releaseBtn.getLayoutParams();

        addView(menuView);

        initListeners();
    }

    private void initListeners() {
        //悬浮按钮设置监听事件
        releaseBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // A tap carries no position, so -1 is what CloseAnimListener receives for it.
                toggleMenu(-1);
            }
        });
    }

    /**
     * 显示菜单按钮时的动画
     */
    private void playShowAnim() {
        // Hiding leaves both layouts GONE, so they have to be made visible again before they can
        // be seen sliding in.
        liveBtnLayout.setVisibility(View.VISIBLE);
        photoBtnLayout.setVisibility(View.VISIBLE);

        int[] releaseBtnLocation = new int[2];
        releaseBtn.getLocationInWindow(releaseBtnLocation);
        int liveBtnWidth = liveBtnLayout.getWidth();
        int liveBtnHeight = liveBtnLayout.getHeight();

        int releaseBtnWidth = releaseBtn.getWidth();

        AnimatorSet set = new AnimatorSet();
        // The live entry starts far to the right and one entry height lower, then moves to its
        // resting place. For example, with screenWidth 1080, button width 160 and entry width 200,
        // integer division gives 1080 - 80 - 100 = 900 px.
        set.playTogether(
                ObjectAnimator.ofFloat(liveBtnLayout, "translationX", new float[]{screenWidth - releaseBtnWidth / 2 - liveBtnWidth / 2, 0}),
                ObjectAnimator.ofFloat(liveBtnLayout, "translationY", new float[]{liveBtnHeight, 0}),
                ObjectAnimator.ofFloat(liveBtnLayout, "scaleY", new float[]{minScale, maxScale}),
                ObjectAnimator.ofFloat(liveBtnLayout, "scaleX", new float[]{minScale, maxScale})
        );
        // Both sets run for the same 250 ms and start in the same call. Showing notifies no
        // listener.
        set.setDuration(animDuration).start();

        AnimatorSet set1 = new AnimatorSet();
        // The photo entry starts one more entry width to the left than the live entry, which is
        // 700 px in the example above, so the two keep their spacing while they slide. The width
        // used is the live entry's.
        set1.playTogether(
                ObjectAnimator.ofFloat(photoBtnLayout, "translationX", new float[]{screenWidth - releaseBtnWidth / 2 - liveBtnWidth / 2 - liveBtnWidth, 0}),
                ObjectAnimator.ofFloat(photoBtnLayout, "translationY", new float[]{liveBtnHeight, 0}),
                ObjectAnimator.ofFloat(photoBtnLayout, "scaleY", new float[]{minScale, maxScale}),
                ObjectAnimator.ofFloat(photoBtnLayout, "scaleX", new float[]{minScale, maxScale})
        );
        set1.setDuration(animDuration).start();
    }

    /**
     * 隐藏菜单按钮时的动画
     */
    private void playHideAnim() {
        int[] liveBtnLocation = new int[2];
        liveBtnLayout.getLocationInWindow(liveBtnLocation);
        int liveBtnWidth = liveBtnLayout.getWidth();
        int liveBtnHeight = liveBtnLayout.getHeight();

        int releaseBtnWidth = releaseBtn.getWidth();

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(liveBtnLayout, "translationX", new float[]{0, screenWidth - releaseBtnWidth / 2 - liveBtnWidth / 2}),
                ObjectAnimator.ofFloat(liveBtnLayout, "translationY", new float[]{0, liveBtnHeight}),
                ObjectAnimator.ofFloat(liveBtnLayout, "scaleY", new float[]{maxScale, minScale}),
                ObjectAnimator.ofFloat(liveBtnLayout, "scaleX", new float[]{maxScale, minScale})
        );
        // Only the live entry's set reports to CloseAnimListener. Both sets start together with
        // the same duration.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (closeAnimListener != null) {
                    closeAnimListener.onMenuCloseStart(currentIndex);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE at the end, so the hidden entry neither takes space nor receives taps until
                // playShowAnim shows it again.
                liveBtnLayout.setVisibility(View.GONE);

                if (closeAnimListener != null) {
                    closeAnimListener.onMenuCloseEnd(currentIndex);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.setDuration(animDuration).start();

        AnimatorSet set1 = new AnimatorSet();
        set1.playTogether(
                ObjectAnimator.ofFloat(photoBtnLayout, "translationX", new float[]{0, screenWidth - releaseBtnWidth / 2 - liveBtnWidth / 2 - liveBtnWidth}),
                ObjectAnimator.ofFloat(photoBtnLayout, "translationY", new float[]{0, liveBtnHeight}),
                ObjectAnimator.ofFloat(photoBtnLayout, "scaleY", new float[]{maxScale, minScale}),
                ObjectAnimator.ofFloat(photoBtnLayout, "scaleX", new float[]{maxScale, minScale})
        );
        set1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The photo entry is hidden on its own set's end, separately from the live entry.
                photoBtnLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set1.setDuration(animDuration).start();
    }

    /**
     * 悬浮按钮的旋转动画
     */
    private void playRotateAnim() {
        // Runs before toggleMenu flips menuOpened, so false here means the menu is about to open.
        if (!menuOpened) {
            // With float pivots, RotateAnimation treats them as absolute pixels, so this turns the
            // button about its own centre to -135 degrees.
            RotateAnimation animation = new RotateAnimation(0, -135,
                    releaseBtn.getWidth() / 2, releaseBtn.getHeight() / 2);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Stays true from the first frame to the last, so toggleMenu ignores taps
                    // during the rotation.
                    isAnimating = true;
                    if (animListener != null) {
                        // onMenuAnimStart receives true when opening and false when closing.
                        animListener.onMenuAnimStart(true);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimating = false;
                    if (animListener != null) {
                        animListener.onMenuAnimEnd(false);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // 动画保存动画后的状态
            animation.setFillAfter(true);
            animation.setDuration(animDuration);
            // 启动动画
            releaseBtn.startAnimation(animation);
        } else {
            // Closing turns the button from -135 back to 0 about the same centre.
            RotateAnimation animation = new RotateAnimation(-135, 0,
                    releaseBtn.getWidth() / 2, releaseBtn.getHeight() / 2);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Same gating as the opening branch. The start callback here reports false for
                    // closing.
                    isAnimating = true;
                    if (animListener != null) {
                        animListener.onMenuAnimStart(false);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimating = false;
                    if (animListener != null) {
                        animListener.onMenuAnimEnd(true);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // 动画保存动画后的状态
            animation.setFillAfter(true);
            animation.setDuration(animDuration);
            // 启动动画
            releaseBtn.startAnimation(animation);
        }
    }

    /**
     * 显示按钮菜单
     */
    public void showMenu() {
        playShowAnim();
    }

    /**
     * 切换菜单的展开状态
     */
    public void toggleMenu(int position) {
        // Stored even when the toggle is ignored, so a later close reports the latest position.
        currentIndex = position;

        //如果悬浮按钮不在执行动画
        if (!isAnimating) {
            //执行旋转动画
            playRotateAnim();
            //如果菜单栏是展开状态，则隐藏菜单栏并设置状态为隐藏状态
            if (menuOpened) {
                //隐藏菜单栏
                hideMenu();
                // The flag changes as soon as the animations start, not when they finish.
                menuOpened = false;
            } else {
                //显示菜单栏
                showMenu();
                menuOpened = true;
            }
        }

    }

    /**
     * 获取当前屏幕的宽高
     */
    public void initScreenSize(Context context) {
        // Throws ClassCastException unless context is an Activity. Sizes are in pixels of the
        // default display.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;//获取屏幕的像素信息
        screenHeight = dm.heightPixels;
    }

    /**
     * 隐藏按钮菜单
     */
    public void hideMenu() {
        playHideAnim();
    }

    public AnimListener getOnFloatMenuAnimListener() {
        return animListener;
    }

    public CloseAnimListener getOnFloatMenuCloseAnimListener() {
        return closeAnimListener;
    }


    /**
     * 设置悬浮按钮消失或者显示时的动画
     */
    public void setMenuGoneOrShowAnim(int position) {
        // While a slide of the button runs, enableAnim is false, so calls made during it do
        // nothing.
        if (enableAnim) {
            // 1 slides the button away, 2 brings it back, and any other value does nothing.
            switch (position) {
                case 1:
                    //如果是显示 则做消失动画
                    if (releaseBtn.getVisibility() == View.VISIBLE) {
                        ViewPropertyAnimator animator = releaseBtn.animate();
                        // Moves the button down by its height plus its top margin. For example,
                        // height 150 and topMargin 30 give a 180 px drop.
                        animator.translationYBy(releaseBtn.getHeight() + releaseBtnParams.topMargin);
                        animator.setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                enableAnim = false;
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                enableAnim = true;
                                // INVISIBLE rather than GONE keeps the button's place in the
                                // layout, so the reverse slide lands where it started.
                                releaseBtn.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                // A cancelled slide releases the gate as well, so later calls are
                                // not blocked for good.
                                enableAnim = true;
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        // ViewPropertyAnimator starts on its own on the next frame, so no start
                        // call is needed.
                        animator.setDuration(animDuration);
                    }
                    break;
                case 2:
                    //如果是消失 则做显示动画
                    if (releaseBtn.getVisibility() != View.VISIBLE) {
                        // Made visible first so the upward slide can be seen.
                        releaseBtn.setVisibility(View.VISIBLE);
                        ViewPropertyAnimator animator = releaseBtn.animate();
                        // The exact reverse of the hide offset, returning the button to its
                        // original translation.
                        animator.translationYBy(-releaseBtn.getHeight() - releaseBtnParams.topMargin);
                        animator.setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                enableAnim = false;
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                enableAnim = true;
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                enableAnim = true;
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        animator.setDuration(animDuration);
                    }
                    break;
            }

        }
    }

    /**
     * Brings the button back only while the menu is closed and the button is hidden. Unlike
     * setMenuGoneOrShowAnim, it does not check enableAnim first.
     */
    public void setMenuShowAnim() {
        if (!menuOpened && releaseBtn.getVisibility() != View.VISIBLE) {
            releaseBtn.setVisibility(View.VISIBLE);
            ViewPropertyAnimator animator = releaseBtn.animate();
            animator.translationYBy(-releaseBtn.getHeight() - releaseBtnParams.topMargin);
            animator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    enableAnim = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    enableAnim = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    enableAnim = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.setDuration(animDuration);
        }
    }

    /**
     * 设置动画监听
     */
    public void setOnFloatMenuAnimListener(AnimListener animListener) {
        this.animListener = animListener;
    }

    /**
     * 设置菜单关闭动画监听
     */
    public void setOnFloatMenuCloseAnimListener(CloseAnimListener closeAnimListener) {
        this.closeAnimListener = closeAnimListener;
    }

    /**
     * Replaces the toggle listener set in initListeners, so after this call taps no longer open
     * the menu unless the new listener calls toggleMenu.
     */
    public void setOnMenuOnclickListener(OnClickListener onclickListener){
        this.releaseBtn.setOnClickListener(onclickListener);
    }

    /**
     * Called from the rotation's start and end.
     */
    public interface AnimListener {
        void onMenuAnimStart(boolean open);

        void onMenuAnimEnd(boolean open);
    }

    /**
     * index is the position stored by the last toggleMenu call.
     */
    public interface CloseAnimListener {
        void onMenuCloseStart(int index);

        void onMenuCloseEnd(int index);
    }

}
