/*
 * Lists the playback sessions of a course and lets the user queue one for offline caching. The
 * presenter gets the launch intent and fills the list through showCacheList. A tap on a row
 * fetches the course details, checks free storage, builds a cache record with one video entry per
 * playback segment, and either asks the user to buy the playback first or starts caching at once.
 * Starting caching marks the row, adds the record to the shared CourseCacheManager, calls
 * downloadPlaybackCache and plays an animation of the row shrinking toward the pending-count
 * badge. CourseEvent messages from EventBus update that badge and the row states.
 */
package com.cyvaza.android.live.av.playback.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.playback.adapter.SelectCacheClassAdapter;
import com.cyvaza.android.live.center.activity.MyCacheActivity;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;
import com.cyvaza.android.live.wallet.activity.TopUpActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;
import unnamed.AppLog;
import unnamed.CacheInfo;
import unnamed.CacheClassInfo;
import unnamed.CacheListView;
import unnamed.CacheManager;
import unnamed.CacheVideoInfo;
import unnamed.CourseApi;
import unnamed.CourseCacheManager;
import unnamed.CourseEvent;
import unnamed.CourseSelectPresenter;
import unnamed.CurrentUser;
import org.greenrobot.eventbus.EventBus;
import unnamed.UserCenterApi;
import unnamed.LiveInfo;
import unnamed.Logger;
import unnamed.MoneyFormatUtil;
import unnamed.PlaybackApi;
import unnamed.PlaySegment;
import unnamed.DensityUtil;
import unnamed.RxSchedulers;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtil;

/**
 * 选择要缓存的回放课程
 */
public class SelectCacheClassActivity extends CoreActivity implements CacheListView {

    /**
     * These views are filled by ButterKnife.bind in onCreate and are null before it runs.
     */
    @BindView(R.id.tb)
    TitleBar mTb;
    @BindView(R.id.tv_save_all)
    TextView mTvSaveAll;
    @BindView(R.id.rl_my_cache)
    RelativeLayout mRlMyCache;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.lv)
    ListView mLv;
    @BindView(R.id.tv_dot)
    TextView mTvDot;
    @BindView(R.id.rl_root)
    RelativeLayout mRlRoot;
    @BindView(R.id.tv_my_cache)
    TextView mTvMyCache;

    /**
     * Null until init runs; refreshPendingCount checks for this.
     */
    private CourseCacheManager cacheManager;
    /**
     * Attached in init and detached in onDestroy; it delivers the list through showCacheList.
     */
    private CourseSelectPresenter presenter;
    private SelectCacheClassAdapter adapter;

    /**
     * Extras "data" and "data2" carry the course id and begin time; the intent reaches the
     * presenter through handleIntent.
     */
    public static void start(Context context, String courseId, long beginTime){
        Intent intent = new Intent(context, SelectCacheClassActivity.class);
        intent.putExtra("data", courseId);
        intent.putExtra("data2", beginTime);
        context.startActivity(intent);
    }

    /**
     * Confirming the dialog starts the purchase on the io scheduler and handles the result on the
     * main thread, so adapter and view changes are made on the UI thread.
     */
    private void showBuyDialog(final CacheClassInfo d, String money, final CacheInfo cacheCourse, final View view) {
        String content = getString(R.string.live_cache_class_cost, money);
        new CancelConfirmDialog()
                .setMessage(content)
                .setPositiveButton(R.string.live_confirm2, new CancelConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CancelConfirmDialog dialog) {
                        new PlaybackApi().buyPlayback(d.course_id)
                                .subscribeOn(RxSchedulers.io()).observeOn(RxSchedulers.mainThread())
                                .subscribe(new Action1() {
                                    public void onSuccess(Void aVoid) {
                                        // After a successful purchase this takes the same path as
                                        // a free playback: an earlier cache record is reused if
                                        // there is one; otherwise the new record built by the
                                        // caller is added.
                                        boolean isOldCourse = tryUseExistingCache(d, view);
                                        if(!isOldCourse){
                                            d.cacheState = 1;
                                            adapter.notifyDataSetChanged();
                                            cacheManager.addCourse(cacheCourse);
                                            new UserCenterApi().downloadPlaybackCache(d.course_id);
                                            loadAnim(view);
                                        }
                                    }

                                    // The raw Action1 receives Object, so call casts it and
                                    // forwards it to the typed handler.
                                    @Override
                                    public void call(Object o) {
                                        onSuccess((Void) o);
                                    }
                                }, new Action1() {
                                    public void onError(Throwable throwable) {
                                        Logger.debug("购买回放失败：" + throwable.toString());
                                        // An HttpException with code 306 leads to the top-up
                                        // dialog and an IOException to a network toast; any other
                                        // error is only logged.
                                        if (throwable instanceof HttpException && ((HttpException) throwable).code == 306) {
                                            showTopUpDialog();
                                        } else if (throwable instanceof IOException) {
                                            showToast(R.string.live_network_error_check);
                                        }
                                    }

                                    @Override
                                    public void call(Object o) {
                                        onError((Throwable) o);
                                    }
                                });

                    }
                })
                .setNegativeButton(R.string.live_no_thanks)
                .showDialog(getSupportFragmentManager());
    }

    /**
     * Returns true when a cache record for this course already exists and has been re-queued.
     * False tells the caller to add the freshly built record instead.
     */
    private boolean tryUseExistingCache(final CacheClassInfo d, final View view) {
        CacheInfo cacheCourse = cacheManager.getCourseById(d.course_id);
        if(cacheCourse != null){
            //如果之前曾经缓存过
            AppLog.logInfo("已经有缓存好的视频");
            // The record's video list is reloaded, its _id cleared and its uid set to the current
            // user before addCourse receives it again.
            cacheCourse.loadCacheVideoInfoList();
            cacheCourse.set_id(null);
            cacheCourse.setUid(CurrentUser.getLoginUid());
            d.cacheState = 1;
            adapter.notifyDataSetChanged();
            cacheManager.addCourse(cacheCourse);
            new UserCenterApi().downloadPlaybackCache(d.course_id);
            loadAnim(view);
            return true;
        }
        return false;
    }

    /**
     * Order matters here. The adapter must exist before it is set on mLv. cacheManager must be
     * assigned before refreshPendingCount, which does nothing while it is null. The EventBus
     * registration is undone in onDestroy.
     */
    private void init(){
        EventBus.getDefault().register(this);
        presenter = new CourseSelectPresenter();
        presenter.attachView(this);
        adapter = new SelectCacheClassAdapter(this);
        mLv.setAdapter(adapter);
        cacheManager = CourseCacheManager.getInstance();
        refreshPendingCount();
    }

    /**
     * Needs the presenter that init creates, so onCreate calls it after init.
     */
    private void handleIntent(){
        presenter.parseIntent(getIntent());
    }

    /**
     * Rows with cacheState 1 or 2 are refused with a toast; any other state starts the request
     * below. The loading indicator shown here is dismissed in both the success and the error
     * handler.
     */
    private void setItemClickListener(){
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                final CacheClassInfo d = (CacheClassInfo) adapter.getItem(position);
                Logger.debug("CacheClassBO:" + d.toString());
                if(d.cacheState == 2 || d.cacheState == 1){
                    ToastUtil.showResToast(R.string.live_already_cached);
                } else {
                    showDefaultLoading(true);
                    new CourseApi().getCourseInfo(d.course_id)
                            .subscribeOn(RxSchedulers.io()).observeOn(RxSchedulers.mainThread())
                            .subscribe(new Action1() {
                                public void onSuccess(LiveInfo liveInfo) {
                                    dismissLoading();
                                    // A null result ends the request with no message, after the
                                    // loading indicator has been dismissed.
                                    if(liveInfo != null){
                                        Logger.debug("LiveInfoBO:" + liveInfo.toString());
                                    } else {
                                        return;
                                    }

                                    List<PlaySegment> playUrls = liveInfo.playBackSegments;
                                    // Reverses liveInfo.playBackSegments in place, so the log
                                    // below prints the reversed order and segment i is paired with
                                    // paths[i] and index i.
                                    Collections.reverse(playUrls);
                                    Logger.debug("path:" + liveInfo.playBackSegments.toString());
                                    // A course with no segments is dropped with no message.
                                    if(playUrls.size() <= 0){
                                        return;
                                    }
                                    // When the available size is 0 no storage is usable, so the
                                    // user is asked to insert a memory card.
                                    long availableSize = CacheManager.getAvailableSize();
                                    if(availableSize == 0){
                                        ToastUtil.showResToast(R.string.live_please_insert_memory_card);
                                        return;
                                    }

                                    //获得文件总大小
                                    long totalSize = 0;
                                    for(int i = 0; i < playUrls.size(); i ++){
                                        totalSize += playUrls.get(i).size;
                                    }
                                    // Requires free space above twice the total plus 10 MB. For
                                    // segments totalling 100 MB: (100 MB + 10 MB) * 2 = 220 MB, so
                                    // 220 MB or less of free space is refused.
                                    if((totalSize + 1024*1024*10)*2 >= availableSize){
                                        ToastUtil.showResToast(R.string.live_insufficient_storage_space_in_memory_card);
                                        return;
                                    }

                                    List<CacheVideoInfo> cacheVideoList = new ArrayList<>();
                                    //创建存放视频路径
                                    String dir = CacheManager.getPlaybackCachePath(d.course_id);
                                    // One path per segment; entry i gets paths[i] and order index
                                    // i, matching the reversed segment order.
                                    String[] paths = CacheManager.createPbcPaths(dir, playUrls.size());
                                    for(int i = 0; i < playUrls.size(); i ++){
                                        String url = playUrls.get(i).play_url;
                                        CacheVideoInfo out = new CacheVideoInfo(d.course_id, url, paths[i], i);
                                        cacheVideoList.add(out);
                                    }
                                    final CacheInfo cacheCourse = new CacheInfo(CurrentUser.getLoginUid(), d.teacher_uid,
                                            d.nickname, liveInfo.avatar, d.course_id,  d.course_title, d.image,liveInfo.event_files,
                                            d.duration, d.begin_time,
                                            0, dir, totalSize, cacheVideoList);
                                    // The buy dialog appears only when all three hold: the listed
                                    // unit price is non-zero, remain_buy_time is positive, and the
                                    // current user is not the course's teacher.
                                    if (d.course_unit_price != 0 && liveInfo.remain_buy_time > 0
                                            && liveInfo.teacher_uid != CurrentUser.getLoginUid()) {
                                        //回放需要付费,不是自己的回放
                                        long unableTime = liveInfo.remain_buy_time;
                                        // The price uses liveInfo's unit price, and money / 100 is
                                        // integer division before formatting: 3 * 250 = 750 gives
                                        // 7, dropping the remainder.
                                        long money = unableTime * liveInfo.course_unit_price;
                                        String moneyStr = MoneyFormatUtil.formatNumber(money / 100);
                                        showBuyDialog(d, moneyStr, cacheCourse, view);
                                    } else {
                                        //回放是免费的或者是自己的回放或者已经购买过了
                                        boolean isOldCourse = tryUseExistingCache(d, view);
                                        if(!isOldCourse){
                                            d.cacheState = 1;
                                            adapter.notifyDataSetChanged();
                                            cacheManager.addCourse(cacheCourse);
                                            new UserCenterApi().downloadPlaybackCache(d.course_id);
                                            loadAnim(view);
                                        }
                                    }
                                }

                                @Override
                                public void call(Object o) {
                                    onSuccess((LiveInfo) o);
                                }
                            }, new Action1() {
                                // Unlike the purchase handler, every error here dismisses the
                                // loading indicator; only an IOException also shows a toast.
                                public void onError(Throwable throwable) {
                                    Logger.debug("请求直播详情失败：" + throwable.toString());
                                    if (throwable instanceof IOException) {
                                        showToast(R.string.live_network_error_check);
                                    }
                                    dismissLoading();
                                }

                                @Override
                                public void call(Object o) {
                                    onError((Throwable) o);
                                }
                            });
                }
            }
        });
    }

    /**
     * Order matters: bind fills the views that init uses, init creates the presenter that
     * handleIntent needs, and the item listener needs the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_select_cache_class);
        ButterKnife.bind(this);
        init();
        handleIntent();
        setItemClickListener();
    }

    /**
     * Returns the top of the window's visible frame in screen pixels. loadAnim subtracts it from a
     * screen y to place the animated copy inside mRlRoot.
     */
    private int getStatusBarHeight() {
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    /**
     * Presenter callback; it replaces all rows in the adapter.
     */
    @Override
    public void showCacheList(List<CacheClassInfo> d) {
        adapter.replaceItems(d);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The positive button opens TopUpActivity; the negative button only closes the dialog.
     */
    private void showTopUpDialog() {
        new CancelConfirmDialog().setMessage(R.string.live_tips_not_enough_coins)
                .setPositiveButton(R.string.live_wallet_top_up, new CancelConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CancelConfirmDialog dialog) {
                        launchActivity(TopUpActivity.class);
                    }
                })
                .setNegativeButton(R.string.live_exit)
                .showDialog(getSupportFragmentManager());
    }

    /**
     * Called from init and from each CourseEvent. A count above zero is shown on the badge; zero
     * or less hides the badge; a null cacheManager leaves it unchanged.
     */
    public void refreshPendingCount() {
        AppLog.logInfo("刷新正在缓存数量");
        if(cacheManager != null){
            int pendingCount = cacheManager.getPendingCount();
            if(pendingCount > 0){
                mTvDot.setText(String.valueOf(pendingCount));
                mTvDot.setVisibility(View.VISIBLE);
            } else {
                mTvDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Snapshots the tapped row and animates the copy shrinking toward the badge. It returns
     * without animating when no drawing cache can be made.
     */
    public void loadAnim(View childAt) {
        childAt.setDrawingCacheEnabled(true);
        Bitmap drawingCache = childAt.getDrawingCache();
        if (drawingCache == null) {
            return;
        }
        //从缓存中拿到一个Bitmap
        final Bitmap bitmap = Bitmap.createBitmap(drawingCache);
        if (bitmap == null) {
            return;
        }
        childAt.setDrawingCacheEnabled(false);
        childAt.destroyDrawingCache();
        final ImageView animview = new ImageView(getContext());
        animview.setImageBitmap(bitmap);
        int[] location = new int[2];
        childAt.getLocationOnScreen(location);
        int y = location[1];//获取Y坐标
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Converts the row's screen y into a margin inside mRlRoot: a row at screen y 600 with a
        // 50-pixel status bar gets a topMargin of 550.
        layoutParams.topMargin = y - getStatusBarHeight();
        animview.setLayoutParams(layoutParams);
        mRlRoot.addView(animview);
        //这个才是终点
        //获取添加白点textView的坐标
        int[] location1 = new int[2];
        mTvDot.getLocationOnScreen(location1);
        AnimatorSet animatorSet = new AnimatorSet();
        //目标 平移属性值为 终点坐标 - 起点坐标
        ObjectAnimator translatescale = ObjectAnimator.ofFloat(animview, "scaleX", 1.0f, 0);
        ObjectAnimator translatescale2 = ObjectAnimator.ofFloat(animview, "scaleY", 1.0f, 0);
        // Moves the copy by the badge's screen y minus the start margin minus half of 125 dp in
        // pixels. With the badge at 1700, margin 550 and 125 dp equal to 250 px: 1700 - 550 - 125
        // = 1025.
        ObjectAnimator translatescale3 = ObjectAnimator.ofFloat(animview, "translationY", location1[1] - layoutParams.topMargin - DensityUtil.dpToPx(125.0F) / 2);

        animatorSet.setDuration(700);
        animatorSet.playTogether(translatescale, translatescale2, translatescale3);
        animatorSet.start();
        // All three animators share the set's 700 ms, so the end of the scaleX animator marks the
        // end of the move; the temporary view is then removed from mRlRoot.
        translatescale.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mRlRoot.removeView(animview);
            }
        });
    }

    /**
     * Both ids are bound to this method by the ViewBinding class; the switch acts only on
     * rl_my_cache.
     */
    @OnClick({R.id.tv_save_all, R.id.rl_my_cache})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_my_cache:
                launchActivity(MyCacheActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread, so the badge and adapter can be touched here. An empty
     * courseId only refreshes the badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshNumber(CourseEvent event) {
        Logger.info("刷新正在缓存个数");
        refreshPendingCount();
        if(!TextUtils.isEmpty(event.courseId)){
            List<CacheClassInfo> ds = adapter.getItems();
            for(int i = 0; i < ds.size(); i ++){
                CacheClassInfo d = ds.get(i);
                if(d.course_id.equals(event.courseId)){
                    // Only the first row with a matching course_id changes: position 1 sets state
                    // 0 and any other value sets 2. The list is refreshed even when no row
                    // matches.
                    if(event.position == 1){
                        d.cacheState = 0;
                    } else {
                        d.cacheState = 2;
                    }
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unregisters from EventBus to undo init, and detaches the presenter only if init created it.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if(presenter != null){
            presenter.detachView();
        }
        super.onDestroy();
    }
}
