/*
 * Lists one user's dynamic items in an auto-loading list inside LiveUserInfoActivity.
 * onViewCreated runs initData (EventBus registration, presenter, initial view state), then the
 * first loadMessages request, then bindListeners. The presenter answers through the RecordListView
 * methods: setItems for the first batch, appendItems for later pages and onLoadFailed for errors.
 * The fragment in turn supplies the target uid, the last item's time and the page size. The host
 * activity, captured in onAttach, provides user info, the target uid and the button animated on
 * scroll, while EventBus DynamicItem events update comment and praise counts in place.
 */
package com.cyvaza.android.live.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvaza.android.core.CoreFragment;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.AutoLoadListView;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;
import com.cyvaza.android.live.main.adapter.LiveUserInfoDynamicAdapter;
import com.cyvaza.android.live.main.view.NetErrorView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.LiveUserDynamicPresenter;
import unnamed.DynamicItem;
import org.greenrobot.eventbus.EventBus;
import unnamed.NetSpeedTester;
import unnamed.RecordListView;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UserInfoEntity;

public class LiveUserDynamicFragment extends CoreFragment implements RecordListView {

    @BindView(R.id.id_stickynavlayout_innerscrollview)
    AutoLoadListView mListView;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.info_text)
    TextView infoText;
    @BindView(R.id.live_empty_layout)
    LinearLayout liveEmptyLayout;
    @BindView(R.id.error_view)
    NetErrorView errorView;

    private LiveUserDynamicPresenter presenter;

    private LiveUserInfoDynamicAdapter adapter;

    /**
     * Set in onAttach by a plain cast, so attaching this fragment to any other activity throws
     * ClassCastException there.
     */
    private LiveUserInfoActivity activity = null;
    // 动态列表
    private List<DynamicItem> dynamicList = new ArrayList<>();
    /**
     * Page name passed to the paired MobclickAgent start and end calls in onResume and onPause.
     */
    private String tag = LiveUserDynamicFragment.class.getSimpleName();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts the default speed test each time the content view is created.
        NetSpeedTester.startDefaultSpeedTest();
        return inflater.inflate(R.layout.live_fragment_live_user_dynamic_layout, container, false);
    }

    /**
     * Registers with EventBus only when not already registered, because EventBus throws if the
     * same subscriber registers twice.
     */
    protected void initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        presenter = new LiveUserDynamicPresenter();
        presenter.setView(this);

        liveEmptyLayout.setVisibility(View.GONE);
        infoText.setVisibility(View.GONE);

        // Auto-load is on, so scrolling near the end triggers the OnLoadListener set in
        // bindListeners.
        mListView.setAutoLoad(true);
        // 关闭脚
        mListView.setFooterVisible(false);
    }

    private void loadUserInfo() {
        presenter.loadMessages();
    }

    private void bindListeners() {
        mListView.setOnLoadListener(new AutoLoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Each trigger requests the next page; appendItems resets the list state when the
                // response arrives.
                mListView.setStateLoading();
                presenter.loadMoreMessages();
            }
        });
        mListView.setOnScrollDicrectionListener(new AutoLoadListView.OnScrollDirectionListener() {
            @Override
            public void onScrollDown() {
                // Animates only when the host has the button, userType is 2 and the button is
                // marked visible. The argument is 1 on scroll down and 2 on scroll up.
                if (activity != null && activity.callTeacherBtn != null && activity.userType == 2 && activity.callTeacherVisible) {
                    activity.callTeacherBtn.setMenuAnim(1);
                }
            }

            @Override
            public void onScrollUp() {
                if (activity != null && activity.callTeacherBtn != null && activity.userType == 2 && activity.callTeacherVisible) {
                    activity.callTeacherBtn.setMenuAnim(2);
                }
            }

            @Override
            public void onScrollIdle() {

            }
        });
        errorView.setOnClickRefreshListener(new NetErrorView.OnRefreshClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying reloads the activity's teacher info and then the first batch of
                // messages.
                if (activity != null) {
                    activity.reloadTeacherInfo();
                }
                presenter.loadMessages();
            }
        });
    }

    /**
     * Returns null before onAttach has run, since activity is still null then.
     */
    public UserInfoEntity getUserInfo() {
        return activity == null ? null : activity.userInfo;
    }

    /**
     * The argument is checked only for null; the adapter always receives the activity's current
     * userInfo, read through getUserInfo.
     */
    public void onUserInfoChanged(UserInfoEntity userInfo) {

        if (null == adapter) {
            return;
        }

        if (null == userInfo) {
            return;
        }

        adapter.setUserInfo(getUserInfo());

    }

    @Override
    public void setItems(List<DynamicItem> dynamicList) {
        if (dynamicList != null) {
            this.dynamicList.addAll(dynamicList);
        }
        adapter = new LiveUserInfoDynamicAdapter(getContext(), this.dynamicList);
        adapter.setUserInfo(getUserInfo());
        mListView.setAdapter(adapter);
        errorView.stopRefresh();
        errorView.setVisibility(View.GONE);
        if (dynamicList == null || dynamicList.size() == 0) {
            liveEmptyLayout.setVisibility(View.VISIBLE);
            titleText.setText(R.string.live_dynamic_user_info_txt);
        } else {
            liveEmptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFailed(int type) {
        switch (type) {
            case 0:
                errorView.stopRefresh();
                errorView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void appendItems(List<DynamicItem> newdata) {
        mListView.resetState();
        if (newdata != null && newdata.size() > 0) {
            // 去重后追加
            Set<DynamicItem> dynamicSets = new LinkedHashSet<DynamicItem>(dynamicList);
            dynamicSets.addAll(newdata);
            dynamicList.clear();
            dynamicList.addAll(dynamicSets);
            dynamicSets.clear();
            adapter.notifyDataSetChanged();
        } else {
            mListView.setStateFinished();
        }
    }

    @Override
    public long getTargetUid() {
        return activity == null ? 0 : activity.targetUid;
    }

    @Override
    public long getLastTime() {
        return dynamicList != null && dynamicList.size() > 0
                ? dynamicList.get(dynamicList.size() - 1).create_time : -1;
    }

    @Override
    public int getPageSize() {
        // Fixed at 20 items per page.
        return 20;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (LiveUserInfoActivity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.release();
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Subscribe
    public void onEventMainThread(DynamicItem event) {
        if (event != null) {
            for (DynamicItem dynamic : dynamicList) {
                if (dynamic.dynamic_id.equals(event.dynamic_id)) {
                    dynamic.comment_count = event.comment_count;
                    dynamic.praise_count = event.praise_count;
                    dynamic.is_praised = event.is_praised;
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initData();
        loadUserInfo();
        bindListeners();
    }
}
