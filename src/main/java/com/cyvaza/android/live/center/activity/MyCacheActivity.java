/*
 * Lists the courses cached by the CourseCacheManager singleton in a swipe list where each row
 * reveals a delete action, and shows mNev as an empty state whenever the course count is zero.
 * Tapping a row acts on the course's download state: a finished course plays and is reported as
 * watched, an errored or video-finished course restarts, a started course stops, stopped and
 * network-related states are enqueued, and a waiting course is marked failed. The row's view
 * holder is passed along with the course to the manager calls. hideLoadingDialog creates the
 * presenter, empty view, menu creator and adapter, so it must run before setupListeners, which
 * uses the adapter and cacheManager.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.lib.swipemenulistview.SwipeMenuListView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.adapter.MyCacheAdapter;
import com.cyvaza.android.live.main.activity.VideoPlayerActivity;
import com.cyvaza.android.live.main.view.NetErrorView;

import unnamed.UserCenterApi;
import unnamed.CourseCacheManager;
import unnamed.CacheInfo;
import unnamed.DensityUtil;
import unnamed.EmptyView;
import unnamed.ItemGroup;
import unnamed.Logger;
import unnamed.OnGroupSelectListener;
import unnamed.SessionPresenter;
import unnamed.TabItem;

/**
 * 我的缓存
 */
public class MyCacheActivity extends CoreActivity implements EmptyView {

	@BindView(R.id.lv)
	SwipeMenuListView mLv;
	@BindView(R.id.nev)
	NetErrorView mNev;
	private SessionPresenter presenter;
	private MyCacheAdapter adapter;
	private CourseCacheManager cacheManager;


	private void hideLoadingDialog() {
		presenter = new SessionPresenter();
		presenter.attachView(this);

		// The empty-state view is reused with only a title and no button.
		mNev.setTitleText(R.string.live_no_cached_lessons);
		mNev.setButtonVisibility(View.GONE);
		cacheManager = CourseCacheManager.getInstance();
		int courseNumber = cacheManager.getCourseCount();

		// The same zero check is repeated after every delete, so removing the last course shows
		// the empty state.
		if (courseNumber == 0) {
			mNev.setVisibility(View.VISIBLE);
		} else {
			mNev.setVisibility(View.GONE);
		}
		// Adds one delete item, with a red background and a localised title, to each menu group it
		// is handed.
		OnGroupSelectListener menuCreator = new OnGroupSelectListener() {
			@Override
			public void onGroupSelected(ItemGroup group) {
				TabItem deleteTab = new TabItem(
						getContext());
				deleteTab.setSelectedIcon(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// The 80 dp offset is converted to pixels for the current screen density.
				deleteTab.setOffsetX(DensityUtil.dpToPx(getContext(),80));
				deleteTab.setTitle(getResources().getString(R.string.live_delete));
				deleteTab.setWidth(getResources().getColor(R.color.white));
				deleteTab.setHeight(18);
				group.addItem(deleteTab);
			}
		};

		mLv.setMenuCreator(menuCreator);
		adapter = new MyCacheAdapter(this);
		mLv.setAdapter(adapter);
	}

	private void setupListeners() {
		// The index argument is not checked, so a click on any item in the menu deletes the row's
		// course; the creator adds only one item.
		mLv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, ItemGroup menu,
			                            int index) {
				CacheInfo cacheItem = adapter.getCacheItem(position);
				CourseCacheManager.getInstance().deleteCourse(cacheItem);
				// Redraws the list after the course has been removed from the cache manager.
				adapter.notifyDataSetChanged();

				int courseNumber = CourseCacheManager.getInstance().getCourseCount();
				if (courseNumber == 0) {
					mNev.setVisibility(View.VISIBLE);
				} else {
					mNev.setVisibility(View.GONE);
				}
			}
		});

		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				CacheInfo cacheItem = adapter.getCacheItem(position);
				// The row view's tag is cast to CacheItemViewHolder, so every row the adapter
				// creates must carry that holder as its tag.
				final MyCacheAdapter.CacheItemViewHolder holder=(MyCacheAdapter.CacheItemViewHolder)view.getTag();
				// download states: 0 wait, 1 started, 2 video finished, 3 finished, 4 stopped,
				// 5 error, 6-8 network, 9 disconnected
				switch (cacheItem.getDownloadState()) {
					// Finished: play the cached course, then report it as watched through
					// UserCenterApi using its course id.
					case 3:
						Logger.debug("FinishState"
								+ cacheItem.getCourse_title());
                        VideoPlayerActivity.startCacheCourse(cacheItem);
                        UserCenterApi api=new UserCenterApi();
                        api.markPlaybackWatched(cacheItem.getCourse_id());
						break;

					case 5:
						Logger.debug("errorState"
								+ cacheItem.getCourse_title());
                        // Set to 1 before restarting. Traced over three taps: tap in state 5 sets
                        // 1 and starts; the next tap sees 1, sets 4 and stops; the one after sees
                        // 4 and enqueues.
                        cacheItem.setDownloadState(1);
                        cacheManager.startCourse(cacheItem,holder);
                        break;
					case 1:
						Logger.debug("startedState"
								+ cacheItem.getCourse_title());
                        cacheItem.setDownloadState(4);
                        cacheManager.stopCourse(cacheItem);
						break;
					case 4:
						Logger.debug("stopState"
								+ cacheItem.getCourse_title());
                        // Unlike cases 5 and 1, this case leaves the state unchanged and only
                        // enqueues.
                        cacheManager.enqueueCourse(cacheItem,holder);
                        break;
					case 0:
						Logger.debug("waitState"
								+ cacheItem.getCourse_title());
                        // Tapping a waiting course marks it failed rather than starting it.
                        cacheManager.markCourseFailed(cacheItem,holder);
						break;
					// Network states 6 to 8 and the disconnected state 9 are treated the same as
					// stopped: the course is re-enqueued.
					case 6:
					case 7:
					case 8:
						Logger.debug("NetState"
								+ cacheItem.getCourse_title());
                        cacheManager.enqueueCourse(cacheItem,holder);
                        break;
					case 9:
						Logger.debug("Disconnet"
								+ cacheItem.getCourse_title());
                        cacheManager.enqueueCourse(cacheItem,holder);
                        break;
					case 2:
						Logger.debug("videoFinishState"
								+ cacheItem.getCourse_title());

                        // Video-finished restarts the course without changing its state first,
                        // unlike the error case. Any state outside 0 to 9 matches no case, so the
                        // tap does nothing.
                        cacheManager.startCourse(cacheItem,holder);
                        break;
				}
			}
		});
	}


	@Override
	public Context getContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_activity_my_cache);
		ButterKnife.bind(this);
		hideLoadingDialog();
		setupListeners();
	}


	@Override
	protected void onDestroy() {
		// Guarded in case onCreate failed before hideLoadingDialog created the presenter.
		if (presenter != null) {
			presenter.detach();
		}
		super.onDestroy();
	}

}
