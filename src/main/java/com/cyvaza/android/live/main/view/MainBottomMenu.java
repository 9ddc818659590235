/*
 * Builds an overlay menu as a FrameLayout whose children are all created in code rather than
 * inflated from XML. The constructor first reads the display size from the hosting Activity and
 * derives the item sizes from it. It then calls init, which adds three icon-over-label columns and
 * finally a trigger icon placed from those sizes. Clicking the trigger plays an animation loaded
 * from resources at a constant rate.
 */
package com.cyvaza.android.live.main.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvaza.android.live.R;

public class MainBottomMenu extends FrameLayout {

    private LinearLayout photoLayout;
    private LinearLayout oneVsOneLayout;
    private LinearLayout liveLayout;
    /**
     * Starting values only; the constructor replaces both with the real display size before init
     * runs.
     */
    private int screenHeight = 400;
    private int screenWidth = 720;

    /**
     * Horizontal insets in pixels, taken off the screen width before it is split into item sizes.
     */
    private int mLeft = 80;
    private int mRight = 80;
    private boolean isTeacher = false;
    private int margin;
    private int itemLayoutWidth;
    private int itemLayoutHeight;

    private ImageView menuView = null;

    private Context mContext;

    public MainBottomMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Gives the whole overlay a translucent backing colour so content behind it is dimmed.
        this.setBackgroundColor(this.getResources().getColor(R.color.bgColor_overlay));
        /*initialize screen width and height*/
        mContext = context;
        // The context passed in must be an Activity, because both size helpers cast it and read
        // its window manager's display.
        screenHeight = getHeightPx(mContext);
        screenWidth = getWidthPx(mContext);
        // With a 720 px wide screen: (720 - 80 - 80) / 2 = 280.
        margin = (screenWidth - mLeft - mRight) / 2;
        // Integer division: (720 - 160) / 3 = 186 on a 720 px screen, and 30 more gives a height
        // of 216.
        itemLayoutWidth = (screenWidth - mLeft - mRight) / 3;
        itemLayoutHeight = itemLayoutWidth + 30;
        // Must run after the sizes above are set, because init uses them to place the trigger
        // icon.
        init();
    }

    public MainBottomMenu(Context context) {
        // Chains through the two-argument constructor to the three-argument one with a default
        // style attribute of 0, so every path reaches the same setup.
        this(context, null);
    }

    public MainBottomMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {

        if (!isTeacher) {

        }
        // Each menu entry is a vertical LinearLayout with the icon above its white text label,
        // sized to wrap its content.
        photoLayout = new LinearLayout(mContext);
        photoLayout.setOrientation(LinearLayout.VERTICAL);
        ImageView photoIcon = new ImageView(mContext);
        photoIcon.setAdjustViewBounds(true);
        photoIcon.setScaleType(ImageView.ScaleType.CENTER);
        photoIcon.setImageResource(R.drawable.live_text);
        photoLayout.addView(photoIcon);

        TextView photoName = new TextView(mContext);
        photoName.setTextColor(getResources().getColor(android.R.color.white));
        photoName.setText(R.string.live_main_bottom_menu_photo);
        photoLayout.addView(photoName);
        FrameLayout.LayoutParams photoLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        photoLayout.setLayoutParams(photoLayoutParams);
        // FrameLayout draws children in the order they are added, so later entries paint over
        // earlier ones where they overlap.
        this.addView(photoLayout);

        oneVsOneLayout = new LinearLayout(mContext);
        oneVsOneLayout.setOrientation(LinearLayout.VERTICAL);
        ImageView oneVsOneIcon = new ImageView(mContext);
        oneVsOneIcon.setAdjustViewBounds(true);
        oneVsOneIcon.setScaleType(ImageView.ScaleType.CENTER);
        oneVsOneIcon.setImageResource(R.drawable.live_one3);
        oneVsOneLayout.addView(oneVsOneIcon);
        TextView oneVsOneName = new TextView(mContext);
        oneVsOneName.setTextColor(getResources().getColor(android.R.color.white));
        oneVsOneName.setText(R.string.live_main_bottom_menu_one_vs_one);
        oneVsOneLayout.addView(oneVsOneName);
        FrameLayout.LayoutParams oneVsOneLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        oneVsOneLayout.setLayoutParams(oneVsOneLayoutParams);
        this.addView(oneVsOneLayout);

        liveLayout = new LinearLayout(mContext);
        liveLayout.setOrientation(LinearLayout.VERTICAL);
        ImageView liveIcon = new ImageView(mContext);
        liveIcon.setAdjustViewBounds(true);
        liveIcon.setScaleType(ImageView.ScaleType.CENTER);
        liveIcon.setImageResource(R.drawable.live_live4);
        liveLayout.addView(liveIcon);

        TextView liveName = new TextView(mContext);
        liveName.setTextColor(getResources().getColor(android.R.color.white));
        liveName.setText(R.string.live_main_bottom_menu_live);
        liveLayout.addView(liveName);
        FrameLayout.LayoutParams liveLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        liveLayout.setLayoutParams(liveLayoutParams);
        this.addView(liveLayout);


        menuView = new ImageView(mContext);
        menuView.setAdjustViewBounds(true);
        menuView.setScaleType(ImageView.ScaleType.CENTER);
        menuView.setImageResource(R.drawable.live_release);
        FrameLayout.LayoutParams menuViewParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        // Pushes the trigger icon in from the top-left corner. On a 720 px screen the left margin
        // is 720 - 186 = 534 and the top margin is 216.
        menuViewParams.leftMargin = screenWidth - itemLayoutWidth;
        menuViewParams.topMargin = itemLayoutHeight;
        menuView.setLayoutParams(menuViewParams);
        // Added last, so it is drawn above the three entries.
        this.addView(menuView);


        //加载动画
        Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.main_menu_anim);
        // Replaces any interpolator set in the animation resource so the animation runs at a
        // constant rate.
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);


        menuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same Animation instance is reused on every click, so each tap restarts it
                // from the beginning on the trigger icon.
                menuView.startAnimation(operatingAnim);
            }
        });

    }


    public void openMenu() {

    }


    public void closedMenu() {

    }


    public void onScroll(boolean upOrDown) {

    }

    /**
     * Fills a fresh DisplayMetrics from the Activity's default display and returns its width in
     * pixels; a context that is not an Activity throws ClassCastException at the cast.
     */
    public static int getWidthPx(Context context) {
        final DisplayMetrics displaysMetrics = new DisplayMetrics();
        Activity callerActivity = (Activity) context;
        callerActivity.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
        return displaysMetrics.widthPixels;
    }

    /**
     * Same lookup as getWidthPx, but returns the height in pixels.
     */
    public static int getHeightPx(Context context) {
        final DisplayMetrics displaysMetrics = new DisplayMetrics();
        Activity callerActivity = (Activity) context;
        callerActivity.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
        return displaysMetrics.heightPixels;
    }
}
