/*
 * Loads owner info, notice status, billing info and a dynamic for a RoomInfoView, and lets the
 * user follow the owner. Each loader reads its ids from the view, delivers the result on the main
 * thread bound to the view's lifecycle, and checks view again before calling it. Owner info comes
 * from UserInfoCache first and goes to the network only on a cache miss.
 */
package unnamed;

import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.live.R;

public class UserInfoPresenter {
	private RoomInfoView view;
	private AttentionApi followApi;
	private UserInfoApi userApi;
	private CourseBillApi userLiveApi;
	private DynamicDetailApi userDynamicApi;

	public UserInfoPresenter() {
	}

	/**
	 * Creates all four APIs, so it must run before any loader.
	 */
	public void attachView(RoomInfoView view) {
		this.view = view;
		followApi = new AttentionApi();
		userApi = new UserInfoApi();
		userLiveApi = new CourseBillApi();
		userDynamicApi = new DynamicDetailApi();
	}

	public void detachView() {
		view = null;
	}

	public void loadUserInfo() {
		if (view == null) {
			return;
		}
		// A network result is shown but not written to UserInfoCache here, so every cache miss
		// fetches again.
		UserInfoEntity info = UserInfoCache.getUserInfo(view.getOwnerUid());
		// 加载本地缓存, 没有缓存时从网络获取
		if (info != null) {
			if (view != null) {
				view.setOwnerInfo(info);
			}
		} else if (view != null) {
			userApi.getSimpleUser(view.getOwnerUid()).observeOn(RxSchedulers.mainThread()).compose(view.bindUntilDestroy()).subscribe(new SimpleSubscriber<UserInfoEntity>() {

				@Override
				public void onCompleted() {
					Logger.info(" **** onCompleted() ");
				}

				@Override
				public void onNext(final UserInfoEntity info) {

					if (view != null) {
						view.setOwnerInfo(info);
					}
				}

				// Failures of this request, the notice request and the billing request are
				// ignored, leaving the view as it was.
				@Override
				public void onError(Throwable e) {

				}
			});

		}

	}

	public void loadTeacherProfile() {
		if (view != null) {
			userApi
					.getNoticeStatus(view.getOwnerUid())
					.observeOn(RxSchedulers.mainThread())
					.compose(view.bindUntilDestroy())
					.subscribe(new SimpleSubscriber<NoticeStatus>() {

						@Override
						public void onCompleted() {
						}

						@Override
						public void onNext(final NoticeStatus notice) {

							if (view != null) {
								view.setNoticeStatus(notice);
							}
						}

						@Override
						public void onError(Throwable e) {

						}
					});

		}
	}

	/**
	 * Has no attached-view check: getCourseId() and getBillType() are read from the view while
	 * building the request, so this needs an attached view.
	 */
	public void loadLiveRecords() {
		userLiveApi
				.getCourseBills(view.getCourseId(),
						view.getBillType())
				.observeOn(RxSchedulers.mainThread())
				.compose(view.bindUntilDestroy())
				.subscribe(new SimpleSubscriber<CourseBillingInfo>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onNext(final CourseBillingInfo banner) {

						if (view != null) {
							view.setBillingInfo(banner);
						}
					}

					@Override
					public void onError(Throwable e) {

					}
				});
	}

	/**
	 * Passes view.getCourseId() to getDynamicInfo. Like loadLiveRecords, it needs an attached
	 * view.
	 */
	public void loadUserDynamic() {
		userDynamicApi
				.getDynamicInfo(view.getCourseId())
				.observeOn(RxSchedulers.mainThread())
				.compose(view.bindUntilDestroy())
				.subscribe(new SimpleSubscriber<DynamicItem>() {

					@Override
					public void onCompleted() {
					}

					// Parsing runs on the main thread here and before the view check, so owner
					// must be non-null.
					@Override
					public void onNext(final DynamicItem owner) {
						//设置动态属性
						owner.imageMsgBO = MessageParser.parseImageMsg(owner.content);
						if (view != null) {
							view.setDynamic(owner);
						}
					}

					@Override
					public void onError(Throwable e) {
						Logger.info(" *** " + e);
					}
				});
	}

	public void follow() {
		if (view == null) {
			return;
		}
		// Sends the owner uid as a string. Unlike LiveFollowPresenter, success posts no event and
		// leaves the attention count unchanged.
		followApi.follow(String.valueOf(view.getOwnerUid())).observeOn(RxSchedulers.mainThread()).compose(view.bindUntilDestroy()).subscribe(new SimpleSubscriber<Void>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onNext(Void _void) {
				if (view != null) {
					view.showFollowResult(AppHelper.getString(R.string.live_living_follow_suc));
				}
			}

			@Override
			public void onError(Throwable e) {
				Logger.info(" ***** 关注失败 ***** " + e);
				// An HttpException is logged twice: once on the line above and once here.
				if (e instanceof HttpException) {
				    Logger.info(" ***** 关注失败 ***** " + (HttpException) e);
				}

				if (view != null) {
					view.showFollowResult(AppHelper.getString(R.string.live_living_follow_fir));
				}
			}
		});

	}
}
