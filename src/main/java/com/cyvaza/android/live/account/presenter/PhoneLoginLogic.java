/*
 * Backs the phone-number login screen. It toggles the submit button, opens the agreement and
 * country pages, requests an SMS code, and submits the login, then routes to RecommendActivity or
 * MainActivity based on the response. A one-minute resend countdown is rebuilt from a send
 * timestamp kept in shared preferences. The timer it starts is held in mTimer so that timerCancel
 * can stop it when the screen closes. The country, dialing code and phone number shown on screen
 * are restored from preferences, where ChooseCountryLogic writes the first two.
 */
package com.cyvaza.android.live.account.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvaza.android.core.util.AppUtils;
import com.cyvaza.android.core.util.HttpUtils;
import com.cyvaza.android.core.util.SharedPreferencesUtils;
import com.cyvaza.android.core.util.ToastUtils;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.account.activity.AgreementActivity;
import com.cyvaza.android.live.account.activity.RecommendActivity;
import com.cyvaza.android.live.account.model.GsonLogin;
import com.cyvaza.android.live.common.activity.ChooseCountryActivity;
import com.cyvaza.android.live.common.constant.CommonConstants;
import com.cyvaza.android.live.common.model.GsonDefault;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.main.activity.MainActivity;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import org.xutils.http.RequestParams;

public class PhoneLoginLogic{
	/**
	 * Set only while a countdown runs, and cleared again on finish or cancel.
	 */
	private CountDownTimer mTimer;

	/**
	 * 手机登录界面的点击左上方返回箭头后返回操作
	 */
	public void returnLast(){
		Runtime runtime = Runtime.getRuntime();
		try {
			// Spawns a shell "input keyevent" command that injects a system back key; if the
			// command cannot be launched, the error is only printed.
			runtime.exec("input keyevent " + KeyEvent.KEYCODE_BACK);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据编辑框内是否有文字来动态设置按钮是否灰色还是高亮，可用与不可用
	 */
	public void setEnable(Editable s,View view){
		if(s.length() > 0){
			view.setEnabled(true);
		}else {
			view.setEnabled(false);
		}
	}

	/**
	 * 跳转至隐私协议界面
	 */
	public void startAgreement(Activity activity){
		Intent intent = new Intent(AppUtils.getAppCtx(), AgreementActivity.class);
		Locale l = Locale.getDefault();
		String language = l.getLanguage();
		String country = l.getCountry().toLowerCase();
		// Picks one of three pages by the default locale: Chinese with country CN, Chinese with
		// any other country, and every other language. The country is lowercased first so that
		// "CN" matches "cn".
		if ( "zh".equals(language) ){
			if ( "cn".equals(country) ){
				intent.putExtra("webView","http://res.vendor.example/live/resource/system/protocol.html");
			}else{
				intent.putExtra("webView","http://res.vendor.example/live/resource/system/protocol-ft.html");
			}
		} else {
			intent.putExtra("webView","http://res.vendor.example/live/resource/system/protocol-en.html");
		}
		activity.startActivity(intent);
	}

	/**
	 * 点击国家后跳转至选择国家的界面,就是ChooseCountryActivity
	 * 可以由requestCode 0来判断返回了
	 */
	public void startChooseCountry(Activity activity){
		Intent intent = new Intent(AppUtils.getAppCtx(), ChooseCountryActivity.class);
		activity.startActivityForResult(intent,0);
	}

	/**
	 * 点击发送验证码后发起网络请求，发送验证码
	 */
	public void sendCode(Activity activity, String number, String nationCode){
		RequestParams params = new RequestParams(CommonConstants.Url.HOST + "/v2/account/login/sendLoginAuthCode");
		params.addBodyParameter("phone", number);
		// The dialing code is sent without its first character, so "+86" goes out as "86".
		params.addBodyParameter("nation_code", getNationCode(nationCode));
		HttpUtils.getDataFromNetwork(activity, params, GsonDefault.class, new HttpUtils.ParamsCallBack<GsonDefault>() {
			@Override
			public void getDataSuccess(GsonDefault result) {
				// Codes 0, 103, 104 and 201 each show their own toast, and any other code is
				// ignored silently. This method does not call saveSendCodeTime.
				switch (result.getCode()) {
					case 0:
						ToastUtils.mtoast(AppUtils.getString(R.string.live_send_success));
						break;
					case 103:
						ToastUtils.mtoast(AppUtils.getString(R.string.live_frequent_send));
						break;
					case 104:
						ToastUtils.mtoast(AppUtils.getString(R.string.live_failure_send));
						break;
					case 201:
						ToastUtils.mtoast(AppUtils.getString(R.string.live_wrong_format_number));
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * 发网络请求，登录
	 */
	public void login(String nationCode, String number, String msgCode, final Activity activity){
		RequestParams params = new RequestParams(CommonConstants.Url.HOST + "/v2/account/login/submit");
		params.addBodyParameter("nation_code", getNationCode(nationCode));
		params.addBodyParameter("phone", number);
		params.addBodyParameter("auth_code", msgCode);
		params.addBodyParameter("device_id", AppUtils.getDeviceId());
		HttpUtils.getDataFromNetwork(activity, params, GsonLogin.class, new HttpUtils.ParamsCallBack<GsonLogin>() {
			@Override
			public void getDataSuccess(GsonLogin result) {
				switch (result.getCode()) {
					case 0:
						// Uid and token are stored before the next activity starts.
						UserInfoUtils.saveUidAndToken(result.getContent());
						whichActivityStart(result, activity);
						break;
					case 101:
						ToastUtils.mtoast(activity.getString(R.string.live_wrong_code));
						break;
					case 102:
						ToastUtils.mtoast(activity.getString(R.string.live_disabled_code));
						break;
					// Any other response code leaves the user on this screen with no message.
					default:
						break;
				}
			}
		});
	}


	private void whichActivityStart(GsonLogin result,Activity activity){
		List<GsonLogin.ContentEntity.RecommendTeacherEntity> recommendTeacher = result.getContent().getRecommendTeacher();
		GsonLogin.ContentEntity content = result.getContent();
		// A null list opens MainActivity; any non-null list, even an empty one, opens the
		// batch-follow screen.
		if(recommendTeacher == null){
			startMain(activity);
		}else{
			startRecommend(content, activity);
		}
	}

	/**
	 * 跳转至批量关注的界面，并传递数据
	 */
	public void startRecommend(GsonLogin.ContentEntity content,Activity activity){
		List<GsonLogin.ContentEntity.RecommendTeacherEntity> recommendTeacher = content.getRecommendTeacher();
		Intent intent = new Intent(AppUtils.getAppCtx(), RecommendActivity.class);
		// The cast requires the list's runtime class to be Serializable; otherwise it throws
		// ClassCastException.
		intent.putExtra("recommend", (Serializable)recommendTeacher);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * 跳转至主界面
	 */
	public void startMain(Activity activity){
		Intent intent = new Intent(AppUtils.getAppCtx(), MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * 获取没有加号的国家码
	 */
	public String getNationCode(String code){
		// Drops the first character, so "+852" becomes "852"; an empty code throws
		// StringIndexOutOfBoundsException.
		return code.substring(1);
	}

	/**
	 * 保存一下发送验证码的时间戳
	 */
	public void saveSendCodeTime(){
		// Stored under "sendTime", the key that isCountDownContinue compares against.
		SharedPreferencesUtils.putLong("sendTime", AppUtils.getTimestamp());
	}

	/**
	 * 获取保存的发送验证码的时间戳
	 */
	public long getSendCodeTime(){
		return SharedPreferencesUtils.getLong("sendTime");
	}

	/**
	 * 当从别的界面返回时，根据发送时间和当前时间判断倒计时是否应该执行
	 */
	public boolean isCountDownContinue(final TextView tv){
		boolean b = false;
		// The view is disabled before the check and stays disabled when false is returned.
		tv.setEnabled(false);
		long savedTime = getSendCodeTime();
		long currentTimeMillis = AppUtils.getTimestamp();
		long timePass = currentTimeMillis - savedTime;
		// Timestamps are treated as milliseconds. A code sent 20000 ms ago leaves 40000 ms, shown
		// as whole seconds counting down from about 40, and then onFinish re-enables the view.
		if(timePass <= 60 * 1000){
			long timerContinueTime = 60 * 1000 - timePass;
			mTimer = new CountDownTimer(timerContinueTime,1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					tv.setText(AppUtils.getString(R.string.live_sent) + (millisUntilFinished/1000));
				}

				@Override
				public void onFinish() {
					tv.setEnabled(true);
					tv.setText(AppUtils.getString(R.string.live_resend));
					// Clearing the field makes a later timerCancel a no-op.
					mTimer = null;
				}
			};
			mTimer.start();
			b = true;
		}
		return b;
	}

	/**
	 * 当界面finish时候，如果倒计时还没完成，需要让倒计时cancel
	 */
	public void timerCancel(){
		// The null check lets this be called whether or not a countdown is running.
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
	}


	/**
	 * 根据备份文件设置界面数据
	 */
	public void setInfo(TextView tvCountry,TextView tvCode,EditText etPhoneNumber){

		String country = SharedPreferencesUtils.getString("country");
		String code = SharedPreferencesUtils.getString("countryCode");
		String phoneNumber = SharedPreferencesUtils.getString("phoneNumber");

		// Empty saved values fall back to string resources for the country name and dialing code,
		// while the phone number is shown as stored.
		if(country.equals("")){
			country = AppUtils.getString(R.string.live_china);
		}

		tvCountry.setText(country);

		if(code.equals("")){
			code = AppUtils.getString(R.string.live_country_code);
		}
		tvCode.setText(code);
		etPhoneNumber.setText(phoneNumber);
	}

}
