/*
 * Lets the user pick a gender and saves it. selectMale and selectFemale set genderCode to 1 or 0
 * and genderName to the matching label, and switch the two check marks. saveGender sends the code,
 * stores it in CurrentUser on success, and returns the name to the caller as the "gender" extra.
 * restoreGender marks the current choice from CurrentUser's gender text.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cyvaza.android.live.R;
import rx.functions.Action1;

public class GenderPresenter {

	/**
	 * Starts at 0, the same code selectFemale uses, so saving before any selection sends "0" with
	 * a null genderName.
	 */
	int genderCode;
	String genderName;
	private GenderView view;
	private UserCenterApi service;

	public void detach() {
		view = null;
	}

	public void attach(GenderView view) {
		this.view = view;
		this.service = new UserCenterApi();
	}

	public void saveGender() {
		service.setGender(String.valueOf(genderCode))
				.compose(RxSchedulers.applySchedulers())
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						// Stored before the null check, so CurrentUser gets the new value even if
						// the screen was detached.
						CurrentUser.setGender(genderCode);
						if (view == null) return;
						Intent intent = new Intent();
						intent.putExtra("gender", genderName);
						view.setResult(Activity.RESULT_OK, intent);
						view.finish();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						Logger.log("\u4e0a\u4f20\u6027\u522b\u5931\u8d25\uff1a" + throwable.toString());
						if (view != null) view.showLongToast("");
					}
				});
	}

	public void restoreGender() {
		//获取性别,显示选择的性别
		String gender = CurrentUser.getGenderText();
		if (!TextUtils.isEmpty(gender)) {
			// Any non-empty text that does not equal the male label is shown as female.
			if (gender.equals(AppHelper.getString(R.string.live_male))) {
				view.setMaleSelectedVisibility(View.VISIBLE);
			} else {
				view.setFemaleSelectedVisibility(View.VISIBLE);
			}
		}
	}

	public void selectMale() {
		genderCode = 1;
		genderName = AppHelper.getString(R.string.live_male);
		view.setMaleSelectedVisibility(View.VISIBLE);
		view.setFemaleSelectedVisibility(View.INVISIBLE);
	}

	public void selectFemale() {
		genderCode = 0;
		genderName = AppHelper.getString(R.string.live_female);
		view.setFemaleSelectedVisibility(View.VISIBLE);
		view.setMaleSelectedVisibility(View.INVISIBLE);
	}

}
