/*
 * Lays scrolling bullet comments, floating praise items and a queued award banner over a
 * RelativeLayout. onLayout builds the comment lanes once, using the view height. addDanmu and
 * addPraise place each FloatingItem and append it to a list. dispatchDraw draws those lists after
 * the children, drops items that have finished, and invalidates again while any remain. addAward
 * queues a RecordInfo, and showNextAward plays one banner animation at a time; the animator's end
 * callback pulls the next record. The lane lists, the praise queue and the award queue are all
 * locked on the shared LinkedList class object, and off-main-thread adds are routed through post
 * or postInvalidate.
 */
package com.cyvaza.android.core.danmu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvaza.android.live.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Queue;
import java.util.Random;

import unnamed.AppLog;
import unnamed.RecordInfo;
import unnamed.FloatingItem;
import unnamed.AppHelper;
import unnamed.ViewUtil;
import unnamed.ImageHelper;
import unnamed.DensityUtil;

public class SceneView extends RelativeLayout {

    //点赞的左右距离
    private int leftMargin = DensityUtil.dpToPx(10f);
    private int rightMargin = DensityUtil.dpToPx(10f);

    /**
     * Used as a vertical offset: addDanmu computes y = startX + lane * laneSpacing, and onLayout
     * subtracts it from the height before counting lanes.
     */
    private int startX = DensityUtil.dpToPx(100f);//起始坐标
    private int bottomReserve = DensityUtil.dpToPx(150f);//底部留空高度
    /**
     * Stays 0 until onLayout sets it; randomLane, clearLanes and dispatchDraw all pick from or
     * loop over this count.
     */
    private int laneCount = 0;//弹幕所占行数

    private int textSize = DensityUtil.dpToPx(15f);//字体大小
    private int lineGap = DensityUtil.dpToPx(15f) + 1;//绘制间隔
    /**
     * For example, with textSize 45 px and lineGap 46 px, each lane is 91 px tall.
     */
    private int laneSpacing = textSize + lineGap;//每条弹幕的高度

    private int edgeMargin = DensityUtil.dpToPx(20f);//保证弹幕在屏幕左边看得见的一端边距

    private Random random;
    private RectF bounds;
    private Paint orangePaint;
    private Paint whitePaint;
    private Paint shadowPaint;

    private Paint praisePaint;//点赞画笔
    /**
     * Items stay here from addPraise until their draw call reports them finished.
     */
    private LinkedList<FloatingItem> praiseQueue = new LinkedList<>();

    /**
     * Records waiting for the banner; showNextAward takes one per animation cycle.
     */
    private Queue<RecordInfo> awardQueue = new LinkedList<>();

    /**
     * Set in onDetachedFromWindow and cleared in onAttachedToWindow; showNextAward checks it so no
     * banner starts while the view is off-window.
     */
    private boolean detached;

    private View awardView;
    private ImageView avatarView;
    private ImageView vipView;
    private TextView senderView;
    private TextView awardTextView;
    private AnimatorSet animatorSet;
    /**
     * Added just before each start and removed in hideAwardView; onAnimationEnd hides the banner
     * and starts the next queued award, so queued awards play back to back.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            awardView.setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            hideAwardView();
            showNextAward();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    //按行存储的弹幕列表
    private List<LinkedList<FloatingItem>> lanes;

    public SceneView(Context context) {
        super(context);
        initViews(context);
    }

    public SceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SceneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Sets up the three text paints at textSize, then inflates the award banner, adds it hidden as
     * a child, and places it 66 dp from the start edge and 350 dp from the top.
     */
    private void initViews(Context context) {
        orangePaint = new Paint();
        orangePaint.setColor(context.getResources().getColor(R.color.colorOrange));
        orangePaint.setAntiAlias(true);
        orangePaint.setTextSize(textSize);

        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setAntiAlias(true);
        whitePaint.setTextSize(textSize);

        shadowPaint = new Paint();
        shadowPaint.setColor(Color.BLACK);
        // An alpha of 125 out of 255 makes the black roughly half transparent.
        shadowPaint.setAlpha(125);
        shadowPaint.setAntiAlias(true);

        random = new Random();
        bounds = new RectF();

        praisePaint = new Paint();
        praisePaint.setAntiAlias(true);

        awardView = ViewUtil.inflateView(R.layout.live_view_award);
        avatarView = ViewUtil.findChildView(awardView, R.id.iv_avatar);
        senderView = ViewUtil.findChildView(awardView, R.id.tv_sender);
        awardTextView = ViewUtil.findChildView(awardView, R.id.tv_award);
        vipView = ViewUtil.findChildView(awardView, R.id.iv_vip);
        awardView.setVisibility(INVISIBLE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // setMarginStart only exists from API 17, so older devices fall back to a plain left
        // margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.setMarginStart(DensityUtil.dpToPx(66f));
        } else {
            params.setMargins(DensityUtil.dpToPx(66f),0,0,0);
        }
        params.topMargin = DensityUtil.dpToPx(350f);
        addView(awardView, params);

        setFocusableInTouchMode(false);
    }

    /**
     * Removes the listener before cancel because AnimatorSet.cancel also dispatches
     * onAnimationEnd; with the listener still attached, that callback would call showNextAward
     * again.
     */
    private void hideAwardView() {
        if (awardView != null) {
            awardView.setVisibility(INVISIBLE);
        }
        if (animatorSet != null) {
            animatorSet.removeListener(animatorListener);
            animatorSet.cancel();
        }
    }

    private void clearPraises() {
        // The lock is the LinkedList class object, the same monitor that the award queue and every
        // lane list use.
        synchronized (praiseQueue.getClass()) {
            praiseQueue.clear();
        }
    }

    private void clearAwards() {
        hideAwardView();
        synchronized (awardQueue.getClass()) {
            awardQueue.clear();
        }
    }

    /**
     * Does nothing before layout, because laneCount is still 0 and the loop body never touches the
     * null lanes list.
     */
    private void clearLanes() {
        LinkedList<FloatingItem> laneList;
        for (int i = 0; i < laneCount; i++) {
            laneList = lanes.get(i);
            synchronized (laneList.getClass()) {
                laneList.clear();
            }
        }
    }

    /**
     * Needs laneCount > 0: Random.nextInt(0) throws IllegalArgumentException, so addDanmu must not
     * run before onLayout has built the lanes.
     */
    private int randomLane() {
        return random.nextInt(laneCount);
    }

    private int getOriPraisePos() {
        // Example: with a width of 1080 and 30 px margins, nextInt(1020) + 30 yields 30 to 1049.
        // The width must exceed both margins together, or nextInt throws.
        return random.nextInt(getMeasuredWidth() - leftMargin - rightMargin) + leftMargin;
    }

    public void clear() {
        clearPraises();
        clearAwards();
        clearLanes();
        invalidate();
    }

    /**
     * The record is queued first. showNextAward then runs on the main thread, directly or by
     * posting, so the banner views and animator are only touched there.
     */
    public void addAward(RecordInfo recordInfo) {
        synchronized (awardQueue.getClass()) {
            awardQueue.offer(recordInfo);
        }
        if (AppHelper.isMainThread()) {
            showNextAward();
        } else {
            AppHelper.post(new Runnable() {
                @Override
                public void run() {
                    showNextAward();
                }
            });
        }
    }

    /**
     * Reset to true at the start of each dispatchDraw and set false as soon as any item is
     * visited; while it is false, dispatchDraw schedules another frame.
     */
    boolean idle = true;

    /**
     * 显示下一个礼物动画
     */
    private synchronized void showNextAward() {
        // Method-level synchronization stops two calls from both building or starting the set.
        // When a cycle is already running, the new record waits for the end callback.
        if (detached) {
            return;
        }
        if (animatorSet == null) {
            // Built once: scale and fade in together for 500 ms with overshoot, hold for 2500 ms
            // on a value animator that changes no property, then fade out for 500 ms, so each
            // banner lasts 3500 ms.
            ObjectAnimator startAnimatorX = ObjectAnimator.ofFloat(awardView, "scaleX", 0.0f, 1f);
            ObjectAnimator startAnimatorY = ObjectAnimator.ofFloat(awardView, "scaleY", 0.0f, 1f);
            ObjectAnimator startAnimatorAlpha = ObjectAnimator.ofFloat(awardView, "alpha", 0.0f, 1f);
            ValueAnimator stayAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            ObjectAnimator endAnimator = ObjectAnimator.ofFloat(awardView, "alpha", 1.0f, 0.0f);
            startAnimatorAlpha.setDuration(500);
            startAnimatorX.setDuration(500);
            startAnimatorY.setDuration(500);
            stayAnimator.setDuration(2500);
            endAnimator.setDuration(500);
            startAnimatorX.setInterpolator(new OvershootInterpolator());
            startAnimatorY.setInterpolator(new OvershootInterpolator());
            animatorSet = new AnimatorSet();
            animatorSet.play(startAnimatorX).with(startAnimatorY).with(startAnimatorAlpha).before(stayAnimator);
            animatorSet.play(endAnimator).after(stayAnimator);
        } else if (animatorSet.isStarted()) {
            return;
        }
        RecordInfo recordInfo;
        synchronized (awardQueue.getClass()) {
            // poll returns null when the queue is empty; then nothing starts and the banner stays
            // hidden.
            recordInfo = awardQueue.poll();
        }
        if (recordInfo != null) {
            if (!detached) {
                try {
                    // An IllegalArgumentException from the avatar load is ignored, so the name,
                    // text and animation still show.
                    ImageHelper.loadLiveCover(getContext(), avatarView, recordInfo.label);
                } catch (IllegalArgumentException ignored) {
                }
            }
            // Only level 1 shows the vip badge; every other level removes it from the layout with
            // GONE.
            if (recordInfo.level == 1) {
                vipView.setVisibility(VISIBLE);
            } else {
                vipView.setVisibility(GONE);
            }
            senderView.setText(recordInfo.name);
            awardTextView.setText(AppHelper.getFormattedString(R.string.live_award_tip, recordInfo.type));
            // Re-added on each start because hideAwardView removed it at the end of the previous
            // cycle, which keeps at most one registration.
            animatorSet.addListener(animatorListener);
            animatorSet.start();
        }
    }

    /**
     * 添加点赞
     */
    public void addPraise(FloatingItem item) {
        AppLog.logInfo("已添加点赞");
        // The item gets its random start x and the shared praise paint before it is queued.
        item.prepare(getOriPraisePos(), praisePaint, random);
        synchronized (praiseQueue.getClass()) {
            praiseQueue.add(item);
        }
        if (AppHelper.isMainThread()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * 添加弹幕
     */
    public void addDanmu(FloatingItem item) {
        int lane = randomLane();
        // Example: lane 2 with startX 300 and laneSpacing 91 gives y = 300 + 182 = 482.
        int y = startX + lane * laneSpacing;
        item.setLayout(y, orangePaint, whitePaint, shadowPaint, bounds, textSize);
        LinkedList<FloatingItem> laneList = lanes.get(lane);
        synchronized (laneList.getClass()) {
            laneList.add(item);
        }
        if (AppHelper.isMainThread()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children, including the award banner, are drawn first, so comments and praise items
        // appear on top of them.
        super.dispatchDraw(canvas);
        //弹幕显示
        FloatingItem item;
        LinkedList<FloatingItem> laneList;
        idle = true;
        for (int i = 0; i < laneCount; i++) {
            laneList = lanes.get(i);
            ListIterator<FloatingItem> listIterator;
            // The lane stays locked for the whole pass, so adds from other threads wait until this
            // lane has been drawn.
            synchronized (laneList.getClass()) {
                listIterator = laneList.listIterator();
                while (listIterator.hasNext()) {
                    idle = false;
                    item = listIterator.next();
                    // Expired items are not drawn and are dropped from their lane.
                    if (item.isExpired()) {
                        listIterator.remove();
                        continue;
                    }
                    // A true result means the item has finished and is removed from its lane.
                    if (item.draw(canvas)) {
                        //弹幕消失
                        listIterator.remove();
                    } else {
                        // When this item's width exceeds the view width minus edgeMargin, the rest
                        // of the lane is skipped for this frame.
                        if (item.getWidth() > getMeasuredWidth() - edgeMargin) {
                            break;//保证弹幕后面放逐一现身
                        }
                    }

                }
            }
        }
        //点赞显示
        FloatingItem floatingItem;
        ListIterator<FloatingItem> listIterator;
        // The size check runs outside the lock and only skips empty work; items are read under the
        // lock.
        if (praiseQueue.size() > 0) {
            synchronized (praiseQueue.getClass()) {
                listIterator = praiseQueue.listIterator();
                while (listIterator.hasNext()) {
                    idle = false;
                    floatingItem = listIterator.next();
                    if (floatingItem.draw(canvas)) {
                        //点赞消失
                        listIterator.remove();
                    }
                }
            }
        }
        // Keeps frames coming while any comment or praise item remains; drawing stops once every
        // list is empty.
        if (!idle) {
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Cleared before resuming the queue so showNextAward can play any awards that arrived
        // while the view was detached.
        detached = false;
        super.onAttachedToWindow();
        showNextAward();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Set before cancel: the cancel fires onAnimationEnd, and the showNextAward it calls then
        // returns at once instead of starting a new banner.
        detached = true;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 初始化弹幕载体
     * */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Lanes are counted only once, on the first layout that changes and gives a positive
        // count; if the space is too small, lanes stays null and a later layout change tries
        // again.
        if (changed && laneCount <= 0) {
            // Example: height 1920, startX 300, bottomReserve 450 and laneSpacing 91 give 1170 /
            // 91 = 12.86, truncated to 12 lanes.
            laneCount = (int) (((float)(b - t - startX - bottomReserve)) / laneSpacing);
            if (laneCount > 0) {
                lanes = new ArrayList<>(laneCount);
                for (int i = 0; i < laneCount; i++) {
                    lanes.add(new LinkedList<FloatingItem>());
                }
            }
        }
    }
}
