/*
 * Fetches the logged-in user's basic info and shows it on an attached OwnInfoView.
 */
package unnamed;

public class OwnInfoPresenter {
	private UserInfoView.OwnInfoView view;
	private UserInfoApi userApi = null;

	public OwnInfoPresenter() {
	}

	public void attachView(UserInfoView.OwnInfoView view) {
		this.view = view;
		userApi = new UserInfoApi();
	}

	public void detachView() {
		view = null;
	}

	public void loadUserInfo() {
		userApi.getSimpleUser(CurrentUser.getLoginUid()).observeOn(RxSchedulers.mainThread()).compose(view.bindUntilDestroy()).subscribe(new SimpleSubscriber<UserInfoEntity>() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onNext(final UserInfoEntity info) {

			    if (view != null) {
			        view.showUserInfo(info);
			    }
			}
			// Failures are dropped; the view gets no call and keeps whatever it showed before.
			@Override
			public void onError(Throwable e) {

			}
		});
	}

}
