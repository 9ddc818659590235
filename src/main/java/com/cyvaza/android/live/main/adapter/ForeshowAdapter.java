/*
 * Renders course previews for a list, choosing each row's controls from live_status: 0 shows a
 * remind/cancel-remind button, 1 and 2 show a live or replay entry whose label depends on price.
 * Taps open a link, the teacher's page, or the live or replay screen. The remind button stores its
 * row's course in currentItem and calls toggleRemind, which shows loading on the host activity and
 * calls DiscoveryApi. On success it flips is_subscribed and calls notifyDataSetChanged so getView
 * redraws the button. A subscribe failure with HTTP code 218 opens RemindDialog, whose success
 * callback runs toggleRemind again; these paths cast context to CoreActivity, so the adapter must
 * be built with one.
 */
package com.cyvaza.android.live.main.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.activity.WatchLiveActivity;
import com.cyvaza.android.live.center.activity.CenterActivityV3;
import com.cyvaza.android.live.main.activity.AppBrowserActivity;
import com.cyvaza.android.live.main.activity.LiveFinishActivity;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;
import com.cyvaza.android.live.main.view.RemindDialog;

import java.io.IOException;
import java.util.Date;

import rx.functions.Action1;
import unnamed.AppHelper;
import unnamed.CrownUtils;
import unnamed.CurrentUser;
import unnamed.DateFormatter;
import unnamed.DiscoveryApi;
import unnamed.EventCollector;
import unnamed.ForeshowCourse;
import unnamed.ImageHelper;
import unnamed.ItemListAdapter;
import unnamed.Logger;
import unnamed.ServerConfig;
import unnamed.ToastUtil;
import unnamed.UserInfoEntity;
import unnamed.VideoPathUtil;
import rx.android.schedulers.AndroidSchedulers;

public class ForeshowAdapter extends ItemListAdapter<ForeshowCourse>{

	public ForeshowAdapter(Context context) {
		super(context);
	}

	/**
	 * One API object per adapter, shared by every subscribe and unsubscribe request from its rows.
	 */
	private DiscoveryApi courseApi = new DiscoveryApi();
	/**
	 * toggleRemind takes no argument and reads this field, so it must be set before each call. Its
	 * network callbacks use the course it held when the request started.
	 */
	private ForeshowCourse currentItem;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// A null convertView means a fresh row: inflate it and park its holder in the tag, so
		// recycled rows skip the view lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.live_view_foreshow_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Final so the click listeners created below keep this row's course even after the view is
		// recycled for another position.
		final ForeshowCourse item = getItem(position);

		//图片
		if (!TextUtils.isEmpty(item.image)) {//有图片用图片
			// item.image is a relative path, joined onto the server's resource base URL.
			ImageHelper.loadImage(context, holder.mIvCover, ServerConfig.config.resBaseUrl + item.image);
		} else {//没图片用默认图片
			ImageHelper.loadImage(context, holder.mIvCover, R.drawable.cover2);
		}
		//标题
		holder.mTvTitle.setText(item.title);
		//老师头像
		if (!TextUtils.isEmpty(item.avatar)) {//有头像用头像
			ImageHelper.loadLiveCover(context, holder.mIvAvatar, VideoPathUtil.getSmallPicPath(item.avatar));
		} else {//无头像用默认头像
			ImageHelper.loadImage(context, holder.mIvAvatar, R.drawable.live_default);
		}
		//皇冠
		CrownUtils.setCrownVisible(holder.mIvVip, item.vip_status, item.user_type);
		CrownUtils.setCrownVisibleWithLog(
				holder.mIvVipStudentQualify,
				item.had_superstudent_qualify,
				item.user_type);

		//老师名字
		holder.mTvNickname.setText(item.nickname);
		//备注
		holder.mTvLabel.setText(item.label);
		//预告状态
		final int live_status = item.live_status;
		// There is no default branch, so a status other than 0, 1 or 2 leaves the status text and
		// both frames as a recycled row last set them.
		switch (live_status) {
			case 0://等待中
				holder.mTvStatus.setText(R.string.live_to_be_started);
				holder.mFlRemind.setVisibility(View.VISIBLE);
				holder.mFlLiveStatus.setVisibility(View.GONE);
				//提醒我：按钮
				//是否已经订阅
				if (item.is_subscribed) {
					holder.mFlRemind.setSelected(true);
					holder.mTvRemind.setText(R.string.live_cancel_reminder);
					// Clearing the drawable matters because a recycled row may still carry the
					// remind icon from an unsubscribed course.
					holder.mTvRemind.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				} else {
					holder.mFlRemind.setSelected(false);
					holder.mTvRemind.setText(R.string.live_remind_me);
					holder.mTvRemind.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_remind, 0, 0, 0);
				}
				break;
			case 1://直播中
				holder.mTvStatus.setText(R.string.live_lesson);
				holder.mFlRemind.setVisibility(View.GONE);
				holder.mFlLiveStatus.setVisibility(View.VISIBLE);
				// Any price above 0 gets the paid label; 0 or less gets the free label. For
				// example, 0 shows the free-lesson text.
				if (item.course_unit_price > 0) {//有价格
					holder.mTvLiveStatus.setText(R.string.live_live_lesson);
				} else {
					holder.mTvLiveStatus.setText(R.string.live_free_lession_txt);
				}
				break;
			case 2://回放
				holder.mTvStatus.setText(R.string.live_lesson);
				holder.mFlRemind.setVisibility(View.GONE);
				holder.mFlLiveStatus.setVisibility(View.VISIBLE);
				if (item.course_unit_price > 0) {//有价格
					holder.mTvLiveStatus.setText(R.string.live_wallet_replay);
				} else {
					holder.mTvLiveStatus.setText(R.string.live_public_replay);
				}
				break;
		}

		//日期
		String today = DateFormatter.format(new Date(), AppHelper.isChinese() ? "MM月dd日" : "MM/dd");
		String beginDay = DateFormatter.format(new Date(item.begin_time), AppHelper.isChinese() ? "MM月dd日" : "MM/dd");
		if (today.equals(beginDay)) {//是今天
			holder.mTvDate.setText(R.string.live_today);
		} else {
			holder.mTvDate.setText(beginDay);
		}

		//时间
		String beginTime = DateFormatter.format(new Date(item.begin_time), "HH:mm");
		holder.mTvTime.setText(beginTime);

		holder.mIvCover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A course with a link opens it in the in-app browser; without one, the cover
				// falls back to the teacher's page, the same target as the avatar.
				String link = item.link;
				if (!TextUtils.isEmpty(link)) {
					AppBrowserActivity.launch(context, link);
				} else {
					openTeacherPage(item);
				}
			}
		});

		holder.mIvAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openTeacherPage(item);
			}
		});

		holder.mFlRemind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Must come before toggleRemind, which takes no argument and reads the course from
				// this field.
				currentItem = item;

				toggleRemind();
			}
		});

		holder.mFlLiveStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the status captured when the row was bound. The frame is visible only for 1
				// and 2, so other values do nothing here.
				switch (live_status) {
					case 1://直播
						WatchLiveActivity.openCourseById(context, item.course_id);
						break;
					case 2://回放
						LiveFinishActivity.openLiveCourse(context, item.course_id, false);
						break;
				}
			}
		});

		return convertView;
	}

	/**
	 * 打开老师个人主页
	 */
	private void openTeacherPage(ForeshowCourse item) {
		long teacher_uid = item.teacher_uid;
		UserInfoEntity userInfo = new UserInfoEntity();
		userInfo.setUid(teacher_uid);
		// Tapping your own course opens your own center screen instead of the public profile of
		// that uid.
		if (teacher_uid == CurrentUser.getLoginUid()) {//自己的
			CenterActivityV3.startCenterActivity(context);
		} else {
			LiveUserInfoActivity.open(context, userInfo.getUid());
		}
	}

	/**
	 * 提醒／取消提醒
	 */
	private void toggleRemind() {
		// Snapshot taken so the callbacks update the course the request was made for, even if
		// currentItem is reassigned before the reply.
		final ForeshowCourse course = currentItem;
		JSONObject object = new JSONObject();
		// The preview id goes into a small JSON object used only as the event payload below.
		object.put("preview_id", currentItem.preview_id);
		// Throws ClassCastException if the adapter's context is not a CoreActivity.
		final CoreActivity activity = ((CoreActivity) context);
		activity.showDefaultLoading(true);

		// The current flag picks the direction: subscribed means this tap cancels, otherwise it
		// subscribes.
		if (currentItem.is_subscribed) {//已订阅，执行取消订阅
			//记录埋点
			EventCollector.recordAction("un_remind_course", object.toString());
			// Delivering on the main thread lets the callbacks dismiss the loading view and
			// refresh the list directly.
			courseApi.cancelSubscribe(currentItem.preview_id)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<Void>() {
						@Override
						public void call(Void result) {
							if (activity != null) {
								activity.dismissLoading();
							}
							course.is_subscribed = false;
							// Re-runs getView for the visible rows, which redraws this course's
							// button text and icon from the new flag.
							notifyDataSetChanged();
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							if (activity != null) {
								activity.dismissLoading();
							}
							Logger.error("取消订阅失败：" + throwable.toString());
							// Only IOException gets a network toast; other failures are only
							// logged, and the flag stays unchanged.
							if (throwable instanceof IOException) {
								ToastUtil.showResToast(R.string.live_network_error_check);
							}
						}
					});
		} else {//未订阅，执行订阅
			//记录埋点
			EventCollector.recordAction("remind_course", object.toString());

			courseApi.addSubscribe(currentItem.preview_id)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<Void>() {
						@Override
						public void call(Void result) {
							if (activity != null) {
								activity.dismissLoading();
							}
							course.is_subscribed = true;
							// Success toast centered on screen, then the list refresh shows the
							// cancel-reminder state.
							ToastUtil.showResToastAt(R.string.live_remind_text1, Gravity.CENTER);
							notifyDataSetChanged();
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							if (activity != null) {
								activity.dismissLoading();
							}
							Logger.error("订阅失败：" + throwable.toString());
							if (throwable instanceof HttpException) {
								// Code 218 opens RemindDialog; other HTTP codes are only logged.
								if (((HttpException) throwable).code == 218) {
									showRemindDialog();
								}
							} else if (throwable instanceof IOException) {
								ToastUtil.showResToast(R.string.live_network_error_check);
							}
						}
					});
		}
	}

	/**
	 * 弹出提醒对话框，回调后重新执行提醒操作
	 */
	private void showRemindDialog() {
		// Same cast as in toggleRemind: the host must be a CoreActivity to supply the fragment
		// manager.
		FragmentManager supportFragmentManager = ((CoreActivity) context).getSupportFragmentManager();

		RemindDialog dialog = new RemindDialog();
		dialog.setOnBindSuccessListener(new RemindDialog.OnBindSuccessListener() {
			@Override
			public void onBindSuccess() {
				// The retry reads currentItem as it stands when the dialog reports success, and
				// starts a fresh subscribe or cancel from that course's flag.
				toggleRemind();
			}
		});

		dialog.showDialog(supportFragmentManager);
	}

	/**
	 * Caches a row's views in the convertView tag. The constructor's ButterKnife.bind fills the
	 * fields from the row through the ViewBinding class.
	 */
	static class ViewHolder {
		@BindView(R.id.iv_cover)
		ImageView mIvCover;
		@BindView(R.id.tv_title)
		TextView mTvTitle;
		@BindView(R.id.iv_avatar)
		ImageView mIvAvatar;
		@BindView(R.id.iv_vip)
		ImageView mIvVip;
		@BindView(R.id.iv_vip_student_qualify)
		ImageView mIvVipStudentQualify;
		@BindView(R.id.tv_nickname)
		TextView mTvNickname;
		@BindView(R.id.tv_label)
		TextView mTvLabel;
		@BindView(R.id.tv_status)
		TextView mTvStatus;
		@BindView(R.id.tv_date)
		TextView mTvDate;
		@BindView(R.id.tv_time)
		TextView mTvTime;
		@BindView(R.id.tv_remind)
		TextView mTvRemind;
		@BindView(R.id.fl_remind)
		FrameLayout mFlRemind;
		@BindView(R.id.tv_live_status)
		TextView mTvLiveStatus;
		@BindView(R.id.fl_live_status)
		FrameLayout mFlLiveStatus;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
