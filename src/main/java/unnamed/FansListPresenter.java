/*
 * Drives a paged list of fans. attach binds a FansView and creates the UserCenterApi. init reads
 * the source type from the intent extra "data" and starts the first load, and refresh and loadMore
 * call loadFeed with a cursor, where -1 means the first page. Each non-empty page stores its last
 * item's attention_time as the cursor for the next page. The loading and noMoreData flags stop
 * loadMore while a request is running or after the end, and the callbacks check view for null
 * because detach may clear it before a response arrives.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CenterActivityV3;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;

import java.io.IOException;
import java.util.List;
import rx.functions.Action1;

public class FansListPresenter {

	/**
	 * Last non-empty page received; the error handler shows the error view only while this is
	 * still null, that is, before any page has loaded.
	 */
	private List<AttentionFanItem> items;
	private UserCenterApi service;
	private String sourceType;
	private FansView view;
	/**
	 * True when the list belongs to the logged-in user; only then is the server's read_status
	 * kept, and other users' lists mark every item as read.
	 */
	private boolean isSelf;
	private boolean noMoreData;
	/**
	 * Cursor for the next page; the starting value -1 requests the first page and makes loadFeed
	 * clear the list before adding items.
	 */
	private long cursorTime = -1;
	private boolean loading;

	public void detach() {
		view = null;
	}

	public void openItem(final int pisition) {
		// The item is opened only after the server accepts the read mark; on failure nothing opens
		// and two toasts are shown instead.
		final AttentionFanItem item = view.getItem(pisition);
		if (item == null)
			return;
		service.markFanRead(item.uid)
				.compose(RxSchedulers.applySchedulers())
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void o) {
						if (view != null) {
							item.read_status = 1;
							view.notifyListChanged();
							// The user's own uid opens the own center screen rather than the
							// public user info screen.
							if (item.uid == CurrentUser.getLoginUid()) {
								CenterActivityV3.startCenterActivity(view.getContext());
							} else {
								LiveUserInfoActivity.open(view.getContext(), item.uid);
							}
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						if (view != null) {
							view.showLongToast("\u53d8\u66f4\u5df2\u8bfb\u5931\u8d25");
							view.showToast(R.string.live_request_network_failed);
						}
					}
				});
	}


	public void loadFeed(final long cursor) {
		loading = true;
		service.loadFansList(sourceType, cursor)
				.compose(RxSchedulers.applySchedulers())
				.compose(view.bindUntilDestroy())
				.subscribe(new Action1<List<AttentionFanItem>>() {
					@Override
					public void call(List<AttentionFanItem> items) {
						if (view == null)
							return;
						view.dismissLoading();
						view.setErrorViewVisibility(View.GONE);
						if (items != null && items.size() != 0) {
							FansListPresenter.this.items = items;
							Logger.log(items.toString());
							view.showEmptyView(false);
							// Example: a page whose last item has attention_time 1500 makes the
							// next loadMore request cursor 1500.
							cursorTime = items.get(items.size() - 1).attention_time;

							if (!isSelf) {
								for (int i = 0; i < items.size(); i++) {
									items.get(i).read_status = 1;
								}
							}

							// Only a first-page load replaces the list; later pages append to it.
							if (cursor == -1)
								view.clearItems();
							view.addItems(items);
							view.onItemsLoaded();

							// A page shorter than 20 items counts as the last one: 13 items set
							// noMoreData, so loadMore stops sending requests.
							if (items.size() < Integer.valueOf("20")) {
								noMoreData = true;
								view.setFooterText(AppHelper.getString(R.string.live_no_more_datas));
							} else {
								noMoreData = false;
								view.setFooterText(AppHelper.getString(R.string.live_load_done));
							}
							view.showFooter();
						} else if (cursor == -1){
							view.showEmptyView(true);
						} else {
							noMoreData = true;
							view.setFooterText(AppHelper.getString(R.string.live_no_more_datas));
						}
						loading = false;
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable e) {
						if (view == null)
							return;
						view.dismissLoading();
						Logger.logError(e + "");
						// A failed later page changes only the footer and leaves cursorTime as it
						// was, so the next loadMore asks for the same page again.
						if (cursor == -1) {
							view.onFirstLoadFailed();
						} else {
							view.setFooterText(AppHelper.getString(R.string.live_loading_error_check));
						}

						if (items == null) {
							view.setErrorViewVisibility(View.VISIBLE);
						}

						if (e instanceof IOException) {
							view.showToast(R.string.live_network_error_check);
						}

						loading = false;
					}
				});
	}


	public void attach(FansView view) {
		this.view = view;
		this.service = new UserCenterApi();
	}



	public void refresh() {
		loadFeed(-1);
	}

	public void loadMore() {
		// Ignored while a request is running or after the last page, which prevents duplicate or
		// useless requests when scrolling.
		if (!noMoreData && !loading) {
			view.setFooterText(AppHelper.getString(R.string.loading));
			loadFeed(cursorTime);
		}
	}

	public void init() {
		// Must run after attach because it reads the intent through view; the extra is compared
		// with the logged-in uid string, so a missing extra throws a NullPointerException here.
		sourceType = view.getIntent().getStringExtra("data");
		isSelf = sourceType.equals(CurrentUser.getLoginUidString());
		if (!isSelf) {
			view.setTitleText(view.getContext().getString(R.string.live_fans));
		} else {
			view.setResult(Activity.RESULT_OK);
		}
		// On a fresh presenter cursorTime is still -1, so this loads the first page.
		loadFeed(cursorTime);
	}

}
