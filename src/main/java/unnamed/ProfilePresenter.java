/*
 * Loads the grade configuration for the logged-in user's grade and hands it to the view; attach
 * must run first because it creates the UserCenterApi used here.
 */
package unnamed;

import rx.functions.Action1;

public class ProfilePresenter {

	private UserCenterApi service;
	private ProfileView view;

	public void detach() {
		view = null;
	}

	public void attach(ProfileView view) {
		this.view = view;
		this.service = new UserCenterApi();
	}


	public void loadProfile() {
		int grade = CurrentUser.getUserGrade();
		service.loadGradeConfig(grade)
				.compose(RxSchedulers.applySchedulers())
				.subscribe(new Action1<GradeConfig>() {
					@Override
					public void call(GradeConfig gradeConfig) {
						// A null config or a detached view is ignored, and failures are only
						// logged, so the view keeps what it showed before.
						if (gradeConfig != null && view != null) {
							view.setGradeConfig(gradeConfig);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						Logger.log("" + throwable.toString());
					}
				});
	}

}
