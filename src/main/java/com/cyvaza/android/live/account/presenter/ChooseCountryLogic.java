/*
 * Sends the tapped country and dialing code back to the calling activity and stores them in shared
 * preferences under "country" and "countryCode", the keys PhoneLoginLogic.setInfo reads back.
 */
package com.cyvaza.android.live.account.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvaza.android.core.util.SharedPreferencesUtils;
import com.cyvaza.android.live.account.view.ChooseCountryItemView;

public class ChooseCountryLogic {
	/**
	 * 单击一个条目后更新数据，并返回上级页面，重新显示
	 */
	public void returnData(View view, Activity activity){
		// The clicked view must be a ChooseCountryItemView, because its two text views supply the
		// values.
		ChooseCountryItemView cciv = (ChooseCountryItemView) view;
		Intent intent = new Intent();
		String country = cciv.mTvCountry.getText().toString();
		String code = cciv.mTvCode.getText().toString();
		intent.putExtra("country", country);
		intent.putExtra("countryCode", code);

		SharedPreferencesUtils.putString("country", country);
		SharedPreferencesUtils.putString("countryCode", code);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
