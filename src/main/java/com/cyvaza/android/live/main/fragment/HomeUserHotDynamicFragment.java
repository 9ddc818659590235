/*
 * Shows a paged list of course summaries with pull-to-refresh, auto-load paging, an empty-state
 * layout, a network error view and bottom popup menus for courseware, share and complaint actions.
 * onViewCreated runs initView, initDialogs and bindListeners in that order. initView creates the
 * presenters and menus the later steps use, and initDialogs already starts the first refresh. The
 * presenters report back through the ProgressCallback and PagedView methods: setData replaces the
 * list, appendData and appendPage add to it, onLoadFailed ends spinners or shows the error view,
 * and onShareUrl fills the share sheet. showItemMenu and onReport set selectedCourse, which the
 * menu actions and share filling read, while noMoreData and loadingMore gate auto-loading.
 */
package com.cyvaza.android.live.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvaza.android.core.CoreFragment;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CoursewareListActivity;
import com.cyvaza.android.live.common.activity.ComplaintActivity;
import com.cyvaza.android.live.common.view.AutoLoadListView;
import com.cyvaza.android.live.common.view.LiveOneKeyShare;
import com.cyvaza.android.live.main.activity.MainActivity;
import com.cyvaza.android.live.main.activity.RecommendCourseListActivity;
import com.cyvaza.android.live.main.adapter.HomeUserHotDynamicAdapter;
import com.cyvaza.android.live.main.view.FloatMenuView;
import com.cyvaza.android.live.main.view.NetErrorView;
import com.cyvaza.android.live.main.view.particle.ParticleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BottomPopupMenu;
import unnamed.CategoryPresenter;
import unnamed.ComplaintInfo;
import unnamed.ContentFiller;
import unnamed.CourseListPresenter;
import unnamed.CourseSummary;
import unnamed.CurrentUser;
import unnamed.ImageMessage;
import unnamed.Logger;
import unnamed.OptionItem;
import unnamed.PagedView;
import unnamed.ProgressCallback;
import unnamed.ServerConfig;
import org.greenrobot.eventbus.Subscribe;

public class HomeUserHotDynamicFragment extends CoreFragment implements ProgressCallback, PagedView {

    @BindView(R.id.pull_refresh_layout)
    PullToRefreshLayout swipeRefreshLayout;
    @BindView(R.id.error_view)
    NetErrorView errorView;
    @BindView(R.id.particle_view)
    ParticleView particleView;
    @BindView(R.id.id_stickynavlayout_innerscrollview)
    AutoLoadListView mainListView;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.info_text)
    TextView infoText;
    @BindView(R.id.live_empty_layout)
    PullToRefreshLayout liveEmptyLayout;
    @BindView(R.id.search_you_love_btn)
    TextView searchYouLoveBtn;

    /**
     * setData and appendData rebuild this, but appendPage only calls notifyDataSetChanged on it
     * without a null check, so a page can be appended only after one of those two has created it.
     */
    private HomeUserHotDynamicAdapter adapter = null;
    /**
     * Never reassigned; setData clears and refills it in place, so an adapter built from this list
     * sees the items appendPage adds later.
     */
    private List<CourseSummary> dataList = new ArrayList<>();
    private FloatMenuView menuView;
    private boolean loadingMore = false;
    /**
     * Set to true when a response is null, empty or shorter than pageSize; setData resets it to
     * false before judging its input.
     */
    private boolean noMoreData = false;
    private String coursewareText;
    private String shareText;
    private String complaintText;
    private int selectedPosition;
    /**
     * A response with fewer items than this is taken as the last page. For example, 13 items set
     * noMoreData, while 20 leave paging on.
     */
    private int pageSize = 20;

    /**
     * Stays null when the host activity is not a MainActivity; menuView then stays null too, and
     * the scroll handlers skip the float menu animation.
     */
    private MainActivity mainActivity;

    // 动态列表数据处理类
    private CourseListPresenter dynamicPresenter;
    /**
     * Used by the share menu items for loadLiveShare calls; attached to this fragment as its view
     * in initView.
     */
    private CategoryPresenter hotPresenter;

    private LiveOneKeyShare shareView;

    /**
     * Set by showItemMenu and onReport. The menu listeners and onShareUrl check it for null before
     * reading it.
     */
    private CourseSummary selectedCourse;

    private BottomPopupMenu coursewareMenu = null;
    private BottomPopupMenu liveMenu = null;
    private BottomPopupMenu complaintMenu = null;
    /**
     * Full share URL, built in onShareUrl by prefixing the server's resource base URL to the title
     * it receives.
     */
    private String titleUrl;
    private long userId;

    /**
     * The default of 100 is replaced in initView by a dimension resource converted to pixels.
     */
    private int particleAdjustValue = 100;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment framework attaches the returned
        // view itself.
        return inflater.inflate(R.layout.live_fragment_home_hot_dynamic_layout, container, false);
    }

    /**
     * Needs the bound views to be non-null. It must run before initDialogs and bindListeners,
     * since it creates the presenters and menus both of them use.
     */
    private void initView() {
        particleAdjustValue = getResources().getDimensionPixelSize(R.dimen.live_particle_adjust_value_max);
        particleView.setAdjustValue(particleAdjustValue);

        coursewareText = getString(R.string.live_bottom_courseware);
        shareText = getString(R.string.live_bottom_share);
        complaintText = getString(R.string.live_bottom_complaint);
        userId = CurrentUser.getLoginUid();

        // The instanceof check keeps a different host activity from causing a ClassCastException.
        // In that case the float menu is simply not used.
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
        }

        if (mainActivity != null) {
            menuView = mainActivity.getFloatMenuView();
        }

        // The empty layout shows only its title; the info line is hidden.
        titleText.setText(getResources().getString(R.string.live_no_more1));
        infoText.setVisibility(View.GONE);

        dynamicPresenter = new CourseListPresenter();
        dynamicPresenter.attachView(this);

        hotPresenter = new CategoryPresenter();
        hotPresenter.attachView(this);

        // Puts the pull layout into its finished state before any load has started.
        swipeRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);

        coursewareMenu = new BottomPopupMenu(getActivity());
        liveMenu = new BottomPopupMenu(getActivity());
        shareView = new LiveOneKeyShare(getActivity());
        complaintMenu = new BottomPopupMenu(getActivity());
        searchYouLoveBtn.setVisibility(View.VISIBLE);

        mainListView.setFooterVisible(false);
    }

    /**
     * Starts the first load, then fills the three menus. In each listener, positions follow the
     * order in which the labels are added, so reordering the add calls changes which action a tap
     * runs.
     */
    private void initDialogs() {
        dynamicPresenter.refreshCourses();

        List<String> coursewareItems = new ArrayList<>();
        coursewareItems.add(coursewareText);
        coursewareItems.add(shareText);
        coursewareItems.add(complaintText);
        coursewareMenu.setItems(coursewareItems);
        coursewareMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                coursewareMenu.hideMenu();
                // For coursewareMenu, position 0 opens the courseware list for the selected
                // course, 1 shares it and 2 opens the report menu.
                switch (position) {
                    case 0:
                        if (selectedCourse != null) {
                            CoursewareListActivity.start(getContext(), selectedCourse.type, selectedCourse.course_id, selectedCourse.nickname, selectedCourse.avatar, selectedCourse.create_time, selectedCourse.uid);
                        }
                        break;
                    case 1:
                        // The share URL is requested only when a course is selected. The share
                        // view is shown either way, with whatever content it last held.
                        if (selectedCourse != null) {
                            hotPresenter.loadLiveShare(selectedCourse.course_id);
                            shareView.setShareType(1);
                        }
                        shareView.show();
                        break;

                    case 2:
                        // The report menu is anchored on the fragment's root view; its own
                        // listener reads selectedCourse when a reason is picked.
                        complaintMenu.show(getView());
                        break;
                }
            }
        });

        // liveMenu has no courseware entry, so its positions are shifted by one against
        // coursewareMenu: 0 shares and 1 opens the report menu.
        List<String> shareItems = new ArrayList<>();
        shareItems.add(shareText);
        shareItems.add(complaintText);
        liveMenu.setItems(shareItems);
        liveMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                liveMenu.hideMenu();
                switch (position) {
                    case 0:
                        if (selectedCourse != null) {
                            hotPresenter.loadLiveShare(selectedCourse.course_id);
                            shareView.setShareType(1);
                        }
                        shareView.show();
                        break;

                    case 1:
                        complaintMenu.show(getView());
                        break;
                }
            }
        });

        // Declared final so the anonymous listener can read it. The tapped position indexes it to
        // pick the reason text sent with the complaint.
        final List<String> reportItems = new ArrayList<>();
        reportItems.add(getResources().getString(R.string.live_bottom_report_con1));
        reportItems.add(getResources().getString(R.string.live_bottom_report_con2));
        reportItems.add(getResources().getString(R.string.live_bottom_report_con3));
        reportItems.add(getResources().getString(R.string.live_bottom_report_con4));
        complaintMenu.setItems(reportItems);
        complaintMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                complaintMenu.hideMenu();
                if (selectedCourse != null) {
                    // Builds the complaint from the constant 3, the course id, the course owner's
                    // uid and the chosen reason text.
                    ComplaintActivity.start(getContext(), new ComplaintInfo(3, selectedCourse.course_id, selectedCourse.uid, reportItems.get(position)));
                }
            }
        });
    }

    private void bindListeners() {

        searchYouLoveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendCourseListActivity.start(getContext(), true, null);
            }
        });

        // The retry button repeats the same refreshCourses call that initDialogs makes for the
        // first load.
        errorView.setOnClickRefreshListener(new NetErrorView.OnRefreshClickListener() {
            @Override
            public void onClick(View view) {
                dynamicPresenter.refreshCourses();
            }
        });

        // Pull-up is disabled on both layouts, and their onLoadMore handlers finish at once, so
        // paging comes only from mainListView's auto-load.
        liveEmptyLayout.setPullUpEnable(false);
        liveEmptyLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout layout) {
                dynamicPresenter.loadCourses();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout layout) {
                liveEmptyLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
            }
        });

        mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.log(" **** position = " + position);
                CourseSummary homeUserDynamic = dataList.get(position);
                if (homeUserDynamic == null) {
                    return;
                }
            }
        });

        swipeRefreshLayout.setPullUpEnable(false);
        swipeRefreshLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout layout) {
                // Clears any loading or finished state left over from paging before the list
                // reloads from the start.
                mainListView.resetState();
                dynamicPresenter.loadCourses();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout layout) {
                layout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
            }
        });

        mainListView.setOnLoadListener(new AutoLoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // noMoreData stops paging. loadingMore prevents a second loadMoreCourses while one
                // is pending and is cleared only in appendPage.
                mainListView.setStateLoading();
                // setStateLoading has already run, so when no pages remain it is immediately
                // replaced by the finished state and no request is made.
                if (noMoreData) {
                    mainListView.setStateFinished();
                } else {
                    if (!loadingMore) {
                        loadingMore = true;
                        dynamicPresenter.loadMoreCourses();
                    }
                }
            }
        });

        // The float menu is animated only when at least two courses are held, with argument 1 on
        // scroll down and 2 on scroll up.
        mainListView.setOnScrollDicrectionListener(new AutoLoadListView.OnScrollDirectionListener() {
            @Override
            public void onScrollDown() {
                if (dataList != null && dataList.size() >= 2) {
                    if (menuView != null) {
                        menuView.setMenuGoneOrShowAnim(1);
                    }
                }
            }

            @Override
            public void onScrollUp() {
                if (dataList != null && dataList.size() >= 2) {
                    if (menuView != null) {
                        menuView.setMenuGoneOrShowAnim(2);
                    }
                }
            }

            @Override
            public void onScrollIdle() {
                if (menuView != null) {
                }
            }
        });
    }

    /**
     * Shows exactly one of the empty layout and the pull layout. It is called after setData and
     * appendData, but not after appendPage, which only ever adds items.
     */
    private void refreshEmptyState() {
        if (dataList == null || dataList.size() == 0) {
            liveEmptyLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            liveEmptyLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        int mCurrentCount = 0;
        if (dataList != null) {
            mCurrentCount = dataList.size() + 1;
        }
        Logger.log(" *** mCurrentCount = " + mCurrentCount);

        return mCurrentCount;
    }

    @Override
    public void onShareUrl(int type, String title) {
        titleUrl = ServerConfig.config.resBaseUrl + title;
        Logger.log(" *** mTitleUrl = " + titleUrl);
        if (shareView != null && selectedCourse != null) {
            shareView.setTitleUrl(titleUrl);
            ImageMessage imageMsgBO = selectedCourse.imageMsgBO;
            if (imageMsgBO != null) {
                shareView.setText(imageMsgBO.msg);
                shareView.setImageUrl(imageMsgBO.image);
            }

            shareView.setTitle(selectedCourse.nickname);
            if (imageMsgBO != null) {
                // This later setText replaces the message set a few steps earlier with the
                // formatted share text. It passes the nickname and the message, or an empty string
                // when the message is null.
                shareView.setText(getString(R.string.live_live_share_text, selectedCourse.nickname, imageMsgBO.msg == null ? "" : imageMsgBO.msg));
                shareView.setShareInfo(new OptionItem(imageMsgBO.msg, imageMsgBO.image, selectedCourse.course_id, selectedCourse.nickname));
            } else {
                shareView.setText(getString(R.string.live_live_share_text, selectedCourse.nickname, ""));
            }
            shareView.setTitleUrl(titleUrl);
        }
    }

    public void playParticleAnim(View view) {
        // Delegates to particleView and passes it the view the effect should start from.
        particleView.showParticleFrom(view);
    }

    /**
     * Always overwrites selectedCourse, even with null, in which case no menu opens. A course with
     * live_status 1 gets liveMenu, which has no courseware entry; any other value gets
     * coursewareMenu.
     */
    public void showItemMenu(View target, CourseSummary courseSummary, int position) {
        selectedPosition = position;
        selectedCourse = courseSummary;
        if (courseSummary != null) {
            if (courseSummary.live_status == 1) {
                liveMenu.show(target);
            } else {
                coursewareMenu.show(target);
            }
        }
    }

    @Override
    public void setData(List<CourseSummary> dataList) {
        swipeRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        liveEmptyLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        noMoreData = false;
        if (dataList != null && dataList.size() > 0) {
            Logger.log(" 111*** mainPageHotBOs.size() = " + dataList.size());
            if (dataList.size() < pageSize) {
                noMoreData = true;
            } else {
                noMoreData = false;
            }
            this.dataList.clear();
            this.dataList.addAll(dataList);
            adapter = new HomeUserHotDynamicAdapter(this, getContext(), this.dataList);
            mainListView.setAdapter(adapter);
        } else {
            noMoreData = true;
        }

        refreshEmptyState();
    }

    @Override
    public void onLoadFailed(int type) {
        switch (type) {
            case 0:
                errorView.stopRefresh();
                errorView.setVisibility(View.VISIBLE);
                break;

            case 1:
                swipeRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                break;

            case 2:
                swipeRefreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                break;
        }
    }

    @Override
    public void appendData(List<CourseSummary> newdata) {
        errorView.stopRefresh();
        errorView.setVisibility(View.GONE);
        if (newdata != null && newdata.size() > 0) {
            Logger.log(" 222*** mainPageHotBOs.size() = " + newdata.size());
            if (newdata.size() < pageSize) {
                noMoreData = true;
            } else {
                noMoreData = false;
            }
            dataList.addAll(newdata);
            adapter = new HomeUserHotDynamicAdapter(this, getContext(), dataList);
            mainListView.setAdapter(adapter);
        } else {
            noMoreData = true;
        }
        refreshEmptyState();
    }

    @Override
    public void appendPage(List<CourseSummary> courses) {
        mainListView.resetState();
        loadingMore = false;
        if (courses != null) {
            Logger.log(" 333*** mainPageHotBOs.size() = " + courses.size());
            if (courses.size() < pageSize) {
                noMoreData = true;
                mainListView.setStateFinished();
            } else {
                noMoreData = false;
            }
            dataList.addAll(courses);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Releases both pull layouts and detaches both presenters. The null checks cover views
     * already cleared by the view binding.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.release();
        }
        if (liveEmptyLayout != null) {
            liveEmptyLayout.release();
        }

        if (dynamicPresenter != null) {
            dynamicPresenter.detachView();
        }
        if (hotPresenter != null) {
            hotPresenter.detachView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReport(CourseSummary homeUserDynamic) {
        Logger.log(" *** userDynamic = " + homeUserDynamic);
        selectedCourse = homeUserDynamic;
        if (selectedCourse != null) {
            shareView.setTitle(selectedCourse.nickname);
            shareView.setText(ContentFiller.fillContent(selectedCourse.nickname, getString(R.string.live_share_txt_type_2)));
            ImageMessage imageMsgBO = selectedCourse.imageMsgBO;
            if (imageMsgBO != null) {
                shareView.setText(imageMsgBO.msg);
                shareView.setImageUrl(imageMsgBO.image);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The three steps must run in this order; see initView.
        initView();
        initDialogs();
        bindListeners();
    }
}
