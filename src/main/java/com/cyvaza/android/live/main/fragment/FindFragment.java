/*
 * Drives the find tab: it asks a LiveCoursePresenter for labels and courses for the current label
 * id. The presenter answers through showHomeData, setFindConfig or onLoadFailed, which fill a list
 * that has an inflated header (ad carousel, living courses, one-to-one teachers) and a footer of
 * recommended courses. onViewCreated must run initPresenter before loadFindData, because loading
 * needs the presenter and binding needs the header and footer holders that initPresenter creates.
 * labelId is shared state: pull-to-refresh, EventBus status events and label results from a child
 * screen all reload with it, and the header and footer clicks pass it on. Ad auto-scrolling
 * follows the fragment's visibility and lifecycle.
 */
package com.cyvaza.android.live.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreFragment;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.activity.BoutiqueLessonsReviewActivity;
import com.cyvaza.android.live.main.activity.FindBeingLiveActivity;
import com.cyvaza.android.live.main.activity.FindScreenLabelActivity;
import com.cyvaza.android.live.main.activity.FindSearchActivity;
import com.cyvaza.android.live.main.activity.ForeshowMultiLiveActivity;
import com.cyvaza.android.live.main.activity.MainActivity;
import com.cyvaza.android.live.main.activity.OneVsOneListActivity;
import com.cyvaza.android.live.main.activity.RecommendCourseListActivity;
import com.cyvaza.android.live.main.adapter.FindFagmentAdapter;
import com.cyvaza.android.live.main.adapter.FindFragmentFooterItemAdapter;
import com.cyvaza.android.live.main.view.AdListView;
import com.cyvaza.android.live.main.view.AdViewPager;
import com.cyvaza.android.live.main.view.CircleIndicator;
import com.cyvaza.android.live.main.view.FindSearchUserLiveLayout;
import com.cyvaza.android.live.main.view.NetErrorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppHelper;
import unnamed.BannerPagerAdapter;
import unnamed.CommentView;
import unnamed.AdvertisementBO;
import unnamed.DensityUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.FindLiveStatusEvent;
import unnamed.FindLiveCourse;
import unnamed.HomePageData;
import unnamed.LabelSettings;
import unnamed.LiveCoursePresenter;
import unnamed.LivingCourseBO;
import unnamed.Logger;
import unnamed.MessageListConfig;
import unnamed.RecommendCourse;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UserInfoEntity;

public class FindFragment extends CoreFragment implements CommentView {
    @BindView(R.id.list_view)
    AdListView listView;
    @BindView(R.id.pull_refresh_layout)
    PullToRefreshLayout pullRefreshLayout;
    @BindView(R.id.search_btn_view)
    ImageView searchBtnView;
    @BindView(R.id.screening_btn_view)
    ImageView screeningBtnView;
    @BindView(R.id.screening_notice_view)
    ImageView screeningNoticeView;
    @BindView(R.id.error_view)
    NetErrorView errorView;
    private FooterViewHolder footerHolder;
    private FindFagmentAdapter listAdapter = null;
    private LiveCoursePresenter findPresenter = null;
    private HeadViewHolder headHolder;
    private View footerView;
    /**
     * Label whose courses are loaded. It stays "all" until a stored selection, the config's
     * default label or a child-screen result replaces it.
     */
    private String labelId = "all";
    /**
     * Server config that controls the screening button and its notice dot. It can be null until
     * the presenter or MainActivity supplies it.
     */
    public MessageListConfig findConfig;
    /**
     * Handed to the presenter through getPageSize.
     */
    private int pageSize = 10;
    private MainActivity mainActivity;
    public static int TAB_ONE = 1;
    public static int TAB_TWO = 2;
    /**
     * Last data shown. Null means nothing has loaded yet, and onLoadFailed uses this to choose
     * between the error view and the stale list.
     */
    private HomePageData findData;

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                     @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_find, container, false);
    }

    @Override
    public void onLoadFailed() {
        // Both indicators are stopped and the pull state is closed even on failure, so no spinner
        // is left running.
        errorView.stopRefresh();
        pullRefreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);

        if (findData == null) {
            pullRefreshLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        } else {
            pullRefreshLayout.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFindConfig(MessageListConfig messageListConfig) {
        Logger.log(" ***&&& findConfigBO " + messageListConfig);
        if (mainActivity != null) {
            mainActivity.newMsgInfo = messageListConfig;
        }

        findConfig = messageListConfig;
        if (findConfig != null) {
            labelId = findConfig.default_label_id;
        }
        updateScreeningViews();
    }

    @Override
    public void showHomeData(HomePageData homePageData) {
        // Header and footer are bound before the null check because both bind methods accept null;
        // the footer one removes the footer in that case. A new adapter is built on every result,
        // using labelId as it is at that moment.
        pullRefreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
        findData = homePageData;
        bindHeadData(findData);
        bindFooterData(findData);
        if (null != findData) {
            listAdapter = new FindFagmentAdapter(getContext(), findData.labelTeacherList, labelId);
            listView.setAdapter(listAdapter);
            pullRefreshLayout.setVisibility(View.VISIBLE);

            errorView.stopRefresh();
            errorView.setVisibility(View.GONE);

        }
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    /**
     * With ThreadMode.MAIN the reload is meant to start on the main thread. A null event is
     * ignored. Registration pairs with EventBus.getDefault().register(this) in initPresenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFindLiveStatus(FindLiveStatusEvent event) {
        if (event != null) {
            findPresenter.loadCourses(labelId);
            Logger.log(" *** onUpdateFindLiveStatus() ***  " + event.status);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(" *** requestCode = " + requestCode);
        if (null != data) {
            Logger.log(" *** data = " + data);
            switch (requestCode) {
                case 33:
                    ArrayList<FindLiveCourse> tmpList = data
                            .getParcelableArrayListExtra("data");
                    Logger.log(" *** tmpList = " + tmpList);
                    loadLivingCourses(tmpList);
                    break;
                case 32:
                    // labelId is overwritten even when the returned string is empty, but courses
                    // reload only for a non-empty id.
                    labelId = data.getStringExtra("data");
                    if (!TextUtils.isEmpty(labelId)) {
                        findPresenter.loadCourses(labelId);
                    }
                    break;
            }
        }
    }

    /**
     * Copies each non-null FindLiveCourse into a LivingCourseBO through AsyncTask.execute, mapping
     * uid to teacher_uid, then hands the list to the header through AppHelper.post. A null input
     * yields an empty list.
     */
    private void loadLivingCourses(final List<FindLiveCourse> list) {
        final List<LivingCourseBO> result = new ArrayList<>();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {


                    if (null != list) {
                                int len = list.size();
                        for (int i = 0; i < len; i++) {
                            FindLiveCourse course = list.get(i);
                            if (course != null) {
                                LivingCourseBO livingCourse = new LivingCourseBO();
                                livingCourse.imageMsgBO = course.imageMsgBO;
                                livingCourse.course_id = course.course_id;
                                livingCourse.content = course.content;
                                livingCourse.create_time = course.create_time;
                                livingCourse.teacher_uid = course.uid;
                                result.add(livingCourse);
                            }
                        }
                    }
                } catch (Throwable e) {
                    Logger.log(" ****** e = " + e);
                } finally {
                    // Because this is in finally, the header still gets updated if conversion
                    // throws, with whatever entries were copied before the error.
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log(" *** fLivingCourseBOs = " + String
                                    .valueOf(result));
                            // The header may have been torn down while the copy ran, so the holder
                            // is checked again here.
                            if (headHolder != null && headHolder.findSearchUserLiveLayout != null) {
                                headHolder.findSearchUserLiveLayout.setData(result);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Fills the header from one HomePageData, and a null argument leaves it unchanged. The ad area
     * shows only for a non-empty ad list. The living-course layout always becomes visible. The
     * one-to-one row hides when the teacher list is null or empty.
     */
    private void bindHeadData(HomePageData commentInfo) {
        if (null != commentInfo) {
            List<AdvertisementBO> adList = commentInfo.adList;
            List<LivingCourseBO> livingCourseList = commentInfo.livingCourseList;
            List<UserInfoEntity> onliveTeacherList = commentInfo.onliveTeacherList;

            if ((null != adList) && (adList.size() > 0)) {
                headHolder.adLayout.setVisibility(View.VISIBLE);
                BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(getContext(),
                        adList);
                headHolder.adViewPager.setAdapter(bannerPagerAdapter);
                headHolder.adIndicatorView.setCount(adList.size());
                headHolder.adIndicatorView.setViewPager(headHolder.adViewPager);
                // Starts the pager at the ad count times 100, so 3 ads give page 300, while the
                // indicator above was given the real count of 3.
                headHolder.adViewPager.setCurrentItem(adList.size() * 100);
                headHolder.adViewPager.setInterval(2000);
                headHolder.adViewPager.setBorderAnimation(false);
                headHolder.adViewPager.setAutoScrollDurationFactor(6);
            } else {
                headHolder.adLayout.setVisibility(View.GONE);
            }

            headHolder.findSearchUserLiveLayout.setVisibility(View.VISIBLE);
            headHolder.findSearchUserLiveLayout.setData(livingCourseList);

            if (onliveTeacherList == null || onliveTeacherList.size() == 0) {
                headHolder.oneVsOneLayout.setVisibility(View.GONE);
            } else {
                headHolder.oneVsOneLayout.setVisibility(View.VISIBLE);
                headHolder.findSearchUserLiveOneLayout.setDataOneVsOne(onliveTeacherList);
            }
        }
    }

    /**
     * An earlier call may have removed the footer, so it is re-added whenever the list has no
     * footers and then removed again unless recommended courses exist. Since footerView is the
     * only footer this class adds, at most one copy is attached.
     */
    private void bindFooterData(HomePageData commentInfo) {
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
        if (null != commentInfo) {
            List<RecommendCourse> recommendCourseList = commentInfo.recommendCourseList;
            if ((null != recommendCourseList) && (recommendCourseList.size() != 0)) {
                FindFragmentFooterItemAdapter findFragmentFooterItemAdapter = new
                        FindFragmentFooterItemAdapter(getContext(), recommendCourseList);
                footerHolder.recyclerView.setAdapter(findFragmentFooterItemAdapter);
            } else {
                listView.removeFooterView(footerView);
            }
        } else {
            listView.removeFooterView(footerView);
        }
    }

    private void initPresenter() {
        // The isRegistered guard is needed because EventBus rejects registering the same
        // subscriber twice, which could otherwise happen when the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // When hosted by MainActivity, the fragment reads back any config stored earlier by
        // setFindConfig and applies it to the screening views.
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
            findConfig = mainActivity != null ? mainActivity.newMsgInfo : null;
            updateScreeningViews();
        }

        if (!TextUtils.isEmpty(LabelSettings.getSelectLabelId())) {
            labelId = LabelSettings.getSelectLabelId();
        } else {
            labelId = "all";
        }

        findPresenter = new LiveCoursePresenter();
        findPresenter.setView(this);
        // The header and footer are inflated here, so bindHeadData and bindFooterData rely on this
        // having run first.
        initHeadView();
        initFooterView();
    }

    private void loadFindData() {
        // With a stored label, courses load at once, and labels are fetched again only if no
        // config has arrived yet. Without a stored label, only labels are requested.
        String selectLabelId = LabelSettings.getSelectLabelId();
        if (!TextUtils.isEmpty(selectLabelId)) {
            if (findConfig == null) {
                findPresenter.loadLabelsAgain();
            }
            findPresenter.loadCourses(selectLabelId);
        } else {
            findPresenter.loadLabels();
        }
    }

    private void initListeners() {
        // Only pull-down refresh is used. onLoadMore just closes the pull state.
        pullRefreshLayout.setPullUpEnable(false);
        pullRefreshLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout layout) {
                //下拉刷新
                findPresenter.loadCourses(labelId);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout layout) {
                pullRefreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
            }
        });

        errorView.setOnClickRefreshListener(new NetErrorView.OnRefreshClickListener() {
            @Override
            public void onClick(View view) {
                //点击屏幕刷新按钮
                loadFindData();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters: loadFindData uses the presenter that initPresenter creates, and the
        // results bind into holders it builds.
        initPresenter();
        loadFindData();
        initListeners();
    }

    private void updateScreeningViews() {
        Logger.log(" mFindConfigBO " + findConfig);
        if (findConfig != null) {
            // The button shows only when filter_btn_available is exactly 1.
            if (findConfig.filter_btn_available == 1) {
                screeningBtnView.setVisibility(View.VISIBLE);
            } else {
                screeningBtnView.setVisibility(View.GONE);
            }
            Logger.log(" *** FindConfigUtils.getLabelDataVersion() = " + LabelSettings
                    .getLabelDataVersion());
            // The notice dot shows while the server's label version is newer than the stored one,
            // e.g. server 5 against stored 4. The screening click stores the newer version, so the
            // dot stays hidden afterwards.
            if (findConfig.label_data_version > LabelSettings.getLabelDataVersion()) {
                screeningNoticeView.setVisibility(View.VISIBLE);
            } else {
                screeningNoticeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflated without a parent and added as a list header. The holder binds its views and click
     * listeners at once.
     */
    private void initHeadView() {
        View headView = LayoutInflater
                .from(getContext())
                .inflate(R.layout.live_adapter_find_item_head_layout, null);
        headHolder = new HeadViewHolder(headView);
        listView.addHeaderView(headView);
    }

    private void initFooterView() {
        footerView = LayoutInflater.from(getContext()).inflate(R.layout
                .live_adapter_find_item_footer_layout, null);
        footerHolder = new FooterViewHolder(footerView);
        listView.addFooterView(footerView);
    }

    @OnClick({R.id.search_btn_view, R.id.screening_btn_view, R.id.screening_notice_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_btn_view:
                startActivity(new Intent(getActivity(), FindSearchActivity.class));
                break;
            case R.id.screening_btn_view:
                // Request code 32 is matched in onActivityResult to pick up the chosen label.
                startActivityForResult(new Intent(getActivity(), FindScreenLabelActivity.class),
                        32);

                // Opening the screen counts as having seen the new labels, so the stored version
                // is raised to the server's and the dot is hidden.
                if (findConfig != null) {
                    screeningNoticeView.setVisibility(View.GONE);
                    LabelSettings.setLabelDataVersion(findConfig.label_data_version);
                }
                break;
            case R.id.screening_notice_view:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (null != pullRefreshLayout) {
            pullRefreshLayout.release();
        }
        if (findPresenter != null) {
            findPresenter.detachView();
        }
    }

    /**
     * Holds the header views and wires their clicks. The listeners read labelId when clicked, so
     * they follow later label changes.
     */
    class HeadViewHolder {
        @BindView(R.id.ad_view_pager)
        AdViewPager adViewPager;
        @BindView(R.id.ad_layout)
        RelativeLayout adLayout;
        @BindView(R.id.user_status)
        TextView userStatus;
        @BindView(R.id.right_skip)
        ImageView rightSkip;
        @BindView(R.id.find_search_user_live_layout)
        FindSearchUserLiveLayout findSearchUserLiveLayout;
        @BindView(R.id.living_layout)
        RelativeLayout livingLayout;
        @BindView(R.id.user_status_one)
        TextView userStatusOne;
        @BindView(R.id.right_skip_one)
        ImageView rightSkipOne;
        @BindView(R.id.find_search_user_live_one_layout)
        FindSearchUserLiveLayout findSearchUserLiveOneLayout;
        @BindView(R.id.one_vs_one_layout)
        RelativeLayout oneVsOneLayout;
        @BindView(R.id.item_layout1)
        RelativeLayout itemLayout1;
        @BindView(R.id.ad_indicator_view)
        CircleIndicator adIndicatorView;
        @BindView(R.id.foreshow_layout)
        LinearLayout foreshowLayout;
        @BindView(R.id.boutique_layout)
        LinearLayout boutiqueLayout;

        HeadViewHolder(View headView) {
            ButterKnife.bind(this, headView);
            foreshowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ForeshowMultiLiveActivity.start(getContext(), ForeshowMultiLiveActivity.MODE_ONE);
                }
            });

            boutiqueLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchActivity(BoutiqueLessonsReviewActivity.class);
                }
            });

            livingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), FindBeingLiveActivity.class);
                    intent.putExtra("data", labelId);
                    // Request code 33 brings back the living courses that onActivityResult copies
                    // into the header.
                    startActivityForResult(intent, 33);
                }
            });

            oneVsOneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), OneVsOneListActivity.class);
                    intent.putExtra("data", labelId);
                    startActivity(intent);
                }
            });
            // The ad area is sized to a 640:250 ratio of the screen width, plus a bottom divider
            // margin. For example, a 1080 px wide screen gives 1080*250/640 = 421 px after integer
            // division.
            int screenMinWidth = DensityUtil.getScreenWidth(getActivity());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout
                    .LayoutParams(screenMinWidth, screenMinWidth * 250 / 640);
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen
                    .Live_find_head_divider_height);
            adLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sets up the recommended-course row as a horizontal list. The "all" link opens the full list
     * for the current labelId.
     */
    class FooterViewHolder {
        @BindView(R.id.footer_layout)
        LinearLayout footerLayout;
        @BindView(R.id.find_type)
        TextView findType;
        @BindView(R.id.find_type_all)
        TextView findTypeAll;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;

        FooterViewHolder(View headView) {
            ButterKnife.bind(this, headView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            findTypeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecommendCourseListActivity.start(getContext(), false, labelId);
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (headHolder != null && headHolder.adViewPager != null) {
            if (hidden) {
                if (headHolder.adViewPager.isAutoScrolling()) {
                    headHolder.adViewPager.stopAutoScroll();
                }
            } else {
                if (!headHolder.adViewPager.isAutoScrolling()) {
                    headHolder.adViewPager.startAutoScroll();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (headHolder != null && headHolder.adViewPager != null) {
            headHolder.adViewPager.startAutoScroll();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (headHolder != null && headHolder.adViewPager != null) {
            headHolder.adViewPager.stopAutoScroll();
        }
    }
}
