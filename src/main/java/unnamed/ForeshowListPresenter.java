/*
 * Pages through one of two course lists for a VideoListView; loadData picks the API from liveType,
 * which readIntent sets. loadData starts a request with a skip offset and routes the result to
 * activityDataFailure or activityDataError. Both update the view and clear the loading flag. The
 * loading and noMoreData flags gate loadMore, and foreshowList mirrors the view's course list so
 * the next offset can be computed.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.activity.ForeshowMultiLiveActivity;

import java.util.List;
import rx.functions.Action1;

public class ForeshowListPresenter {
	private VideoListView view;
	private boolean loading;
	private boolean noMoreData;
	private List<ForeshowCourse> foreshowList;
	private DiscoveryApi foreshowApi;
	private UserCenterApi appointmentApi;
	/**
	 * Read by loadData on every request. It stays 0 until readIntent runs, and readIntent uses 1
	 * when the intent has no "data" extra.
	 */
	private int liveType;

	public ForeshowListPresenter() {
	}

	public void attachView(VideoListView view) {
		this.view = view;
		foreshowApi = new DiscoveryApi();
		appointmentApi = new UserCenterApi();
	}

	public void detachView() {
		view = null;
	}

	public void loadFirstPage() {
		loadData(0);
	}

	public void loadMore() {
		if (noMoreData || loading) {
			return;
		}
		view.setFooterText(AppHelper.getString(R.string.loading));
		// The offset is the number of courses the view held after the last non-empty page. For
		// example, 20 shown gives skip 20. Before any such page, it is 0.
		int skip = foreshowList == null ? 0 : foreshowList.size();
		loadData(skip);
	}

	public void readIntent(Intent intent) {
		liveType = intent.getIntExtra("data", 1);
		if (liveType == ForeshowMultiLiveActivity.MODE_ONE) {
			view.setPageTitle(AppHelper.getString(R.string.live_foreshow_txt));
		} else {
			view.setPageTitle(AppHelper.getString(R.string.live_my_appointments));
		}
	}
	
	/**
	 * Sets loading before the request. Every result path clears it, including a null page and an
	 * error, so loadMore is blocked only while a request is out.
	 */
	private void loadData(int skip) {
		loading = true;
		(liveType == ForeshowMultiLiveActivity.MODE_ONE ? foreshowApi.getPreviewList(skip) : appointmentApi.loadSubscribeList(skip))
				.observeOn(RxSchedulers.mainThread()).subscribe(new Action1() {
			@Override
			public void call(Object foreshowBOs) {
				activityDataFailure(skip, (List<ForeshowCourse>) foreshowBOs);
			}
		}, new Action1() {
			@Override
			public void call(Object throwable) {
				activityDataError((Throwable) throwable, skip);
			}
		});
	}
	
	/**
	 * Receives each successful result. skip 0 means the first page.
	 */
	private void activityDataFailure ( int skip, List<ForeshowCourse> foreshowBOs) {
		if (view == null) {
			return;
		}
		view.dismissLoading();
		// A null page leaves noMoreData as it was, so a later loadMore asks for the same offset
		// again.
		if (foreshowBOs == null) {
			if (skip == 0) {
				view.setEmptyVisibility(View.VISIBLE);
			}
			loading = false;
			return;
		}
		Logger.debug("foreshowBOs:" + foreshowBOs.toString());
		view.setErrorVisibility(View.GONE);
		if (foreshowBOs.size() == 0) {
			noMoreData = true;
			if (skip == 0) {
				view.setEmptyVisibility(View.VISIBLE);
			} else {
				noMoreData = true;
				view.setFooterText(AppHelper.getString(R.string.live_no_more_datas));
			}
		}  else {
			if (skip == 0) {
				view.clearItems();
			}
			view.setVideos(foreshowBOs);
			foreshowList = view.getCourseList();
			// Fewer than 10 items ends paging. For example, a page of 7 sets noMoreData, while a
			// page of 10 keeps it false.
			if (foreshowBOs.size() < 10) {
				noMoreData = true;
				view.setFooterText(AppHelper.getString(R.string.live_no_more_datas));
			} else {
				noMoreData = false;
				view.setFooterText(AppHelper.getString(R.string.live_load_done));
			}
			view.setFooterVisibility(View.VISIBLE);
			view.finishLoading();
			view.setEmptyVisibility(View.GONE);
		}
		loading = false;
	}
	
	private void activityDataError ( Throwable throwable, int skip) {
		if (view == null) {
			return;
		}
		view.dismissLoading();
		Logger.debug("获取预告直播课列表失败：" + throwable.toString());
		view.showToast("获取数据失败，请检查网络");
		// foreshowList stays null until a non-empty page has been delivered. With nothing shown
		// yet, the error goes to setErrorVisibility(View.VISIBLE); otherwise it goes to the footer title.
		if (foreshowList == null) {
			view.setErrorVisibility(View.VISIBLE);
		} else {
			view.setFooterText(AppHelper.getString(R.string.live_loading_error_check));
		}
		// Only a first-page failure calls refreshFailed. noMoreData is left unchanged, so a failed
		// load-more can be retried at the same offset.
		if (skip == 0) {
			view.refreshFailed();
		}
		loading = false;
	}
}
