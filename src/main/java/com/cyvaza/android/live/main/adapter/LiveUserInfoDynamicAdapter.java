/*
 * Fills the rows of a user's post list with text, an image or video cover, a time, like and
 * comment counts, and, for type 1 items, a live-course badge with a price label and a status. Rows
 * are recycled through a ViewHolder kept as the view's tag. Tapping the image routes by item type
 * and live status to a course, finish, video or zoomed-image screen. Liking updates the item in
 * place and sends praiseDynamic through a presenter whose view is this adapter. Avatar, nickname
 * and crowns are filled only after setUserInfo supplies a user, and release detaches the presenter
 * and drops the context.
 */
package com.cyvaza.android.live.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.activity.WatchLiveActivity;
import com.cyvaza.android.live.main.activity.DynamicCommentActivity;
import com.cyvaza.android.live.main.activity.LiveFinishActivity;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;
import com.cyvaza.android.live.main.activity.VideoPlayerActivity;

import java.util.Date;
import java.util.List;

import unnamed.AppHelper;
import unnamed.CircleImageTarget;
import unnamed.CurrentUser;
import unnamed.CrownUtils;
import unnamed.DateFormatter;
import unnamed.DensityUtil;
import unnamed.DynamicItem;
import org.greenrobot.eventbus.EventBus;
import unnamed.ImageMessage;
import unnamed.ImageHelper;
import unnamed.ItemListAdapter;
import unnamed.Logger;
import unnamed.ServerConfig;
import unnamed.SubmitPresenter;
import unnamed.ToastUtil;
import unnamed.UserInfoEntity;
import unnamed.VideoPathUtil;
import unnamed.ViewStateCallback;

public class LiveUserInfoDynamicAdapter extends ItemListAdapter<DynamicItem> implements ViewStateCallback {
	/**
	 * Set only when the context is a LiveUserInfoActivity; when it is null, the like animation,
	 * the share menu and the event post are all skipped.
	 */
	private LiveUserInfoActivity activity = null;
	/**
	 * Sends praise requests; its view is set to this adapter in the constructor and detached in
	 * release.
	 */
	private SubmitPresenter praisePresenter = new SubmitPresenter();
	/**
	 * Profile owner shared by every row; when it is null, rows leave the avatar, nickname and
	 * crown views untouched, and the comment screen falls back to the item's owner_uid.
	 */
	private UserInfoEntity userInfo;

	public LiveUserInfoDynamicAdapter(Context context, List<DynamicItem> items) {
		super(context, items);
		praisePresenter.setView(this);

		if (context instanceof LiveUserInfoActivity) {
			this.activity = (LiveUserInfoActivity) context;
		}
	}

	/**
	 * Type 1 items are live courses, routed by live_status: 0 shows a toast, 1 opens the course
	 * when its id is non-empty, and 2 or 3 open the finish screen with the premium flag; any other
	 * status does nothing. For other types, video wins over image: video "a.mp4" with image
	 * "b.jpg" plays the video, and if neither is set nothing opens.
	 */
	private void handleItemClick(int position, View view) {
		final DynamicItem item = items.get(position);
		if (item == null) return;

		if (item.type == 1) {
			switch (item.live_status) {
				case 0://"老师准备中",
					ToastUtil.showResToast(R.string.live_living_teacher_get_ready);
					break;
				case 1://"课程进行中"
					if (!TextUtils.isEmpty(item.dynamic_id)) {
						WatchLiveActivity.openCourseById(context, item.dynamic_id);
					} else {
						ToastUtil.showToast(AppHelper.getString(R.string.live_failure_retry));
					}
					break;
				case 2:
				case 3:
					LiveFinishActivity.openLiveCourse(context, item.dynamic_id, CurrentUser.isPremiumUser());
					break;
			}
			// Returning here keeps live items from falling through to the media handling below.
			return;
		}
		ImageMessage imageMsgBO = item.imageMsgBO;
		if (imageMsgBO == null) return;

		String video = imageMsgBO.video;
		String image = imageMsgBO.image;

		if (!TextUtils.isEmpty(video)) {//视频
			// Log output only; the player gets the path built by getPathWithPrefix.
			Logger.log(" **** video = " + ServerConfig.config.userVideoUrl + "/" + video);
			VideoPlayerActivity.startVideo(VideoPathUtil.getPathWithPrefix(video), true);
		} else if (!TextUtils.isEmpty(image)) {//图片
			ImageHelper.openScaleImage(context, view,
					ServerConfig.config.userImageUrl + "/" + image);
		}
	}

	public void setUserInfo(UserInfoEntity userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * ViewStateCallback hooks: state changes are ignored, and no dynamic id is reported.
	 */
	@Override
	public void onStateChanged() {
	}

	@Override
	public String getDynamicId() {
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// New rows are inflated and bound once; recycled rows reuse the holder from the tag, so
		// each field below is set on every branch to overwrite content left from an earlier item.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.live_adapter_user_info_dynamic_item_layout, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null item gets no click listeners and is returned early, below, with whatever the
		// recycled row showed.
		DynamicItem dynamicItem = items.get(position);
		if (dynamicItem != null) {
			ImageMessage imageMsgBO = dynamicItem.imageMsgBO;
			if (imageMsgBO != null) {
				if (!TextUtils.isEmpty(imageMsgBO.msg)) {
					viewHolder.msg.setText(imageMsgBO.msg);
					viewHolder.msg.setVisibility(View.VISIBLE);
				} else {
					viewHolder.msg.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(imageMsgBO.image)) {
					// The cover is centre-cropped with a placeholder; the play button is shown
					// only when a video exists too, and INVISIBLE rather than GONE keeps its
					// layout space.
					Glide.with(AppHelper.getContext()).load(VideoPathUtil.getLocalPath(imageMsgBO.image)).asBitmap()
							.centerCrop().placeholder(R.drawable.cover2).into(viewHolder.image);

					if (!TextUtils.isEmpty(imageMsgBO.video)) {
						viewHolder.playBtn.setVisibility(View.VISIBLE);
					} else {
						viewHolder.playBtn.setVisibility(View.INVISIBLE);
					}
				} else {
					// Without an image the placeholder is shown and the play button hidden, even
					// when a video is set.
					viewHolder.image.setImageResource(R.drawable.cover2);
					viewHolder.playBtn.setVisibility(View.INVISIBLE);
				}

			} else {
				viewHolder.msg.setVisibility(View.GONE);
				viewHolder.image.setImageResource(R.drawable.cover2);
				viewHolder.playBtn.setVisibility(View.INVISIBLE);
			}

			// The Date constructor reads create_time as milliseconds since the epoch.
			viewHolder.time.setText(DateFormatter.format(new Date(dynamicItem.create_time), "MM-dd HH:mm"));

			// Listeners are reassigned on every bind so that they capture this row's position and
			// holder rather than those of a recycled item.
			viewHolder.clickLikeBtnLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activity != null) {
						activity.play(viewHolder.clickLikeNum);
					}

					DynamicItem dynamicItem = items.get(position);

					// Only the first like counts: is_praised goes from 0 to 1 and the count rises,
					// for example from 4 to 5 with the filled icon; later taps change nothing.
					if (dynamicItem != null && dynamicItem.is_praised == 0) {
						dynamicItem.is_praised = 1;
						dynamicItem.praise_count = dynamicItem.praise_count + 1;
						// Puts the same, now updated object back at its own position, so the
						// list's size and order stay the same.
						items.remove(position);
						items.add(position, dynamicItem);
						praisePresenter.praiseDynamic(dynamicItem.dynamic_id);

						viewHolder.clickLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_praise2, 0, 0, 0);
						viewHolder.clickLikeNum.setText(String.valueOf(dynamicItem.praise_count));
					}
				}
			});

			viewHolder.clickCommentBtnLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DynamicItem dynamicItem = items.get(position);

					if (dynamicItem != null) {
						// Passes the profile owner's uid when userInfo is set, otherwise the
						// item's owner_uid, together with the current praise count.
						DynamicCommentActivity.start(context, dynamicItem.dynamic_id,
								userInfo != null ? userInfo.getUid() : dynamicItem.owner_uid, dynamicItem.praise_count);
					}

				}
			});

			viewHolder.clickMoreBtnLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activity != null) {
						// The posted event is the DynamicItem itself, so subscribers registered
						// for that type receive it.
						activity.showShareMenu(v, dynamicItem);
						EventBus.getDefault().post(dynamicItem);
					}
				}
			});
		}
		if (dynamicItem == null) {
			return convertView;
		}

		// Zero counts show empty text rather than "0".
		if (dynamicItem.comment_count != 0) {
			viewHolder.clickCommentNum.setText(String.valueOf(dynamicItem.comment_count));
		} else {
			viewHolder.clickCommentNum.setText("");
		}

		if (dynamicItem.praise_count != 0) {
			viewHolder.clickLikeNum.setText(String.valueOf(dynamicItem.praise_count));
		} else {
			viewHolder.clickLikeNum.setText("");
		}

		// Unfilled icon for not yet liked, filled icon once liked.
		if (dynamicItem.is_praised == 0) {
			viewHolder.clickLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_praise, 0, 0, 0);
		} else {
			viewHolder.clickLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_praise2, 0, 0, 0);
		}

		if (dynamicItem.type == 1) {
			viewHolder.liveLiveStatusLayout.setVisibility(View.VISIBLE);

			// The label follows this precedence: group-only first, then superstudent, then paid,
			// where a price above 0 hides the label and the status gets the full background, and
			// otherwise free. For example, is_only_group 0, is_superstudent 1 and price 30 show
			// the VIP student label.
			if (dynamicItem.is_only_group == 1) {
				viewHolder.liveCost.setText(R.string.live_low_group_live_txt);
				viewHolder.liveCost.setVisibility(View.VISIBLE);
				viewHolder.liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
			} else if (dynamicItem.is_superstudent == 1) {
				viewHolder.liveCost.setText(R.string.live_vip_student_txt);
				viewHolder.liveCost.setVisibility(View.VISIBLE);
				viewHolder.liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
			} else if (dynamicItem.course_unit_price > 0) {
				viewHolder.liveCost.setVisibility(View.GONE);
				viewHolder.liveStatus.setBackgroundResource(R.drawable.live_live_status_bg);
			} else {
				viewHolder.liveCost.setText(R.string.live_find_recomment_course_free_txt);
				viewHolder.liveCost.setVisibility(View.VISIBLE);
				viewHolder.liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
			}

			// Statuses 0 and 1 show the live text with an icon, and 2 and 3 show replay with no
			// icon; any other value leaves the status text and icon as they were.
			switch (dynamicItem.live_status) {
				case 0://"老师准备中"
				case 1://"课程进行中":
					viewHolder.liveStatus.setText(R.string.live_live_status_txt_def);
					viewHolder.liveStatus.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.live_live_in, 0, 0, 0);
					break;
				case 2:
				case 3:
					viewHolder.liveStatus.setText(R.string.live_wallet_replay);
					viewHolder.liveStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					break;
			}
		} else {
			viewHolder.liveLiveStatusLayout.setVisibility(View.GONE);
		}

		if (userInfo != null) {
			CrownUtils.setCrownVisible(viewHolder.userTeacherIcon, userInfo.getVip_status(), userInfo.getUser_type()); // 老师皇冠
			CrownUtils.setCrownVisibleWithLog(viewHolder.crownIcon, userInfo.getHad_superstudent_qualify(), userInfo.getUser_type());
			if (!TextUtils.isEmpty(userInfo.getAvatar())) {
				// The avatar bypasses both the memory and disk caches and loads into the circle
				// target that wraps userIcon.
				Glide.with(AppHelper.getContext()).load(VideoPathUtil.getSmallPicPath(userInfo.getAvatar()))
						.asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().placeholder(R.drawable.live_default)
						.animate(R.anim.listview_fade_in).into(viewHolder.avatarTarget);
			} else {
				viewHolder.userIcon.setImageResource(R.drawable.live_default);
			}

			viewHolder.nickName.setText(userInfo.getNickname());
		}

		viewHolder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Image taps go through handleItemClick, which rereads the item at this position.
				handleItemClick(position, v);
			}
		});

		return convertView;
	}

	class ViewHolder {
		@BindView(R.id.image)
		ImageView image;
		@BindView(R.id.play_btn)
		ImageView playBtn;
		@BindView(R.id.user_icon)
		ImageView userIcon;
		@BindView(R.id.crown_icon)
		ImageView crownIcon;
		@BindView(R.id.nick_name)
		TextView nickName;
		@BindView(R.id.time)
		TextView time;
		@BindView(R.id.msg)
		TextView msg;
		@BindView(R.id.click_like_num)
		TextView clickLikeNum;
		@BindView(R.id.click_comment_btn_layout)
		LinearLayout clickCommentBtnLayout;
		@BindView(R.id.click_like_btn_layout)
		LinearLayout clickLikeBtnLayout;
		@BindView(R.id.click_more_btn_layout)
		LinearLayout clickMoreBtnLayout;
		@BindView(R.id.click_comment_num)
		TextView clickCommentNum;
		@BindView(R.id.live_status)
		TextView liveStatus;
		@BindView(R.id.user_teacher_icon)
		ImageView userTeacherIcon;
		@BindView(R.id.live_live_status_layout)
		LinearLayout liveLiveStatusLayout;
		@BindView(R.id.live_cost)
		TextView liveCost;
		CircleImageTarget avatarTarget;

		/**
		 * Sizing runs only for an Activity context: the image becomes a square as wide as the
		 * screen, below the top margin, and the play button is centred in it. For example, margin
		 * 20, width 1080 and button 120 give a button top of 20 + 540 - 60 = 500.
		 */
		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
			avatarTarget = new CircleImageTarget(userIcon);
			if (!(context instanceof Activity)) {
				return;
			}
			int margin = context.getResources().getDimensionPixelSize(R.dimen.live_dynamic_image_top_margin);
			int size = DensityUtil.getScreenWidth((Activity) context);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
			layoutParams.topMargin = margin;
			image.setLayoutParams(layoutParams);

			int playBtnSize = context.getResources().getDimensionPixelSize(R.dimen.live_dynamic_play_video_w_h);
			RelativeLayout.LayoutParams playBtnLayoutPars = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			playBtnLayoutPars.topMargin = margin + (size / 2) - (playBtnSize / 2);
			playBtnLayoutPars.addRule(RelativeLayout.CENTER_HORIZONTAL);
			playBtn.setLayoutParams(playBtnLayoutPars);
		}
	}

	/**
	 * Drops the context reference and detaches the presenter, ending the link set up in the
	 * constructor.
	 */
	public void release() {
		context = null;
		if (praisePresenter != null) {
			praisePresenter.detachView();
		}
	}
}
