/*
 * Loads a teacher's online count and detail for the uid that a UserCardView supplies. Detail
 * results are saved to UserInfoCache, and a failed detail request falls back to that cache.
 */
package unnamed;

import rx.functions.Action1;

/**
 *	老师信息
 */
public class TeacherOnlinePresenter {
    private UserInfoApi teacherApi;
    private UserCardView view;

    public TeacherOnlinePresenter() {
    }
    
    public void detachView() {
        view = null;
    }

    public void attachView(UserCardView view) {
        this.view = view;
        teacherApi = new UserInfoApi();
    }

    /**
     *	查询老师在线状态
     *
     */
    public void loadOnlineStatus() {
        if (view != null) {
        	// Action1 hands over Object, so call casts it. A non-Integer count throws
        	// ClassCastException. success and failure are plain helpers, not overrides.
        	teacherApi.getOnlineStatus(view.getUid()).observeOn(RxSchedulers.mainThread()).compose(view.bindUntilDestroy()).subscribe(new Action1() {
				
				public void success(Integer onlineCount) {
					if (view != null) {
                		view.setOnlineStatus(onlineCount);
                	}
				}

				@Override
				public void call(Object t) {
					success((Integer) t);
				}
        		
        	}, new Action1() {
				
				public void failure(Throwable throwable) {
					AppLog.logError("获取老师在线状态失败");
				}

				@Override
				public void call(Object t) {
					failure((Throwable) t);
				}
			});
        }
    }

    /**
     * Unlike loadOnlineStatus, this has no attached-view check, so it must run after attachView
     * and before detachView.
     */
    public void loadTeacherInfo() {
    	teacherApi.getUserDetailById(view.getUid()).observeOn(RxSchedulers.mainThread()).compose(view.bindUntilDestroy()).subscribe(new SimpleSubscriber<UserInfoEntity>() {

			@Override
			public void onCompleted() {
				Logger.info(" *** onCompleted() *** ");
			}

			@Override
			public void onNext(final UserInfoEntity userInfo) {
				// Caching happens before the view check, so a result that arrives after detachView
				// still updates UserInfoCache.
				UserInfoCache.saveUserInfo(userInfo);
				if (view != null) {
            		view.setUserData(userInfo);
            	}
			}

			@Override
			public void onError(Throwable e) {
				Logger.info(" *** onError() e *** " + e);
				if (view != null) {
					// Reads the cache for the same uid. When nothing is cached, the view is left
					// untouched.
					UserInfoEntity cache = UserInfoCache.getUserInfo(view.getUid());
					if (cache != null) {
						view.setUserData(cache);
					}
            	}
			}
		});
	}
}
