/*
 * Shows a pull-to-refresh list of recommended courses and a menu of share, courseware and
 * complaint actions for the course the user picks. onCreate binds the views, then initData reads
 * the "data" key and mode from the intent and attaches two presenters, initTitle asks for the
 * first load, and initListeners wires the pull gestures and menus. Results arrive through setFans,
 * appendFans and setFollowers, which keep the courses field and adapter in step, and onLoadFailed
 * settles the spinners. EventBus delivers the picked course to onReportRecommendCourse, which sets
 * currentCourse for the menus and onShareUrl, and delivers count updates to onEventMainThread.
 */
package com.cyvaza.android.live.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullableListView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CoursewareListActivity;
import com.cyvaza.android.live.common.activity.ComplaintActivity;
import com.cyvaza.android.live.common.view.LiveOneKeyShare;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.adapter.FindRecommendCourseAdapter;
import com.cyvaza.android.live.main.view.NetErrorView;
import com.cyvaza.android.live.main.view.particle.ParticleView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BottomPopupMenu;
import unnamed.CategoryPresenter;
import unnamed.ComplaintInfo;
import unnamed.DynamicItem;
import unnamed.EmptyView;
import unnamed.FansListView;
import unnamed.ImageMessage;
import unnamed.OptionItem;
import unnamed.PagedMessagePresenter;
import unnamed.ProgressCallback;
import unnamed.RecommendCourse;
import unnamed.ServerConfig;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecommendCourseListActivity extends CoreActivity implements FansListView, EmptyView, ProgressCallback{

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.list_view)
    PullableListView listView;
    @BindView(R.id.pull_refresh_layout)
    PullToRefreshLayout pullRefreshLayout;
    @BindView(R.id.particle_view)
    ParticleView particleView;
    @BindView(R.id.live_empty_layout)
    PullToRefreshLayout liveEmptyLayout;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.info_text)
    TextView infoText;
    @BindView(R.id.error_view)
    NetErrorView errorView;

    /**
     * Replaced by a new instance on every setFans or appendFans; setFollowers and
     * onEventMainThread reuse whichever instance is current.
     */
    private FindRecommendCourseAdapter adapter;
    private BottomPopupMenu courseMenu = null;
    private BottomPopupMenu shareMenu = null;
    private BottomPopupMenu reportMenu = null;
    /**
     * Key read from the "data" extra in initData and returned by getLabelId.
     */
    private String dataKey = null;
    /**
     * From the "isYouLike" extra, default false; picks the title in initTitle and is the whole
     * answer of hasMore.
     */
    private boolean youLikeMode = false;
    private PagedMessagePresenter recommendPresenter;
    private CategoryPresenter actionPresenter;

    private String shareUrl;
    private LiveOneKeyShare shareDialog;
    /**
     * Null until the first list arrives; getCourseCount reports 0 and updateEmptyState shows the
     * empty layout while it is null.
     */
    private List<RecommendCourse> courses;


    /**
     * Releases the shared image loader before launching. The key travels as the "data" extra and
     * is handed back through getLabelId.
     */
    public static void start(Context context, boolean isYouLike, String key) {
        Glide.get(context).clearMemory();

        Intent intent = new Intent(context, RecommendCourseListActivity.class);
        intent.putExtra("data", key);
        // initData reads this back with a default of false, so callers that leave it out get the
        // plain recommendation title.
        intent.putExtra("isYouLike",isYouLike);
        context.startActivity(intent);
    }

    /**
     * Exactly one of the two refresh layouts is visible afterwards; the empty layout has its own
     * pull-down listener, so the user can still refresh when there are no items.
     */
    private void updateEmptyState(List<RecommendCourse> list) {
        if(list == null || list.size() == 0) {
            liveEmptyLayout.setVisibility(View.VISIBLE);
            pullRefreshLayout.setVisibility(View.GONE);
        } else {
            liveEmptyLayout.setVisibility(View.GONE);
            pullRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void initData() {
        // Pairs with the unregister in onDestroy; both @Subscribe methods of this activity only
        // receive events while registered.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        dataKey = intent.getStringExtra("data");
        youLikeMode = intent.getBooleanExtra("isYouLike",false);

        recommendPresenter = new PagedMessagePresenter();
        // Both presenters get this activity as their view, which supplies getLabelId,
        // getCourseCount and hasMore and implements the callback methods below.
        recommendPresenter.attachView(this);
        actionPresenter = new CategoryPresenter();
        actionPresenter.attachView(this);

        // Only the menus are created here; their items and listeners are set in initListeners,
        // which onCreate calls after initTitle.
        courseMenu = new BottomPopupMenu(this);
        reportMenu = new BottomPopupMenu(this);
        shareMenu = new BottomPopupMenu(this);

        shareDialog = new LiveOneKeyShare(this);
        // Hidden until a result or failure runs updateEmptyState; the text views set here belong
        // to that empty layout.
        liveEmptyLayout.setVisibility(View.GONE);
        titleText.setText(R.string.live_center_my_favorite_txt_empty);
        infoText.setVisibility(View.GONE);
    }

    private void initTitle() {
        if(youLikeMode){
            titleBar.setTitleText(getString(R.string.live_guess_you_like_txt));
        }else
            titleBar.setTitleText(getString(R.string.live_recommend_course_title_txt));
        // First load request; the error view's retry button in initListeners makes the same call.
        recommendPresenter.loadMore();
    }

    private void initListeners() {

        // Used only by the main list: pull-down asks for a refresh and pull-up for the next page
        // through loadNewer.
        final PullToRefreshLayout.OnPullListener listener = new PullToRefreshLayout.OnPullListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                recommendPresenter.refresh();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                recommendPresenter.loadNewer();
            }
        };

        // Pull-up is switched off on the empty layout, and its onLoadMore ends the gesture at once
        // so the layout is never left spinning.
        liveEmptyLayout.setPullUpEnable(false);
        liveEmptyLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                recommendPresenter.refresh();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                liveEmptyLayout.finishLoadMore(PullToRefreshLayout.SUCCEED);
            }
        });

        pullRefreshLayout.setPullUpEnable(true);
        pullRefreshLayout.setOnPullListener(listener);

        // Item order must match the switch cases below: index 0 courseware, 1 share, 2 complaint.
        List<String> courseMenuItems = new ArrayList<>();
        courseMenuItems.add(getResources().getString(R.string.live_bottom_courseware));
        courseMenuItems.add(getResources().getString(R.string.live_bottom_share));
        courseMenuItems.add(getResources().getString(R.string.live_bottom_complaint));
        courseMenu.setItems(courseMenuItems);
        courseMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int i) {
                courseMenu.hideMenu();
                switch (i) {
                    case 0:
                        // The menus are opened only from showBottomMenu, which requires
                        // currentCourse to be non-null.
                        CoursewareListActivity.start(getContext(), 1, currentCourse.course_id, currentCourse.nickname, currentCourse.avatar, currentCourse.create_time,currentCourse.uid);
                        break;
                    case 1:
                        actionPresenter.loadLiveShare(currentCourse.course_id);
                        // The dialog opens now, and onShareUrl sets its link and text whenever it
                        // is called.
                        shareDialog.setShareType(1);
                        shareDialog.show();
                        break;
                    case 2:
                        // Complaint opens a second menu with the report reasons instead of filing
                        // directly.
                        reportMenu.show(getCurrentFocus());
                        break;
                    default:
                        break;
                }
            }
        });

        // Two-item variant shown by showBottomMenu when live_status is 1; it has no courseware
        // entry, so its indexes are share 0 and complaint 1.
        List<String> shareMenuItems = new ArrayList<>();
        shareMenuItems.add(getResources().getString(R.string.live_bottom_share));
        shareMenuItems.add(getResources().getString(R.string.live_bottom_complaint));
        shareMenu.setItems(shareMenuItems);
        shareMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int i) {
                shareMenu.hideMenu();
                switch (i) {
                    case 0:
                        actionPresenter.loadLiveShare(currentCourse.course_id);
                        shareDialog.setShareType(1);
                        shareDialog.show();
                        break;
                    case 1:
                        reportMenu.show(getCurrentFocus());
                        break;
                    default:
                        break;
                }
            }
        });

        // Final because the listener below captures it; the selected index picks the reason text
        // that goes into ComplaintInfo.
        final List<String> reportItems = new ArrayList<>();
        reportItems.add(getResources().getString(R.string.live_bottom_report_con1));
        reportItems.add(getResources().getString(R.string.live_bottom_report_con2));
        reportItems.add(getResources().getString(R.string.live_bottom_report_con3));
        reportItems.add(getResources().getString(R.string.live_bottom_report_con4));

        reportMenu.setItems(reportItems);
        reportMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int i) {
                reportMenu.hideMenu();
                // The chosen reason is sent only while a course is picked; otherwise the selection
                // just closes the menu.
                if(currentCourse != null)
                    ComplaintActivity.start(getContext(), new ComplaintInfo(1, currentCourse.course_id, currentCourse.teacher_uid, reportItems.get(i)));
            }
        });

        errorView.setOnClickRefreshListener(new NetErrorView.OnRefreshClickListener() {
            @Override
            public void onClick(View v) {
                recommendPresenter.loadMore();
            }
        });
    }

    @Override
    public void onShareUrl(int type, String result) {
        // Result is appended to the configured resource base, so a relative path returned by the
        // presenter becomes a full link.
        shareUrl = ServerConfig.config.resBaseUrl + result;
        if (shareDialog != null) {
            shareDialog.setTitleUrl(shareUrl);
            // Replaces the app-name title set in onReportRecommendCourse with the course's
            // nickname; a missing imageMsgBO gives empty share text and null message and image in
            // the OptionItem.
            if (currentCourse != null) {
                ImageMessage imageMsgBO = currentCourse.imageMsgBO;
                shareDialog.setTitle(currentCourse.nickname);
                shareDialog.setText(getString(R.string.live_live_share_text, currentCourse.nickname, imageMsgBO==null||imageMsgBO.msg==null?"":imageMsgBO.msg));
                shareDialog.setShareInfo(new OptionItem(imageMsgBO==null?null:imageMsgBO.msg, imageMsgBO==null?null:imageMsgBO.image, currentCourse.course_id, currentCourse.nickname));
            }
        }
    }

    @Override
    public void setFans(List<RecommendCourse> courseInfo) {
        // Takes the list as the new full contents: keeps the reference, builds a fresh adapter on
        // it and ends the pull-down spinner.
        pullRefreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
        this.courses = courseInfo;
        adapter = new FindRecommendCourseAdapter(getContext(), courseInfo);
        listView.setAdapter(adapter);
        updateEmptyState(courseInfo);
    }

    @Override
    public void onLoadFailed(int what) {
        // Each case only ends the spinner or shows the error view; any other value skips the
        // switch, and the empty-state check below uses the courses from the last success, so items
        // already shown stay on screen.
        switch (what) {
            case 0:
                errorView.stopRefresh();
                errorView.setVisibility(View.VISIBLE);
                break;
            case 1:
                liveEmptyLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
                pullRefreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
                break;
            case 2:
                pullRefreshLayout.finishLoadMore(PullToRefreshLayout.SUCCEED);
                break;
        }
        updateEmptyState(courses);
    }

    @Override
    public void appendFans(List<RecommendCourse> courseInfo) {
        // Replaces the whole list like setFans, but also stops and hides the error view, so a
        // retry from that view that succeeds clears it.
        this.courses = courseInfo;
        pullRefreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
        adapter = new FindRecommendCourseAdapter(getContext(), courseInfo);
        listView.setAdapter(adapter);
        errorView.stopRefresh();
        errorView.setVisibility(View.GONE);
        updateEmptyState(courseInfo);
    }

    @Override
    public void setFollowers(List<RecommendCourse> courseInfo) {
        // Merges the page into the existing list instead of replacing it and ends the pull-up
        // spinner; a null page changes nothing.
        pullRefreshLayout.finishLoadMore(PullToRefreshLayout.SUCCEED);
        if (courseInfo != null) {
            if (this.courses == null) {
                this.courses = new ArrayList<>();
            }
            // LinkedHashSet keeps first-seen order and drops entries equal to one already present,
            // by RecommendCourse's equals and hashCode: existing [A, B] plus incoming [B, C] gives
            // [A, B, C].
            Set<RecommendCourse> followSet = new LinkedHashSet<>(this.courses);
            followSet.addAll(courseInfo);
            // Refilled in place so the list object handed to the adapter by setFans or appendFans
            // stays the one that holds the data.
            this.courses.clear();
            this.courses.addAll(followSet);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getLabelId() {
        return dataKey;
    }

    @Override
    public int getCourseCount() {
        // Current number of loaded courses, 0 before any load.
        return courses != null?courses.size():0;
    }


    @Override
    public boolean hasMore() {
        // True only in the guess-you-like mode and fixed for the activity's lifetime.
        return youLikeMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_recommend_course_list_layout);
        // Must run before initData, which already sets text and visibility on bound views.
        ButterKnife.bind(this);

        // Order matters: initTitle calls the presenter that initData creates, and initListeners
        // fills the menus created there.
        initData();
        initTitle();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // Undoes the register in initData, then releases the dialog, layouts, adapter and both
        // presenters; each is checked for null before use.
        EventBus.getDefault().unregister(this);

        if (shareDialog != null)
            shareDialog.dismiss();
        if (pullRefreshLayout != null)
            pullRefreshLayout.release();
        if (liveEmptyLayout != null)
            liveEmptyLayout.release();
        if (adapter != null)
            adapter.release();
        if (recommendPresenter != null)
            recommendPresenter.detachView();
        if (actionPresenter != null)
            actionPresenter.detachView();
        super.onDestroy();
    }


    /**
     * Copies comment, praise and praised state from a DynamicItem whose dynamic_id equals a shown
     * course_id; is_praised of 1 gives true and any other value false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DynamicItem event) {
        if (null != event) {
            List<RecommendCourse> recommendCourses = adapter.getItems();
            for (RecommendCourse info : recommendCourses) {
                if(info.course_id.equals(event.dynamic_id)) {
                    info.comment_count = event.comment_count;
                    info.praise_count = event.praise_count;
                    info.is_praised = event.is_praised == 1;
                    // Stops at the first match; when no course matches, nothing is redrawn.
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }


    /**
     * Set only by onReportRecommendCourse; the menu listeners and onShareUrl read it.
     */
    private RecommendCourse currentCourse;

    /**
     * Stores the course even when it is null, and a null value keeps showBottomMenu from
     * opening any menu. A non-null course fills the share dialog title, text and image, then opens
     * the matching menu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportRecommendCourse(RecommendCourse courseInfo) {
        currentCourse = courseInfo;
        if (courseInfo != null) {
            shareDialog.setTitle(getResources().getString(R.string.app_name));
            ImageMessage imageMsgBO = courseInfo.imageMsgBO;
            if (imageMsgBO != null) {
                shareDialog.setText(imageMsgBO.msg);
                shareDialog.setImageUrl(imageMsgBO.image);
            }
            showBottomMenu();
        }
    }

    public void showBottomMenu() {
        if (currentCourse != null) {
            // A course with live_status 1 gets the two-item share menu; any other value gets the
            // three-item menu with courseware, both anchored to the list view.
            if(currentCourse.live_status == 1)
                shareMenu.show(listView);
            else
                courseMenu.show(listView);
        }
    }

    /**
     * 粒子效果
     */
    public void play(View v) {
        particleView.showParticleFrom(v);
    }

}
