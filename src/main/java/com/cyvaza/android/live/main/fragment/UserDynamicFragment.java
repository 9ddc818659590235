/*
 * Shows a user's dynamics in a list that loads more entries when scrolled to the end. Its
 * presenter is attached in initViews, fetches the first page in initData, and answers through
 * toResult and then toResultLoadMore. Each further page is requested with the create_time of the
 * last loaded entry. The user being shown is read from the hosting UserInfoActivity. The presenter
 * is detached in onDestroyView.
 */
package com.cyvaza.android.live.main.fragment;

import android.view.View;

import butterknife.BindView;

import com.cyvaza.android.core.CoreFragment;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.AutoLoadListView;
import com.cyvaza.android.live.main.activity.UserInfoActivity;
import com.cyvaza.android.live.main.adapter.UserInfoDynamicAdapter;
import com.cyvaza.android.live.main.bean.UserDataBO;
import com.cyvaza.android.live.main.bean.UserDynamic;
import com.cyvaza.android.live.main.persenter.UserDynamicFragmentPersenter;

import java.util.List;

import timber.log.Timber;

public class UserDynamicFragment extends CoreFragment implements UserDynamicFragmentMvpView {

    @BindView(R.id.id_stickynavlayout_innerscrollview)
    AutoLoadListView mListView;

    private List<UserDynamic> mList;
    private UserInfoDynamicAdapter mAdapter;
    private UserDynamicFragmentPersenter mUserDynamicFragmentPersenter;

    private UserInfoActivity mUserInfoActivity = null;

    public UserDynamicFragment() {
        mUserDynamicFragmentPersenter = new UserDynamicFragmentPersenter();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.live_fragment_user_dynamic_layout;
    }

    @Override
    protected void initViews(View view) {

        mUserDynamicFragmentPersenter.attachView(this);

        // The cast requires the host to be a UserInfoActivity; getTargetUser reads the user from
        // this reference, so it must be set before any result arrives.
        mUserInfoActivity = (UserInfoActivity) getActivity();

        mListView.setAutoLoad(true);
    }

    @Override
    protected void initData() {
        mUserDynamicFragmentPersenter.getUserDynamicData();
    }

    @Override
    protected void initListener() {

        mListView.setOnLoadListener(new AutoLoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // The last entry's create_time serves as the cursor for the next page. With no
                // entries there is nothing to page from, so the list's loading state is reset
                // instead of sending a request.
                if (mList != null && mList.size() > 0 ){
                    UserDynamic entity = mList.get(mList.size() - 1);
                    mUserDynamicFragmentPersenter.loadMoreData(entity.create_time);
                } else {
                    //滑动到底部 mList 为null ，，
                    mListView.resetState();
                }

            }
        });
    }

    @Override
    public void toResult(List<UserDynamic> userDynamics) {
        Timber.d(" &&&&& " + userDynamics);
        // Replaces the list wholesale and builds a new adapter, so a first-page result discards
        // anything loaded before.
        mList = userDynamics;
        mAdapter = new UserInfoDynamicAdapter(getContext(), mList);
        mAdapter.setUserDatasContentEntity(getTargetUser());
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void toResultLoadMore(List<UserDynamic> userDynamics) {
        Timber.d(" **** 加载更多 **** "+userDynamics);
        // Relies on toResult having already set mList and mAdapter. New entries are appended to
        // the same list object given to the adapter before notifyDataSetChanged. An empty or null
        // page marks the list as finished so it stops asking for more.
        if (userDynamics != null && userDynamics.size() > 0){
            mList.addAll(userDynamics);
            mAdapter.notifyDataSetChanged();
            mListView.resetState();
        }else {
            mListView.setStateFinished();
        }
    }

    @Override
    public void onDestroyView() {
        // Detaching before super lets the presenter stop delivering to this view before its views
        // are torn down.
        mUserDynamicFragmentPersenter.detachView();
        super.onDestroyView();
    }

    @Override
    public UserDataBO getTargetUser() {
        return mUserInfoActivity.userDataEntity;
    }
}
