/*
 * Shows a pull-to-refresh list of courses that are live now. Pages are fetched through an
 * ImagePresenter, which calls back into setCourses, appendCourses and onLoadFailed. onCreate must
 * bind views before initData, because initData builds the presenters, menus and share dialog that
 * loadData and initListeners then use. A course delivered by an EventBus FindLiveCourse event
 * becomes selectedCourse, which the bottom menu's share and report actions read; the share URL
 * arrives later through onShareUrl. When the screen is left by the title bar or the back key, the
 * current list is returned to the caller as the activity result.
 */
package com.cyvaza.android.live.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullableListView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.activity.ComplaintActivity;
import com.cyvaza.android.live.common.view.LiveOneKeyShare;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.adapter.FindBeingLiveAdapter;
import com.cyvaza.android.live.main.view.NetErrorView;
import com.cyvaza.android.live.main.view.PullLinearLayout;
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
import org.greenrobot.eventbus.EventBus;
import unnamed.FindLiveCourse;
import unnamed.FindLiveStatusEvent;
import unnamed.GiftListView;
import unnamed.ImageMessage;
import unnamed.ImagePresenter;
import unnamed.Logger;
import unnamed.NetSpeedTester;
import unnamed.OptionItem;
import unnamed.ProgressCallback;
import unnamed.ServerConfig;
import org.greenrobot.eventbus.Subscribe;

// 正在直播首页
public class FindBeingLiveActivity extends CoreActivity implements GiftListView, EmptyView, ProgressCallback {

    @BindView(R.id.list_view)
    PullableListView listView; // 列表
    @BindView(R.id.pull_refresh_layout)
    PullToRefreshLayout pullRefreshLayout; // 上下拉
    @BindView(R.id.particle_view)
    ParticleView particleView;
    @BindView(R.id.title_layout)
    TitleBar titleLayout; // 标题栏
    @BindView(R.id.title_text)
    TextView titleText; // 标题
    @BindView(R.id.info_text)
    TextView infoText; //标题提示
    @BindView(R.id.live_empty_content_layout)
    PullLinearLayout liveEmptyContentLayout;
    @BindView(R.id.live_empty_layout)
    PullToRefreshLayout liveEmptyLayout;
    @BindView(R.id.error_view)
    NetErrorView errorView; // 无网络提示布局

    private ImagePresenter presenter; // 正在直播(图片)presenter
    private CategoryPresenter sharePresenter; // 分享要用的课程 presenter
    private List<FindLiveCourse> liveList; // 正在直播(图片)数据模型
    private FindBeingLiveAdapter adapter = null; // 正在直播(图片)适配器
    private BottomPopupMenu actionSheet = null; // 底部菜单
    private BottomPopupMenu reportSheet = null; // 举报选项
    private LiveOneKeyShare shareDialog; // 分享对话框
    /**
     * Starts as "all", but initData overwrites it with the intent extra, so getLabelId restores
     * the default when the extra was missing or empty.
     */
    private String dataFilter = "all"; // 数据筛选条件
    private FindLiveCourse selectedCourse; // 选中的课程
    private String titleUrl; // 标题 URL

    protected void initData() {
        // Registered here and unregistered in onDestroy; the three @Subscribe methods receive
        // events only while registered.
        EventBus.getDefault().register(this);

        // Null when the caller passed no "data" extra; getLabelId() then falls back to "all".
        dataFilter = getIntent().getStringExtra("data"); // 获取筛选条件

        presenter = new ImagePresenter();
        presenter.setView(this);

        sharePresenter = new CategoryPresenter();
        sharePresenter.attachView(this);


        actionSheet = new BottomPopupMenu(this);
        reportSheet = new BottomPopupMenu(this);
        shareDialog = new LiveOneKeyShare(this);

        titleText.setText(R.string.live_being_live_no_txt);
        infoText.setVisibility(View.GONE);
    }

    private void loadData() {
        presenter.loadLivingCourses(false);
    }

    private void initListeners() {
        // Only pull-down works on the empty-state layout, so a pull there reloads the list; its
        // onLoadMore below just closes the footer at once.
        liveEmptyLayout.setPullUpEnable(false); // 下拉刷新
        liveEmptyLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                presenter.loadLivingCourses(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                liveEmptyLayout.finishLoadMore(PullToRefreshLayout.SUCCEED);
            }
        });

        pullRefreshLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                presenter.loadLivingCourses(true); // 刷新, 重新请求第一页
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                presenter.loadMoreLivingCourses(); // 上拉, 加载更多
            }
        });

        // Item order sets the indexes the listener switches on: 0 is share and 1 is report.
        List<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.live_bottom_share));
        list.add(getResources().getString(R.string.live_bottom_complaint));

        actionSheet.setItems(list);
        actionSheet.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int which) {
                actionSheet.hideMenu();
                switch (which) {
                    case 0:
                        // The share-URL request is sent only when a course has been selected, but
                        // the dialog opens either way; onShareUrl fills in the title URL when the
                        // response arrives.
                        if (selectedCourse != null) {
                            sharePresenter.loadLiveShare(selectedCourse.course_id);
                        }
                        shareDialog.setShareType(1);
                        shareDialog.show();
                        break;
                    case 1://举报
                        reportSheet.show(listView);
                        break;
                }
            }
        });

        // Declared final because the report listener reads it; the chosen index picks the reason
        // text passed to ComplaintActivity, so this order must match the menu items.
        final List<String> reportReasons = new ArrayList<>();
        // 添加举报选项
        reportReasons.add(getResources().getString(R.string.live_bottom_report_con1));
        reportReasons.add(getResources().getString(R.string.live_bottom_report_con2));
        reportReasons.add(getResources().getString(R.string.live_bottom_report_con3));
        reportReasons.add(getResources().getString(R.string.live_bottom_report_con4));

        reportSheet.setItems(reportReasons);
        reportSheet.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int which) {
                reportSheet.hideMenu();
                // Nothing is filed if no FindLiveCourse event has set a course yet.
                if (selectedCourse != null) {
                    ComplaintActivity.start(getContext(), new ComplaintInfo(1, selectedCourse.course_id, selectedCourse.teacher_uid, reportReasons.get(which)));
                }
            }
        });

        titleLayout.setOnLeftFinishClickListener(new TitleBar.OnLeftFinishClickListener() {
            @Override
            public void onLeftFinishClick() {
                // The result is set before finish so the caller gets the list on this exit path as
                // well as through onBackPressed.
                saveResult();
                finish();
            }
        });
        errorView.setOnClickRefreshListener(new NetErrorView.OnRefreshClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadLivingCourses(false);
            }
        });

    }

    /**
     * Copies the current list into a new ArrayList, which is empty when nothing has loaded,
     * because putParcelableArrayListExtra takes an ArrayList; the copy is returned under the
     * "data" extra with result code 33.
     */
    private void saveResult() {
        ArrayList<FindLiveCourse> list = new ArrayList<>();
        if (liveList != null) {
            list.addAll(liveList);
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("data", list);
        setResult(33, intent);
    }


    @Override
    public void onShareUrl(int type, String fileName) {
        // The share link is the configured resource base URL with fileName appended; the type
        // argument is not used.
        titleUrl = ServerConfig.config.resBaseUrl + fileName;
        shareDialog.setTitleUrl(titleUrl);
        Logger.log(" *** mTitleUrl = " + titleUrl);
    }


    /**
     * 初始化数据
     *
     * @param items
     */
    @Override
    public void setCourses(List<FindLiveCourse> items) {
        // Both refresh indicators are closed whichever layout started the pull, the empty-state
        // one only while it is on screen.
        pullRefreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED); //  重置上下拉控件
        if (liveEmptyLayout.getVisibility() == View.VISIBLE) {
            liveEmptyLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
        }
        liveList = items;
        // A null or empty result shows the empty-state layout, whose own pull-down can retry; any
        // other result hides it.
        if (liveList == null || liveList.size() == 0) {
            liveEmptyLayout.setVisibility(View.VISIBLE);
        }else {
            liveEmptyLayout.setVisibility(View.GONE);
        }

        // Each full load builds a new adapter instead of updating the old one, and a successful
        // load also hides the network error view.
        adapter = new FindBeingLiveAdapter(this, liveList);
        listView.setAdapter(adapter);
        errorView.stopRefresh();
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed(int type) {
        // Type 0 shows the network error view, 1 closes both pull-down indicators, and 2 closes
        // the load-more footer; any other value changes nothing. Indicators are closed with
        // SUCCEED even here.
        switch (type) {
            case 0:
                errorView.stopRefresh();
                errorView.setVisibility(View.VISIBLE);
                break;
            case 1:
                pullRefreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
                liveEmptyLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
                break;
            case 2:
                pullRefreshLayout.finishLoadMore(PullToRefreshLayout.SUCCEED);
                break;
        }
    }

    /**
     * 加载更多的时候, 追加数据
     *
     * @param items
     */
    @Override
    public void appendCourses(List<FindLiveCourse> items) {
        // The footer is closed first so it stops even when the page is empty, and in that case
        // nothing else changes.
        pullRefreshLayout.finishLoadMore(PullToRefreshLayout.SUCCEED);
        if (items != null && items.size() != 0) {
            if (liveList == null) {
                liveList = new ArrayList<>();
            }

            // Merges the pages through a LinkedHashSet: existing items keep their order, new ones
            // follow, and any item equal to one already present is dropped. Example: [A, B] plus
            // [B, C] gives [A, B, C]. The result is written back into liveList in place.
            Set<FindLiveCourse> set = new LinkedHashSet<>(liveList);
            set.addAll(items);

            liveList.clear();
            liveList.addAll(set);
            set.clear();
            // No adapter exists yet if a page is appended before any full load, so one is created
            // here.
            if (adapter == null) {
                adapter = new FindBeingLiveAdapter(this, liveList);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }


    public void showBottomMenu() {
        actionSheet.show(listView);
    }


    @Override
    public int getCourseCount() {
        // Reports 0 until a list has arrived.
        return liveList != null ? liveList.size() : 0;
    }

    @Override
    public int getPageSize() {
        return 20; // 每页返回 20 条数据
    }


    @Override
    public String getLabelId() {
        // A null or empty filter is replaced by "all" and stored, so later calls return the same
        // value.
        if (TextUtils.isEmpty(dataFilter)) {
            dataFilter = "all";
        }
        return dataFilter; // 筛选条件
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed, which finishes the activity.
        saveResult();
        super.onBackPressed();
    }


    /**
     * Activity 的生命周期方法
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetSpeedTester.startDefaultSpeedTest();

        setContentView(R.layout.live_activity_find_being_live_layout); // 设置布局文件

        // Views must be bound before initData, which writes to titleText and infoText. initData
        // must run before loadData and initListeners, because it creates the presenter, menus and
        // share dialog they use.
        ButterKnife.bind(this);

        initData();
        loadData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no further events are delivered while the views and presenters
        // below are released.
        EventBus.getDefault().unregister(this);
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (pullRefreshLayout != null)
            pullRefreshLayout.release();

        if (liveEmptyLayout != null) {
            liveEmptyLayout.release();
        }

        if (sharePresenter != null) {
            sharePresenter.detachView();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DynamicItem item) {
        if (item != null) {
            // Finds the course whose course_id equals the item's dynamic_id and copies its comment
            // count, praise count and praised flag (is_praised 1 means true); the list is redrawn
            // even when no course matched.
            for (FindLiveCourse c : adapter.getItems()) {
                if (c.course_id.equals(item.dynamic_id)) {
                    c.comment_count = item.comment_count;
                    c.praise_count = item.praise_count;
                    c.is_praised = item.is_praised == 1 ? true : false;
                    break;
                }
            }
            adapter.notifyDataSetChanged(); // 刷新列表
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReport(FindLiveCourse course) {
        // Stores the course that the bottom menu actions work on and prepares the share dialog;
        // the title defaults to the app name and is replaced by the course nickname only when the
        // course has an image message.
        selectedCourse = course; //设置课程
        if (selectedCourse != null) {
            shareDialog.setTitle(getResources().getString(R.string.app_name));

            ImageMessage msg = course.imageMsgBO;
            if (msg != null) {

                shareDialog.setTitle(selectedCourse.nickname);
                // A null message text is passed as an empty string so the formatted share text
                // never contains "null".
                String shareTxt = getString(R.string.live_live_share_text, selectedCourse.nickname, msg.msg == null ? "" : msg.msg);
                shareDialog.setText(shareTxt);
                shareDialog.setImageUrl(msg.image);
                shareDialog.setShareInfo(new OptionItem(msg.msg, msg.image, selectedCourse.course_id, selectedCourse.nickname));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFindLiveStatus(FindLiveStatusEvent event) {
        if (event != null) {
            // Any status event reloads the list the same way as the error view's retry.
            presenter.loadLivingCourses(false);
        }
    }

    /**
     * Starts the particle effect from the given view.
     */
    public void play(View view) {
        particleView.showParticleFrom(view);
    }
}
