/*
 * Shows one dot per page of a ViewPager and highlights the dot for the current item. The number of
 * dots comes from setCount, not from the adapter, and page positions are reduced modulo that
 * count. For that reason setCount must run before setViewPager. setViewPager builds the dots
 * through rebuildDots and registers pageChangeListener. After that, each page selection swaps
 * drawables on the old and new dot and plays the select and deselect animators on them.
 * dataSetObserver rebuilds the dots whenever count no longer equals the number of child views.
 */
package com.cyvaza.android.live.main.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.cyvaza.android.live.R;

import unnamed.Logger;

public class CircleIndicator extends LinearLayout {
    
    /**
     * Bound pager, read for its current item and adapter; null until setViewPager runs.
     */
    private ViewPager pager;
    
    /**
     * Horizontal margin on each side of a dot, in pixels; -1 means no XML value and initDefaults
     * turns it into 5dp.
     */
    private int margin = -1;
    
    private int itemWidth = -1;
    private int itemHeight = -1;
    
    private int animatorResId = R.animator.scale_with_alpha;
    /**
     * Animators for animated page changes, each reused and retargeted to whichever dot changes.
     */
    private Animator selectAnimator;
    private Animator deselectAnimator;
    private int pageAnimatorResId = 0;
    /**
     * Zero-duration copies used by rebuildDots, so freshly built dots reach their final state at
     * once.
     */
    private Animator selectInstantAnimator;
    private Animator deselectInstantAnimator;
    
    private int selectedDrawableRes = R.drawable.live_radius_orange;
    private int deselectedDrawableRes = R.drawable.live_round_white;
    
    /**
     * Index of the highlighted dot, or -1 when none is highlighted, so onPageSelected skips the
     * deselect step.
     */
    private int selectedPosition = -1;
    
    private int count = 0;

    public CircleIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        initDefaults(context);
    }

    /**
     * Styleable indexes 0 to 8 are read in order. Without a deselected drawable, the selected one
     * is used for both states.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
            itemWidth = typedArray.getDimensionPixelSize(0, -1);
            itemHeight = typedArray.getDimensionPixelSize(1, -1);
            margin = typedArray.getDimensionPixelSize(2, -1);
            animatorResId = typedArray.getResourceId(3,
                    R.animator.scale_with_alpha);
            pageAnimatorResId = typedArray.getResourceId(4, 0);
            selectedDrawableRes = typedArray.getResourceId(5,
                    R.drawable.live_radius_orange);
            deselectedDrawableRes = typedArray.getResourceId(6,
                    selectedDrawableRes);
            int orientation = typedArray.getInt(7, -1);
            // Only an explicit VERTICAL gives a vertical row; a missing value (-1) or anything
            // else gives horizontal.
            setOrientation(orientation == VERTICAL ? VERTICAL : HORIZONTAL);
            int gravity = typedArray.getInt(8, -1);
            // A missing gravity reads as -1 and becomes CENTER.
            setGravity(gravity >= 0 ? gravity : Gravity.CENTER);
            typedArray.recycle();
        }
    }

    private void initDefaults(Context context) {
        itemWidth = itemWidth < 0 ? dpToPx(5) : itemWidth;
        itemHeight = itemHeight < 0 ? dpToPx(5) : itemHeight;
        margin = margin < 0 ? dpToPx(5) : margin;
        // Resource id 0 can come from XML and cannot be inflated, so it falls back to the default
        // animator.
        animatorResId = (animatorResId == 0) ? R.animator.scale_with_alpha : animatorResId;
        
        selectAnimator = loadAnimator(context);
        selectInstantAnimator = loadAnimator(context);
        selectInstantAnimator.setDuration(0);
        
        // Deselect animators come from the page animator resource when one is set, otherwise from
        // the select resource.
        deselectAnimator = loadPageAnimator(context);
        deselectInstantAnimator = loadPageAnimator(context);
        deselectInstantAnimator.setDuration(0);

        selectedDrawableRes = (selectedDrawableRes == 0) ? R.drawable.live_radius_orange : selectedDrawableRes;
        deselectedDrawableRes = (deselectedDrawableRes == 0) ? selectedDrawableRes : deselectedDrawableRes;
    }

    /**
     * Without a page animator, the select animator resource is reused with ConstantInterpolator.
     * The animation then sits at its end values for its whole duration instead of easing.
     */
    private Animator loadPageAnimator(Context context) {
        Animator animator;
        if (pageAnimatorResId == 0) {
            animator = AnimatorInflater.loadAnimator(context, animatorResId);
            animator.setInterpolator(new ConstantInterpolator());
        } else {
            animator = AnimatorInflater.loadAnimator(context, pageAnimatorResId);
        }
        return animator;
    }

    private Animator loadAnimator(Context context) {
        return AnimatorInflater.loadAnimator(context, animatorResId);
    }

    /**
     * Rounds to the nearest pixel: at density 2.0, 5dp gives 5*2+0.5 = 10.5, which becomes 10; at
     * density 1.5 it gives 7.5+0.5 = 8.
     */
    public int dpToPx(float dips) {
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The same animator instance serves every dot, so a run still in progress is ended before it
     * is retargeted to the new dot.
     */
    private void addDot(@DrawableRes int dotIndicator, Animator animator) {
        Animator anim = animator;
        if (anim.isRunning()) {
            anim.end();
            anim.cancel();
        }

        View dot = new View(getContext());
        dot.setBackgroundResource(dotIndicator);
        addView(dot, itemWidth, itemHeight);

        // The cast holds because addView(view, w, h) on a LinearLayout creates
        // LinearLayout.LayoutParams. Margins on both sides put 2*margin between neighbours.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dot.getLayoutParams();
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        dot.setLayoutParams(lp);

        anim.setTarget(dot);
        anim.start();
    }

    private DataSetObserver dataSetObserver = new DataSetObserver() {

        // The stored count is compared with the number of dots. The selection is kept, as current
        // item modulo count, while it stays in range, and reset to -1 otherwise.
        @Override public void onChanged() {
            super.onChanged();
            if (pager == null) {
                return;
            }
            int newCount = count;
            if (newCount != getChildCount()) {
                if (selectedPosition < newCount) {
                    selectedPosition = pager.getCurrentItem() % CircleIndicator.this.count;
                } else {
                    selectedPosition = -1;
                }
                rebuildDots();
            }
        }
        
    };

    /**
     * Observer that rebuilds the dots when the count no longer matches the number of dots.
     */
    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Registers an additional listener on the bound ViewPager.
     */
    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        // Removing before adding keeps a repeated call from registering the same listener twice.
        if (pager == null) {
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }
        pager.removeOnPageChangeListener(onPageChangeListener);
        pager.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Does nothing unless the pager has an adapter. selectedPosition is reset first, so the
     * initial onPageSelected call only highlights. Example: count 3 and current item 7 highlight
     * dot 1.
     */
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        if (pager != null && pager.getAdapter() != null) {
            selectedPosition = -1;
            rebuildDots();
            pager.removeOnPageChangeListener(pageChangeListener);
            pager.addOnPageChangeListener(pageChangeListener);
            pageChangeListener.onPageSelected(pager.getCurrentItem() % count);
        }
    }
    
    /**
     * Throws away every dot and recreates count of them. The dot at current item modulo count gets
     * the selected drawable, all others the deselected one.
     */
    private void rebuildDots() {
        removeAllViews();
        int newCount = count;
        if (newCount > 0) {
            int currentItem = pager.getCurrentItem() % count;
            Logger.log(" *** currentItem = " + currentItem );
            for (int i = 0; i < newCount; i++) {
                if (currentItem == i) {
                    addDot(selectedDrawableRes, selectInstantAnimator);
                } else {
                    addDot(deselectedDrawableRes, deselectInstantAnimator);
                }
            }
        }
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int i) {

            // An empty or missing adapter leaves the dots unchanged.
            if (pager.getAdapter() == null || pager.getAdapter().getCount() <= 0) {
                return;
            }
            
            // Running animators are ended first so that setTarget and start below act on a stopped
            // animator.
            if (deselectAnimator.isRunning()) {
                deselectAnimator.end();
                deselectAnimator.cancel();
            }
            
            if (selectAnimator.isRunning()) {
                selectAnimator.end();
                selectAnimator.cancel();
            }

            View currentDot;
            if (selectedPosition >= 0 && (currentDot = getChildAt(selectedPosition)) != null) {
                currentDot.setBackgroundResource(deselectedDrawableRes);
                deselectAnimator.setTarget(currentDot);
                deselectAnimator.start();
            }

            // Pages are mapped onto dots modulo count: with 4 dots, page 10 selects dot 2.
            View selectedDot = getChildAt(i%count);
            if (selectedDot != null) {
                selectedDot.setBackgroundResource(selectedDrawableRes);
                selectAnimator.setTarget(selectedDot);
                selectAnimator.start();
            }
            selectedPosition = i%count;
            
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };
    
    /**
     * Returns 1 for every input, so any animation using it shows its end values throughout.
     */
    class ConstantInterpolator implements Interpolator {

        private ConstantInterpolator() {
        }

        @Override
        public float getInterpolation(float t) {
            return 1f;
        }
        
    }
    
}
