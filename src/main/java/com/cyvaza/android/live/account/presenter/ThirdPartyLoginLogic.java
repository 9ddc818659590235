/*
 * Logs in with a third-party platform account. The request carries the platform's user id, the
 * platform type, the device id, a timestamp and a token derived from them. Response code 0 saves
 * uid and token and opens MainActivity. Any other code starts registration through
 * ThirdPartyRegisterLogic and posts the register request it builds. If that response has content,
 * the credentials are saved and the batch-follow screen opens.
 */
package com.cyvaza.android.live.account.presenter;

import android.app.Activity;
import android.content.Intent;

import cn.sharesdk.framework.PlatformDb;

import com.cyvaza.android.core.util.AppUtils;
import com.cyvaza.android.core.util.HttpUtils;
import unnamed.Md5Util;
import com.cyvaza.android.live.account.model.GsonLogin;
import com.cyvaza.android.live.common.constant.CommonConstants;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.main.activity.MainActivity;

import org.xutils.http.RequestParams;

import timber.log.Timber;

public class ThirdPartyLoginLogic {
	/**
	 * Response code treated as an existing account; any other value triggers registration.
	 */
	private static final int REGISTERED      = 0;
	private ThirdPartyRegisterLogic mThirdPartyRegisterLogic;

	public ThirdPartyLoginLogic(){
		mThirdPartyRegisterLogic = new ThirdPartyRegisterLogic();
	}

	/**
	 * 三方平台的登录提交用户的唯一标识openId,三方平台类型,设备号,时间戳和令牌
	 */
	public RequestParams getLoginParams(PlatformDb db, int platformType){
		RequestParams params = new RequestParams(CommonConstants.Url.HOST + "/account/login/otherSubmit");
		String userId = db.getUserId();
		params.addBodyParameter("open_id", userId);
		params.addBodyParameter("platform_type", platformType+"");
		params.addBodyParameter("device_id", AppUtils.getDeviceId());

		long currentTimestamp = AppUtils.getTimestamp();
		// The timestamp is sent as guest_key and is also hashed into key_token, so both must come
		// from the same value.
		params.addBodyParameter("guest_key", currentTimestamp + "");
		params.addBodyParameter("key_token", getTeyToken(userId, platformType,currentTimestamp));
		return params;
	}

	/**
	 * 提交数据，请求网络，登录操作
	 */
	public void requestLogin(final PlatformDb db, final int platformType, final Activity activity){
		final RequestParams params = getLoginParams(db, platformType);
		HttpUtils.getDataFromNetwork(activity, params, GsonLogin.class, new HttpUtils.ParamsCallBack<GsonLogin>() {
			@Override
			public void getDataSuccess(GsonLogin result) {
				Timber.d("" + result.getCode());
				Timber.d(result.getMsg());
				boolean registered = isRegistered(result);
				if(registered){//已经注册过，直接存储信息,开启MainActivity
					GsonLogin.ContentEntity content = result.getContent();
					UserInfoUtils.saveUidAndToken(content);
					Intent intent = new Intent(AppUtils.getAppCtx(), MainActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}else{//未注册过，先注册，然后保存数据，跳转至批量关注界面
					// Registration may first download the avatar, so the register request is
					// posted from the params callback rather than directly here.
					mThirdPartyRegisterLogic.getRegisterParams(activity, db, platformType, new ThirdPartyRegisterLogic.ParamsCallBack() {
						@Override
						public void getParamsSuccess(RequestParams params) {
							HttpUtils.getDataFromNetwork(activity, params, GsonLogin.class, new HttpUtils.ParamsCallBack<GsonLogin>() {
								@Override
								public void getDataSuccess(GsonLogin result) {
									GsonLogin.ContentEntity content = result.getContent();
									// A register response without content is only logged, and the
									// user stays on the current screen.
									if (content == null) {
										Timber.d(result.getMsg());
										return;
									}
									UserInfoUtils.saveUidAndToken(content);
									mThirdPartyRegisterLogic.startRecommend(content , activity);
								}
							});

						}
					});
				}
			}
		});
	}

	/**
	 * 根据三方平台用户的唯一标识,平台类型，时间戳，获得一个令牌。
	 */
	public String getTeyToken(String openId, int platformType,long currentTimestamp){
		String deviceId = AppUtils.getDeviceId();
		// Two-level MD5. The inner hash covers timestamp, openId, platformType and deviceId
		// concatenated in that order, so 1000, "abc", 2 and "d" hash the string "1000abc2d". The
		// outer hash covers a fixed literal prefix followed by that inner digest. Changing any
		// part or their order changes the token.
		return Md5Util.md5("\u3d58\u6dfc\u6c9d\u6c34" + Md5Util.md5(currentTimestamp + openId + platformType + deviceId));
	}

	/**
	 * 根据服务器返回的code判断是否已经注册过了
	 */
	public boolean isRegistered(GsonLogin result){
		boolean isRegistered = false;
		if(result.getCode()== REGISTERED){
			isRegistered = true;
		}
		return isRegistered;
	}
}
