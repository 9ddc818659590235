/*
 * Loads a teacher's simple profile, a share link and pages of favorited records for a
 * FavoritesView, and hands each result back to that view. attachView must run first, because it
 * stores the view and creates the three API clients that every load method calls. Each request
 * reads its parameters (uid, record id, type, page size, last create time) from the view at the
 * moment it is made. Every subscription is observed on the main thread and tied to
 * view.bindUntilDestroy(). Non-empty record lists take a detour through parseAndDeliverFavorites,
 * which fills each record's favoritesItemBO off the main thread before the list reaches the view.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.cyvaza.android.lib.async.AsyncTask;

import java.util.List;

public class FavoritesPresenter {
	/**
	 * Supplies both the request parameters and the display callbacks. Every load method
	 * dereferences it while building its request, so it must be set before any load runs.
	 */
	private FavoritesView view;
	private UserInfoApi userApi;
	private UserCenterApi profileRepository;

	private ShareApi shareApi;

	public void attachView(FavoritesView view) {
		this.view = view;
		userApi = new UserInfoApi();
		profileRepository = new UserCenterApi();
		shareApi = new ShareApi();
	}

	public void loadUserInfo() {
		// Only onNext reaches the view; a failed request is only logged and the view is left
		// unchanged.
		userApi.getSimpleUser(view.getTeacherUid()).observeOn(RxSchedulers.mainThread()).compose(view.bindUntilDestroy()).subscribe(new SimpleSubscriber<UserInfoEntity>() {
			@Override
			public void onCompleted() {
				Logger.logInfo(" *** onCompleted() *** ");
			}

			@Override
			public void onNext(UserInfoEntity userInfoEntity) {
				if (view != null) {
					view.showUserInfo(userInfoEntity);
				}
			}

			@Override
			public void onError(Throwable e) {
				Logger.logInfo(" *** onError() e *** " + e);
			}
		});
	}

	public void loadShareLiveUrl() {
		shareApi.shareCourseware(view.getRecordId(), view.getType()).observeOn(RxSchedulers.mainThread()).compose(view.bindUntilDestroy()).subscribe(new SimpleSubscriber<String>() {
			@Override
			public void onCompleted() {
				Logger.logInfo(" getShareLiveUrl *** onCompleted() *** ");
			}

			@Override
			public void onNext(String url) {
				if (view != null) {
					view.showShareUrl(url);
				}
			}

			@Override
			public void onError(Throwable e) {
				Logger.logInfo(" getShareLiveUrl *** onError() *** e = " + e);
			}
		});
	}

	/**
	 * 最新收藏记录
	 */
	public void loadFavorites() {
		// Sends the same request as loadFavoritesPage. The two differ only in the failure code
		// passed to showLoadFailure (1 here, 0 there) and in which view method receives the list.
		profileRepository.loadCoursewareList(view.getType(), view.getRecordId(), view.getPageSize()).observeOn(RxSchedulers.mainThread()).compose(view.bindUntilDestroy()).subscribe(new SimpleSubscriber<List<FavoritesRecord>>() {
			@Override
			public void onCompleted() {
				Logger.logInfo(" 111 *** onCompleted() *** ");
			}

			@Override
			public void onError(Throwable e) {
				Logger.logInfo(" 111 *** onError() *** e = " + e);
				if (view != null) {
					view.showLoadFailure(1);
				}
			}

			@Override
			public void onNext(List<FavoritesRecord> data) {
				if (view != null) {
					if (data != null && data.size() > 0) {
						parseAndDeliverFavorites(data, true, false);
					} else {
						// A null or empty result skips parsing and goes straight to the view, so
						// showFavoritesList must accept null.
						view.showFavoritesList(data);
					}
				}
			}
		});
	}

	public void loadFavoritesPage() {
		profileRepository.loadCoursewareList(view.getType(), view.getRecordId(), view.getPageSize()).observeOn(RxSchedulers.mainThread()).compose(view.bindUntilDestroy()).subscribe(new SimpleSubscriber<List<FavoritesRecord>>() {
			@Override
			public void onCompleted() {
				Logger.logInfo(" 222 *** onCompleted() *** ");
			}

			@Override
			public void onError(Throwable e) {
				Logger.logInfo(" 222 *** onError() *** e = " + e);
				if (view != null) {
					view.showLoadFailure(0);
				}
			}

			@Override
			public void onNext(List<FavoritesRecord> data) {
				if (view != null) {
					if (data != null && data.size() > 0) {
						parseAndDeliverFavorites(data, false, false);
					} else {
						view.showFavoritesPage(data);
					}
				}
			}
		});
	}

	/**
	 * The page after view.getLastCreateTime(), with failure code 2.
	 */
	public void loadFavoritesByStatus() {
		profileRepository.loadCoursewarePage(view.getType(), view.getRecordId(), view.getLastCreateTime(), view.getPageSize()).observeOn(RxSchedulers.mainThread()).compose(view.bindUntilDestroy()).subscribe(new SimpleSubscriber<List<FavoritesRecord>>() {
			@Override
			public void onCompleted() {
				Logger.logInfo(" 333 *** onCompleted() *** ");
			}

			@Override
			public void onError(Throwable e) {
				Logger.logInfo(" 333 *** onError() *** e = " + e);
				if (view != null) {
					view.showLoadFailure(2);
				}
			}

			@Override
			public void onNext(List<FavoritesRecord> data) {
				if (view != null) {
					if (data != null && data.size() > 0) {
						// isFavoritesList is false and isByStatus is true, so parsed results reach
						// showFavoritesByStatus, the same method as the empty-result branch below.
						parseAndDeliverFavorites(data, false, true);
					} else {
						view.showFavoritesByStatus(data);
					}
				}
			}
		});
	}

	/**
	 * Parses each record's content into a MomentRecord on a background task. A parse error is
	 * logged for that record and the loop goes on with the rest. finally always delivers
	 * the list through AppHelper.post. isFavoritesList takes precedence over isByStatus.
	 */
	private void parseAndDeliverFavorites(final List<FavoritesRecord> data, final boolean isFavoritesList, final boolean isByStatus) {
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				try {
					for (FavoritesRecord record : data) {
						try {
							// The parsed object is stored on the record itself, so the view
							// receives the same list instance the request produced. A record whose
							// content fails to parse keeps its favoritesItemBO as it was.
							record.favoritesItemBO = JSON.parseObject(record.content, MomentRecord.class);
						} catch (Throwable e) {
							Logger.logInfo(" ****** e = " + e);
						}
					}
				} catch (Throwable e) {
					// Catches anything thrown by the iteration itself, so the finally block still
					// runs and the view still gets the list.
					Logger.logInfo(" ****** e = " + e);
				} finally {
					AppHelper.post(new Runnable() {
						@Override
						public void run() {
							// The view is checked again here because this runs later than the
							// onNext that started the task.
							if (view != null) {
								if (isFavoritesList) {
									view.showFavoritesList(data);
								} else if (isByStatus) {
									view.showFavoritesByStatus(data);
								} else {
									view.showFavoritesPage(data);
								}
							}
						}
					});
				}
			}
		});
	}
}
