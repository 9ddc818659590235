/*
 * Loads the signed-in user's profile into the edit screen and sends single-field edits back to the
 * server. getParams builds the request for the user's own basic info. When the caller has the
 * parsed response, setCommonContent and setTeacherContent copy its fields into PersonalDataItem
 * rows. They also cache some fields in SharedPreferences under keys that start with the uid, and
 * the gender, introduction and label screens read those keys back. Avatar, birthday and
 * nationality edits each post to the same modify endpoint through HttpUtils.
 */
package com.cyvaza.android.live.center.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.android.core.util.AppUtils;
import com.cyvaza.android.core.util.BitmapUtils;
import com.cyvaza.android.core.util.DateUtils;
import com.cyvaza.android.core.util.HttpUtils;
import com.cyvaza.android.core.util.SharedPreferencesUtils;
import com.cyvaza.android.lib.pickerview.TimePickerView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.EditActivity;
import com.cyvaza.android.live.center.constant.CenterConstants;
import com.cyvaza.android.live.center.model.GsonSingleUserInfo;
import com.cyvaza.android.live.common.constant.CommonConstants;
import com.cyvaza.android.live.common.model.GsonDefault;
import com.cyvaza.android.live.common.util.FileDownloadUtils;
import com.cyvaza.android.live.common.util.FileUploadUtils;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.common.view.PersonalDataItem;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.xutils.http.RequestParams;

/**
 * 老师、用户信息编辑 逻辑处理类
 */
public class EditLogic {

	/**
	 * 获取用户信息的参数——使用自己的uid访问自己的信息
	 * @return
	 */
	public RequestParams getParams(){
		// target_uid is the current user's own uid, so the response describes the signed-in user
		// rather than someone else.
		RequestParams params = UserInfoUtils.getDefaultParams(CommonConstants.Url.HOST + "/account/info/getBasic");
		params.addBodyParameter("target_uid", "" + UserInfoUtils.getUid());
		return params;
	}

	/**
	 * 设置老师信息
	 * @param content
	 */
	public void setTeacherContent(GsonSingleUserInfo.ContentEntity content, PersonalDataItem selfIntrduction, PersonalDataItem label,
									 PersonalDataItem teachingDirection, PersonalDataItem price){
		// Each block below runs only when its field is non-empty. A blank server value leaves the
		// row text and the cached value as they were.
		String introduce = content.getIntroduce();
		//个人介绍
		if (!TextUtils.isEmpty(introduce)) {
			selfIntrduction.setContent(introduce);
			// IntroduceLogic.setIntroduce reads this uid-prefixed key to prefill its editor.
			SharedPreferencesUtils.putString(UserInfoUtils.getUid() + CenterConstants.Pref.SELF_INTRODUCTION, introduce);
		}

		//个人标签
		String sLable = content.getLabel();
		if (!TextUtils.isEmpty(sLable)) {
			// The row shows the getForamt form, but the raw comma-joined string is cached, because
			// LabelLogic splits the cached value on commas to preselect labels.
			label.setContent(UserInfoUtils.getForamt(sLable));
			SharedPreferencesUtils.putString(UserInfoUtils.getUid() + CenterConstants.Pref.LABEL, sLable);
		}

		//授课方向
		String direction = content.getTeaching_direction();
		if (!TextUtils.isEmpty(direction)) {
			teachingDirection.setContent(UserInfoUtils.getForamt(direction));
			SharedPreferencesUtils.putString(UserInfoUtils.getUid() + CenterConstants.Pref.TEACHING_DIRECTION, direction);
		}

		//价格
		price.setContent(getPriceString(content.getSinglelive_unit_price(), content.getMultilive_unit_price()));
	}

	/**
	 * 设置老师、用户公共信息
	 * @param content
	 */
	public void setCommonContent(GsonSingleUserInfo.ContentEntity content, PersonalDataItem avatar, PersonalDataItem nickname, PersonalDataItem gender,
								 PersonalDataItem age, PersonalDataItem location, PersonalDataItem nationality){
		//头像
		if(!TextUtils.isEmpty(content.getAvatar())) {
			avatar.setImg(FileDownloadUtils.getSmallAvatarUrl(content.getAvatar()));
		}
		//昵称
		String sNickName = content.getNickname();
		if (!TextUtils.isEmpty(sNickName)) {
			nickname.setContent(sNickName);
			SharedPreferencesUtils.putString(UserInfoUtils.getUid() + CommonConstants.Pref.NICKNAME, sNickName);
		}
		//性别
		gender.setContent(getGender(content.getGender()));
		// The gender is cached on every call, even when the field is absent, because getGender
		// always returns a name. GenderLogic.setSelected compares this cached name with the
		// localized male string.
		SharedPreferencesUtils.putString(UserInfoUtils.getUid() + CommonConstants.Pref.GENDER, getGender(content.getGender()));
		//年龄
		if (!TextUtils.isEmpty(content.getBirthday())) {
			// The age is derived from the birthday string, so a row without a birthday keeps its
			// old text.
			age.setContent("" + UserInfoUtils.getAgeByBirthday(content.getBirthday()));
		}
		//所在地
		if (!TextUtils.isEmpty(content.getNation())) {
			// The nation gates the whole location: province and city are never shown without a
			// nation.
			setLocation(location, content);
		}
		//国籍
		if (!TextUtils.isEmpty(content.getNationality())) {
			nationality.setContent(content.getNationality());
		}
	}

	/**
	 * 设置老师收费信息
	 * @param singlePrice
	 * @param multiPrice
	 * @return
	 */
	private String getPriceString(int singlePrice, int multiPrice){
		// Both prices are divided by 100 with integer division, so fractions are dropped. For
		// example, 1250 and 399 render as 12 and 3 coins per minute.
		return "1vs1(" + singlePrice/100 + AppUtils.getAppCtx().getString(R.string.live_learning_coin) + "/" +
				 AppUtils.getAppCtx().getString(R.string.live_minute) + ")" + "  " + AppUtils.getAppCtx().getString(R.string.live_live_lesson)
				+ "(" + multiPrice/100 + AppUtils.getAppCtx().getString(R.string.live_learning_coin) + "/" + AppUtils.getAppCtx().getString(R.string.live_minute) + ")";
	}

	/**
	 * 设置性别
	 * @param gender
	 * @return
	 */
	private String getGender(int gender){
		// Only 1 maps to male; 0 and any other value map to the female string.
		return gender == 1 ? AppUtils.getAppCtx().getString(R.string.live_male) : AppUtils.getAppCtx().getString(R.string.live_female);
	}

	/**
	 * Joins nation, province and city with "-", skipping empty parts and parts equal to "$". For
	 * example, nation "China", province "$" and city "Shanghai" give "China-Shanghai".
	 */
	private void setLocation(PersonalDataItem location, GsonSingleUserInfo.ContentEntity content) {
		String locations = content.getNation();
		if (!TextUtils.isEmpty(content.getProvince()) && !content.getProvince().equals("$")) {
			locations += "-" + content.getProvince();
		}
		if (!TextUtils.isEmpty(content.getCity()) && !content.getCity().equals("$")) {
			locations += "-" + content.getCity();
		}
		location.setContent(locations);
	}

	/**
	 * 上传头像
	 * @param file
	 */
	public void uploadPic(final Activity activity, File file, final PersonalDataItem avatar){
		RequestParams params = UserInfoUtils.getDefaultParams(CommonConstants.Url.HOST + "/account/info/modify");
		// The code expects at least two names: index 0 for the full-size image, which is also sent
		// as the avatar value, and index 1 for the scaled copy.
		final String[] imgNames = FileUploadUtils.createImgNames();
		// Multipart mode is needed because the body carries file and byte-array parts.
		params.setMultipart(true);
		params.addBodyParameter("avatar", imgNames[0]);
		//大尺度图片
		params.addBodyParameter("files", file, "image/jpeg", imgNames[0]);
		params.addBodyParameter("types", "image");
		params.addBodyParameter("filenames", imgNames[0]);
		//小尺度图片
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		bitmap = FileUploadUtils.getScaleBm(bitmap);
		params.addBodyParameter("files", BitmapUtils.getByteArray(bitmap), "image/jpeg", imgNames[1]);
		params.addBodyParameter("types", "image");
		params.addBodyParameter("filenames", imgNames[1]);
		HttpUtils.getDataFromNetwork(activity, params, GsonDefault.class, new HttpUtils.ParamsCallBack<GsonDefault>() {
			@Override
			public void getDataSuccess(GsonDefault result) {
				// A non-zero code leaves the row showing the old picture. On success, the row
				// loads the small-avatar URL built from the full-size name, the same way
				// setCommonContent does.
				if (result.getCode() != 0) return;
				avatar.setImg(FileDownloadUtils.getSmallAvatarUrl(imgNames[0]));
			}
		});
	}

	/**
	 * 选择年龄
	 * @param activity
	 */
	public void selectAge(final Activity activity, final PersonalDataItem age){
		TimePickerView tpv = new TimePickerView(activity, TimePickerView.Type.YEAR_MONTH_DAY);
		Calendar calendar = Calendar.getInstance();
		//最大年龄设置为120岁
		tpv.setRange(calendar.get(Calendar.YEAR) - 120, calendar.get(Calendar.YEAR));
		final Date date = new Date();
		// The picker starts at today, so picking immediately gives an age of zero.
		tpv.setTime(date);
		tpv.setCyclic(false);
		tpv.setCancelable(true);
		tpv.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// The same date-only string is uploaded and used for the age, so the row matches
				// what was sent.
				String  birthday = DateUtils.dateToStringOnlyDate(date);
				// The upload result is ignored, and the row updates at once, whether or not the
				// server accepts it.
				uploadBirthady(activity, birthday);
				age.setContent("" + UserInfoUtils.getAgeByBirthday(birthday));
			}
		});
		tpv.show();
	}

	/**
	 * 上传生日
	 * @param activity
	 * @param birthday
	 */
	public void uploadBirthady(Activity activity, String birthday){
		RequestParams params = UserInfoUtils.getDefaultParams(CommonConstants.Url.HOST + "/account/info/modify");
		params.addBodyParameter("birthday", birthday);
		HttpUtils.getDataFromNetwork(activity, params, GsonDefault.class, new HttpUtils.ParamsCallBack<GsonDefault>() {
			@Override
			public void getDataSuccess(GsonDefault result) {}
		});
	}

	/**
	 * 上传国籍
	 * @param data 获取返回中的国籍信息、初始国籍
	 */
	public void uploadNationality(final Activity activity, Intent data, final PersonalDataItem nationality){
		// The country comes from the "country" extra of the picker's result. The row is set before
		// the request is sent, and the result is ignored.
		final String country = data.getStringExtra("country");
		nationality.setContent(country);

		RequestParams params = UserInfoUtils.getDefaultParams(CommonConstants.Url.HOST + "/account/info/modify");
		params.addBodyParameter("nationality", country);
		HttpUtils.getDataFromNetwork(activity, params, GsonDefault.class, new HttpUtils.ParamsCallBack<GsonDefault>() {
			@Override
			public void getDataSuccess(GsonDefault result) {}
		});
	}

	/**
	 * 价格解释
	 */
	public void showPriceDialog(final EditActivity activity){
		// Shows a static explanation dialog whose confirm button only dismisses it. No data is
		// loaded or saved.
		View view = View.inflate(activity, R.layout.live_dialog_center_price, null);
		final Dialog dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(view);

		TextView tvConfirm = (TextView) view.findViewById(R.id.dialog_center_price_tv_confirm);
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

}
