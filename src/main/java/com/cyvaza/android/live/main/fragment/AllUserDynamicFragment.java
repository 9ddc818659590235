/*
 * Shows the logged-in user's dynamics in a pull-to-refresh list that loads more pages
 * automatically. A DynamicListPresenter reports back through the SeatListView methods.
 * onViewCreated runs initView (registers on EventBus, attaches a fresh presenter, sets the title),
 * then startRefresh (first load), then setListeners. showDynamics and showRefreshedDynamics build
 * a new adapter over the list they receive, and appendDynamics adds older pages to that same list
 * object. Main-thread EventBus events update the counts on one shown item, or remove an item by
 * its id.
 */
package com.cyvaza.android.live.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvaza.android.core.CoreFragment;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.AutoLoadListView;
import com.cyvaza.android.live.main.adapter.AllDynamicAdapter;
import com.cyvaza.android.live.main.view.NetErrorView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CurrentUser;
import unnamed.DynamicItem;
import unnamed.DynamicListPresenter;
import org.greenrobot.eventbus.EventBus;
import unnamed.Logger;
import unnamed.NetSpeedTester;
import unnamed.SeatListView;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtil;

/**
 * Shows a list of dynamics through the SeatListView callbacks. showRefreshedDynamics and showDynamics
 * replace the whole list, while appendDynamics appends one older page to it.
 */
public class AllUserDynamicFragment extends CoreFragment implements SeatListView {

    /**
     * These view fields are filled by AllUserDynamicFragment_ViewBinding from the ids given here,
     * and its unbind sets them back to null.
     */
    @BindView(R.id.id_stickynavlayout_innerscrollview)
    AutoLoadListView mListView;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.info_text)
    TextView infoText;
    @BindView(R.id.live_empty_layout)
    LinearLayout liveEmptyLayout;
    @BindView(R.id.pull_refresh_layout)
    PullToRefreshLayout pullRefreshLayout;
    @BindView(R.id.error_view)
    NetErrorView errorView;
    /**
     * Key passed to MobclickAgent in onResume and onPause, so time on this page is tracked under
     * the class's simple name.
     */
    private String pageName = AllUserDynamicFragment.class.getSimpleName();

    /**
     * Created again on every initView call; any earlier presenter is detached first so two
     * presenters never hold this view.
     */
    public DynamicListPresenter presenter;
    /**
     * The adapter is built over the dynamicList object. appendDynamics and onRemoveDynamic change
     * that list in place and then call notifyDataSetChanged rather than building a new adapter.
     */
    private AllDynamicAdapter adapter;
    private List<DynamicItem> dynamicList;
    /**
     * False by default, which selects the own-dynamics title and shows the info text.
     */
    private boolean otherInfo;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A default speed test is started each time the view is created, before the layout is
        // inflated.
        NetSpeedTester.startDefaultSpeedTest();
        return inflater.inflate(R.layout.live_fragment_user_all_dynamic_layout, container, false);
    }

    /**
     * Exactly one of the empty layout and the list container is visible after each call; a null
     * list counts as empty.
     */
    private void refreshEmptyView(List<DynamicItem> datas) {
        if (datas == null || datas.size() == 0) {
            liveEmptyLayout.setVisibility(View.VISIBLE);
            pullRefreshLayout.setVisibility(View.GONE);
        } else {
            liveEmptyLayout.setVisibility(View.GONE);
            pullRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        // Guarded because initView runs on every view creation but unregistering only happens in
        // onDestroy, and EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = new DynamicListPresenter();
        presenter.attachView(this);
        // Paging goes through the OnLoadListener set in setListeners; the footer starts hidden.
        mListView.setAutoLoad(true);
        mListView.setFooterVisible(false);
        // otherInfo is read here and in isAttentionFeed, so setOtherInfo must be called before the view
        // is created for the title to match.
        if (otherInfo) {
            titleText.setText(getResources().getString(R.string.live_my_dynamic_other_info_txt));
            infoText.setVisibility(View.GONE);
        } else {
            titleText.setText(getResources().getString(R.string.live_my_dynamic_title_txt));
            infoText.setText(getResources().getString(R.string.live_my_dynamic_info_txt));
        }
    }

    private void startRefresh() {
        // Closes any pull-down indicator before the first request. The first load uses loadMore,
        // the same call the error view's retry makes, not refresh.
        pullRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        presenter.loadMore();
    }

    private void setListeners() {
        mListView.setOnLoadListener(new AutoLoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Pages backward using the create_time of the last item shown, so each request is
                // anchored on the oldest loaded item. With no items there is nothing to page from,
                // so the list's loading state is only reset.
                if (dynamicList != null && dynamicList.size() > 0) {
                    DynamicItem dynamicEntity = dynamicList.get(dynamicList.size() - 1);
                    presenter.loadPageBefore(dynamicEntity.create_time);
                } else {
                    mListView.resetState();
                }
            }
        });

        // Only pull-down refresh is used; pulling up is disabled, and onLoadMore just closes its
        // indicator.
        pullRefreshLayout.setPullUpEnable(false);

        pullRefreshLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                presenter.refresh();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        });
        errorView.setOnClickRefreshListener(new NetErrorView.OnRefreshClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadMore();

            }
        });
    }

    @Override
    public long getUid() {
        // Returns the uid of the logged-in user from CurrentUser to the SeatListView caller.
        return CurrentUser.getLoginUid();
    }

    @Override
    public void showRefreshedDynamics(List<DynamicItem> dynamicItems) {
        // Closes the indicator opened by the pull-down onRefresh before the new list is shown.
        pullRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        // The field keeps the list object passed in. Later pages from appendDynamics are added
        // into this same object.
        dynamicList = dynamicItems;
        adapter = new AllDynamicAdapter(getContext(), dynamicList);
        mListView.setAdapter(adapter);
    }

    /**
     * Does nothing; single added items are not shown by this fragment.
     */
    @Override
    public void addDynamic(DynamicItem item) {

    }

    @Override
    public void onLoadFailed(int type) {
        //0 > 失败，没有网络
        switch (type) {
            // Type 0 replaces the list with the error view. Types 1 and 2 only close the pull-down
            // and pull-up indicators so they stop spinning. Any other value does nothing.
            case 0:
                errorView.stopRefresh();
                pullRefreshLayout.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                break;
            case 1:
                pullRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                break;
            case 2:
                pullRefreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                break;
        }
    }

    @Override
    public void showDynamics(List<DynamicItem> items) {
        // Unlike showRefreshedDynamics, this also updates the empty view and hides the error view. A null
        // or empty list shows the empty layout.
        refreshEmptyView(items);
        dynamicList = items;
        adapter = new AllDynamicAdapter(getContext(), dynamicList);
        mListView.setAdapter(adapter);
        errorView.stopRefresh();
        errorView.setVisibility(View.GONE);
        pullRefreshLayout.setVisibility(View.VISIBLE);
    }

    public void setOtherInfo(boolean otherInfo) {
        this.otherInfo = otherInfo;
    }

    @Override
    public void addLocalDynamics(List<DynamicItem> items) {

    }

    @Override
    public void appendDynamics(List<DynamicItem> items) {
        // A null or empty page means no older items came back, so the list is marked finished.
        // Otherwise the page is added to the end of dynamicList, the list the adapter holds, and
        // the loading state is reset for the next page.
        if (items != null && items.size() > 0) {
            dynamicList.addAll(items);
            adapter.notifyDataSetChanged();
            mListView.resetState();
        } else {
            mListView.setStateFinished();
        }
    }

    @Override
    public boolean isAttentionFeed() {
        return otherInfo;
    }

    @Override
    public List<DynamicItem> getDynamics() {
        return null;
    }

    @Override
    public void notifyDynamicsChanged() {

    }

    @Override
    public void onDestroy() {
        // Each release is null-checked because the view fields and adapter may never have been
        // set, or may have been cleared by unbind.
        EventBus.getDefault().unregister(this);
        if (pullRefreshLayout != null) {
            pullRefreshLayout.release();
        }
        if (adapter != null) {
            adapter.release();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DynamicItem userDynamicEntit) {
        // Copies the comment count, praise count and praised flag into the first shown item whose
        // dynamic_id equals the posted one. The adapter is notified even when no item matched.
        if (userDynamicEntit != null && adapter != null) {
            List<DynamicItem> allList = adapter.getItems();
            for (DynamicItem entity : allList) {
                if (entity.dynamic_id.equals(userDynamicEntit.dynamic_id)) {
                    entity.comment_count = userDynamicEntit.comment_count;
                    entity.praise_count = userDynamicEntit.praise_count;
                    entity.is_praised = userDynamicEntit.is_praised;
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveDynamic(String dynamicId) {
        Logger.log(" ****  userDynamicEntity = " + dynamicId);
        // Removes the first item whose dynamic_id equals the posted string, shows a toast and
        // redraws. The empty view is refreshed afterwards in every case, so removing the last
        // item, or a null dynamicList, shows the empty layout.
        if (!TextUtils.isEmpty(dynamicId) && dynamicList != null) {
            DynamicItem dynamicEntity = null;
            for (DynamicItem item : dynamicList) {
                if (dynamicId.equals(item.dynamic_id)) {
                    dynamicEntity = item;
                    break;
                }
            }
            if (dynamicEntity != null) {
                dynamicList.remove(dynamicEntity);
                ToastUtil.showToast(getString(R.string.live_delete_succ));
                adapter.notifyDataSetChanged();
            }
        }
        refreshEmptyView(dynamicList);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initView must come first, because it creates the presenter that startRefresh calls and
        // that the listeners use later.
        initView();
        startRefresh();
        setListeners();
    }


}
