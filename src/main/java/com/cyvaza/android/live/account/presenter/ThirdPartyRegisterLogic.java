/*
 * Builds the multipart registration request for a third-party account and returns it through
 * ParamsCallBack. Nickname and gender come from the platform's PlatformDb and are also stored in
 * preferences. When the platform gives an avatar URL, the image is downloaded first and attached
 * twice, at full size and scaled, before the callback fires. Otherwise the callback fires at once
 * with the text fields only.
 */
package com.cyvaza.android.live.account.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.sharesdk.framework.PlatformDb;

import com.cyvaza.android.core.util.AppUtils;
import com.cyvaza.android.core.util.BitmapUtils;
import com.cyvaza.android.core.util.HttpUtils;
import com.cyvaza.android.core.util.SharedPreferencesUtils;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.account.activity.RecommendActivity;
import com.cyvaza.android.live.account.model.GsonLogin;
import com.cyvaza.android.live.common.constant.CommonConstants;
import com.cyvaza.android.live.common.util.FileUploadUtils;
import com.cyvaza.android.live.common.util.UserInfoUtils;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.RequestParams;

public class ThirdPartyRegisterLogic {
	/**
	 * 根据db获取所有注册所需参数，通过paramsCallBack返回
	 */
	public void getRegisterParams(final Activity activity, final PlatformDb db, final int platformType, final ParamsCallBack paramsCallBack){
		final RequestParams params = new RequestParams(CommonConstants.Url.HOST + "/account/register/otherSubmit");
		// Multipart encoding is needed for the avatar file parts added later.
		params.setMultipart(true);
		params.addBodyParameter("open_id", db.getUserId());
		params.addBodyParameter("platform_type", platformType+"");
		params.addBodyParameter("device_id", AppUtils.getDeviceId());
		params.addBodyParameter("nickname", db.getUserName());
		params.addBodyParameter("gender", getIntGender(db) + "");

		// The preference keys use whatever uid UserInfoUtils holds at this moment. In the login
		// flow, the new account's uid is saved only after registration returns.
		SharedPreferencesUtils.putString(UserInfoUtils.getUid() + CommonConstants.Pref.NICKNAME, db.getUserName());
		SharedPreferencesUtils.putString(UserInfoUtils.getUid() + CommonConstants.Pref.GENDER, getStringGender(db));

		if(db.getUserIcon() != null){
			// The params callback is reached only from this download's success handler, so the
			// request is not handed back until the image bytes arrive.
			HttpUtils.getDataFromNetwork(activity, db.getUserIcon(),byte[].class, new HttpUtils.UrlCallBack<byte[]>() {
				@Override
				public void getDataSuccess(byte[] result, String url) {
					//获取两张图片的本地文件名
					String[] imgNames = FileUploadUtils.createImgNames();
					//两张图片的第一张是原始大小的图
					params.addBodyParameter("avatar", imgNames[0]);//avatar

					// Each image is added as a files, types and filenames triple under repeated
					// keys: the original first under imgNames[0], the scaled copy second under
					// imgNames[1].
					params.addBodyParameter("files", result, "image/jpeg", imgNames[0]);
					params.addBodyParameter("types", "image");
					params.addBodyParameter("filenames", imgNames[0]);
					//生成缩小的图，作为第二张图上传
					Bitmap bitmap = BitmapUtils.getBitmap(result);
					Bitmap scaleBm = FileUploadUtils.getScaleBm(bitmap);
					params.addBodyParameter("files", BitmapUtils.getByteArray(scaleBm), "image/jpeg", imgNames[1]);
					params.addBodyParameter("types", "image");
					params.addBodyParameter("filenames", imgNames[1]);
					//通过接口回调返回网络请求参数
					paramsCallBack.getParamsSuccess(params);
				}});
		}else{
			paramsCallBack.getParamsSuccess(params);
		}
	}

	/**
	 * Opens RecommendActivity with the content's recommendation list under "recommend" and
	 * finishes the caller. The list must be Serializable at runtime for the cast to succeed.
	 */
	public void startRecommend(GsonLogin.ContentEntity content, Activity activity){
		List<GsonLogin.ContentEntity.RecommendTeacherEntity> recommendTeacher = content.getRecommendTeacher();
		Intent intent = new Intent(AppUtils.getAppCtx(), RecommendActivity.class);
		intent.putExtra("recommend", (Serializable)recommendTeacher);
		activity.startActivity(intent);
		activity.finish();
	}

	public int getIntGender(PlatformDb db){
		// "m" maps to 1; any other value, including null, maps to 0.
		return "m".equals(db.getUserGender())?1:0;
	}

	public String getStringGender(PlatformDb db){
		// Uses the same "m" test as getIntGender but returns the localized male or female label
		// that gets stored in preferences.
		return "m".equals(db.getUserGender())? AppUtils.getAppCtx().getString(R.string.live_male):AppUtils.getAppCtx().getString(R.string.live_female);
	}

	/**
	 * Lets getRegisterParams return its request asynchronously when an avatar must be downloaded
	 * first.
	 */
	public interface ParamsCallBack{
		void getParamsSuccess(RequestParams params);
	}
}
