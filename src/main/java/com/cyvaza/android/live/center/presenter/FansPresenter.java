/*
 * Shows the followers of the user whose uid arrives in the "data" extra, in two network steps.
 * getFans returns follower entries after a time cursor. Their uids, joined by commas, go to
 * getMultiUserInfo, and the returned user records get a read status before being added to the
 * view. attachView must run before initDatas, since it creates the API client. Each async callback
 * checks mMvpView, so results that arrive after detachView are dropped. skip2Click clears an
 * item's unread mark and opens that user's profile.
 */
package com.cyvaza.android.live.center.presenter;

import android.app.Activity;
import android.content.Intent;

import com.cyvaza.android.core.Presenter;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.FansMvpView;
import com.cyvaza.android.live.center.http.CenterAPI;
import com.cyvaza.android.live.center.model.AttentionsAndFans;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.main.activity.UserInfoActivity;
import com.cyvaza.android.live.main.bean.UserDataBO;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * My Fans逻辑管理类
 */
public class FansPresenter implements Presenter<FansMvpView> {

	// 我的粉丝列表所需数据结构
	private ArrayList<Integer> mReadStatusList;

	// 上一页最后的一条时间记录
	private long mLastTime = -1;

	// 是否是我的粉丝
	private boolean mIsMyFans;

	// 所要查看的对象的uid
	private String mTargetUid;

	private CenterAPI mApi;

	private FansMvpView mMvpView;

	@Override
	public void attachView(FansMvpView mvpView) {
		mMvpView = mvpView;
		// The API client exists only after attachView, so initDatas must not be called before it.
		mApi = new CenterAPI();
	}

	@Override
	public void detachView() {
		mMvpView = null;
	}

	public void initDatas() {
		// 获取上一个界面传回的数据
		mTargetUid = mMvpView.getIntent().getStringExtra("data");
		// mIsMyFans decides later whether per-follower read states are kept or every item is shown
		// as read.
		mIsMyFans = mTargetUid.equals(UserInfoUtils.getUidString());

		if (!mIsMyFans) {
			mMvpView.setTitleText(mMvpView.getContext().getString(R.string.live_fans));
		} else {
			// Your own list only sets RESULT_OK for the caller; someone else's list gets the fans
			// title instead.
			mMvpView.setResult(Activity.RESULT_OK);
		}

		// mLastTime of -1 requests the first page.
		Observable<List<AttentionsAndFans>> observable = mApi.getFans(mTargetUid, mLastTime);
		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<List<AttentionsAndFans>>() {
					@Override
					public void call(List<AttentionsAndFans> fans) {
						if (mMvpView == null) return;
						if (fans == null || fans.size() == 0) {
							mMvpView.dismissLoading();
							// The empty state is shown only when the very first page is empty; an
							// empty later page just stops loading.
							if (mLastTime == -1) {
								mMvpView.setNoDatas(true);
							}
						} else {
							mMvpView.setNoDatas(false);
							// The last entry's attention_time becomes the cursor for the next
							// getFans call.
							mLastTime = fans.get(fans.size() - 1).attention_time;
							// The read-status list and the adapter are recreated here, before
							// requestAttentionList appends to the list.
							mReadStatusList = new ArrayList<>();
							mMvpView.newAdapter();
							requestAttentionList(fans, true);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						Timber.d("throwable:" + throwable);
						if (mMvpView != null) mMvpView.showToast("获取attentions失败");
					}
				});

	}

	/**
	 * 请求我的关注和粉丝的列表
	 */
	public void requestAttentionList(List<AttentionsAndFans> fans, final boolean firstTime) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fans.size(); i++) {
			AttentionsAndFans entity = fans.get(i);
			sb.append(entity.uid + ",");
			// 添加已读未读信息
			mReadStatusList.add(entity.read_status);
		}
		// Drops the trailing comma, for example "5,9," becomes "5,9". initDatas only passes a
		// non-empty list, so sb is never empty here.
		String uids = sb.substring(0, sb.length() - 1);
		Observable<List<UserDataBO>> observable = mApi.getMultiUserInfo(uids);
		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<List<UserDataBO>>() {
					@Override
					public void call(List<UserDataBO> userDataBOs) {
						if (mMvpView == null) return;
						// 添加信息后加入显示列表
						// 粉丝添加已读未读状态
						if (mIsMyFans) {
							for (int i = 0; i < userDataBOs.size(); i++) {
								// Read states are matched by index, which relies on the user
								// records coming back in the same order as the uids sent.
								userDataBOs.get(i).readStatus = mReadStatusList.get(i);
							}
						} else {
							for (int i = 0; i < userDataBOs.size(); i++) {
								// Followers of another user are all marked read (1), so none show
								// an unread mark.
								userDataBOs.get(i).readStatus = 1;
							}
						}
						mMvpView.addNewList(userDataBOs);
						if (firstTime) {
							// The adapter is attached only for the first batch; later batches rely
							// on addNewList alone.
							mMvpView.setAdapter();
						}
						mMvpView.dismissLoading();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						Timber.d("throwable:" + throwable);
						if (mMvpView != null) mMvpView.showToast("获取attentionList失败");
					}
				});

	}
	public void skip2Click(int position) {
		UserDataBO userDataBO = mMvpView.getItem(position);
		// 粉丝点击后去掉红点
		userDataBO.readStatus = 1;
		mMvpView.notifyDataSetChanged();

		Intent intent = new Intent(mMvpView.getContext(), UserInfoActivity.class);
		intent.putExtra("data",userDataBO);
		mMvpView.startActivity(intent);
	}
}
