/*
 * Binds each DynamicItem of a list into a recycled row view and wires the row's buttons. Each row
 * shows a cover or video cover, the author, counts, live-course labels and the publish state.
 * getView inflates a row once, caches a ViewHolder in its tag, then rewrites every view from the
 * item. Its click listeners read the same items list by position and send praise requests through
 * a SubmitPresenter that has this adapter as its view. They hand the menu, animation and
 * navigation work to the owning fragment or to activities. Rows whose release_state is 1 or 3
 * ignore taps except on the retry link, and release() ends this life cycle.
 */
package com.cyvaza.android.live.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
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
import com.cyvaza.android.core.CoreFragment;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.activity.WatchLiveActivity;
import com.cyvaza.android.live.center.activity.CenterActivityV3;
import com.cyvaza.android.live.main.activity.DynamicCommentActivity;
import com.cyvaza.android.live.main.activity.LiveFinishActivity;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;
import com.cyvaza.android.live.main.activity.VideoPlayerActivity;
import com.cyvaza.android.live.main.fragment.HomeUserDynamicFragment;

import java.util.Date;
import java.util.List;

import unnamed.CircleImageTarget;
import unnamed.CrownUtils;
import unnamed.ItemListAdapter;
import unnamed.DynamicItem;
import unnamed.DateFormatter;
import unnamed.DensityUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.ImageMessage;
import unnamed.ImageHelper;
import unnamed.Logger;
import unnamed.MomentPublisher;
import unnamed.SubmitPresenter;
import unnamed.ToastUtil;
import unnamed.VideoPathUtil;
import unnamed.UserInfoEntity;
import unnamed.CurrentUser;
import unnamed.ServerConfig;
import unnamed.ViewStateCallback;

/**
 * Binds DynamicItem rows for the user dynamic list. Every branch in getView sets a view both ways,
 * because convertView is recycled and would otherwise keep the previous row's text, icons and
 * visibility.
 */
public class HomeDynamicAdapter extends ItemListAdapter<DynamicItem> implements ViewStateCallback {
    /**
     * Cast from the constructor's CoreFragment; a null fragment casts to null, and the listeners
     * then skip the animation and the menu.
     */
    private HomeUserDynamicFragment userDynamicFragment;
    /**
     * Sends praise requests; release() detaches it.
     */
    private SubmitPresenter presenter;
    /**
     * Login uid read once at construction. It is compared with owner_uid to choose between the
     * user's own center page and another user's profile, and to tell LiveFinishActivity whether
     * the viewer owns the course.
     */
    private long currentUid;

    public HomeDynamicAdapter(CoreFragment fragment, Context context, List<DynamicItem> itemList) {
        super(context, itemList);
        // Any fragment other than a HomeUserDynamicFragment throws ClassCastException here.
        this.userDynamicFragment = (HomeUserDynamicFragment) fragment;
        this.presenter = new SubmitPresenter();
        // The adapter serves as the presenter's ViewStateCallback view until release() detaches
        // it.
        this.presenter.setView(this);
        this.currentUid = CurrentUser.getLoginUid();
    }

    @Override
    public String getDynamicId() {
        return null;
    }

    @Override
    public void onStateChanged() {

    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        // First use of a row: inflate it and store its holder as the tag, so later recycles skip
        // both the inflate and the view lookups.
        if (null == convertView) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.live_adapter_user_info_dynamic_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DynamicItem item = this.items.get(position);
        // A null entry returns the view without binding data or attaching listeners for this
        // position.
        if (null == item) {
            return convertView;
        }


        final ImageMessage imageBO = item.imageMsgBO;
        if (null != imageBO) {
            if (!TextUtils.isEmpty(imageBO.msg)) {
                holder.msg.setVisibility(View.VISIBLE);
                holder.msg.setText(imageBO.msg);
            } else {
                holder.msg.setVisibility(View.GONE);
            }

            // Release states 0 and 2 pass the image through VideoPathUtil.getLocalPath. States 1 and 3
            // use imageBO.image as it is.
            if (!TextUtils.isEmpty(imageBO.image)) {
                if (item.release_state == 0 || item.release_state == 2) {
                    Glide.with(context).load(VideoPathUtil.getLocalPath(imageBO.image)).centerCrop().fitCenter().placeholder(R.drawable.cover2).into(holder.image);
                } else {
                    Glide.with(context).load(imageBO.image).centerCrop().fitCenter().placeholder(R.drawable.cover2).into(holder.image);
                }
            } else {
                holder.image.setImageResource(R.drawable.cover2);
            }

            if (!TextUtils.isEmpty(imageBO.video)) {
                holder.playBtn.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the button's space in the layout, unlike GONE.
                holder.playBtn.setVisibility(View.INVISIBLE);
            }
        } else {
            // Sets the same three views as the branch above to their empty state.
            holder.msg.setVisibility(View.GONE);
            holder.image.setImageResource(R.drawable.cover2);
            holder.playBtn.setVisibility(View.INVISIBLE);
        }

        // create_time is passed to Date as milliseconds since the epoch and shown as month-day
        // hour:minute, with no year.
        holder.time.setText(DateFormatter.format(new Date(item.create_time), "MM-dd HH:mm"));

        if (!TextUtils.isEmpty(item.avatar)) {
            // The avatar is loaded through the holder's CircleImageTarget, which is built from
            // userIcon, rather than into userIcon directly. The empty case sets userIcon itself.
            Glide.with(context).load(VideoPathUtil.getSmallPicPath(item.avatar)).asBitmap().centerCrop().placeholder(R.drawable.live_default).animate(R.anim.listview_fade_in).into(holder.iconHelper);
        } else {
            holder.userIcon.setImageResource(R.drawable.live_default);
        }

        holder.nickName.setText(item.nickname);
        CrownUtils.setCrownVisible(holder.userTeacherIcon, item.vip_status, item.user_type);
        CrownUtils.setCrownVisibleWithLog(holder.crownIcon, item.had_superstudent_qualify, item.user_type);

        // A count of zero shows as empty text rather than "0".
        if (item.comment_count != 0) {
            holder.clickCommentNum.setText(String.valueOf(item.comment_count));
        } else {
            holder.clickCommentNum.setText("");
        }
        if (item.praise_count != 0) {
            holder.clickLikeNum.setText(String.valueOf(item.praise_count));
        } else {
            holder.clickLikeNum.setText("");
        }
        // is_praised 0 shows the unliked icon and any other value shows the liked one, which
        // matches what the like click sets.
        if (item.is_praised == 0) {
            holder.clickLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_praise, 0, 0, 0);
        } else {
            holder.clickLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_praise2, 0, 0, 0);
        }

        // Only type 1 items show the live-course layout; other types hide it.
        if (item.type == 1) {
            holder.liveLiveStatusLayout.setVisibility(View.VISIBLE);
            // The checks run in order: group-only wins over superstudent, which wins over a
            // positive price. E.g. with both flags 0 and course_unit_price 5, the cost label is
            // hidden and the full status background is used; with a price of 0, the free label
            // shows.
            if (item.is_only_group == 1) {
                holder.liveCost.setText(R.string.live_low_group_live_txt);
                holder.liveCost.setVisibility(View.VISIBLE);
                holder.liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
            } else if (item.is_superstudent == 1) {
                holder.liveCost.setText(R.string.live_vip_student_txt);
                holder.liveCost.setVisibility(View.VISIBLE);
                holder.liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
            } else if (item.course_unit_price > 0) {
                holder.liveCost.setVisibility(View.GONE);
                holder.liveStatus.setBackgroundResource(R.drawable.live_live_status_bg);
            } else {
                holder.liveCost.setText(R.string.live_find_recomment_course_free_txt);
                holder.liveCost.setVisibility(View.VISIBLE);
                holder.liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
            }
            // live_status 0 and 1 share the default text with the live icon; 2 and 3 show the
            // replay text and clear the icon.
            switch (item.live_status) {
                case 0:
                case 1:
                    holder.liveStatus.setText(R.string.live_live_status_txt_def);
                    holder.liveStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_live_in, 0, 0, 0);
                    break;
                case 2:
                case 3:
                    holder.liveStatus.setText(R.string.live_wallet_replay);
                    holder.liveStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
            }
        } else {
            holder.liveLiveStatusLayout.setVisibility(View.GONE);
        }

        //发布状态: 0 默认-普通状态；1-发布中状态；2-发布成功状态；3-发布失败状态
        if (item.release_state == 0) {
            // State 0 shows the time. Any other state replaces it with the publish-state layout,
            // whose contents the switch below fills for states 1 to 3.
            holder.dynamicReleateStateLayout.setVisibility(View.GONE);
            holder.time.setVisibility(View.VISIBLE);
        } else {
            holder.dynamicReleateStateLayout.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.GONE);
        }
        switch (item.release_state) {
            case 1://发布中状态
                // The sending state shows only the text, with no image and no retry link.
                holder.releaseStateImgView.setVisibility(View.GONE);
                holder.retryReleateTxtView.setVisibility(View.GONE);
                holder.releaseStateTtxtView.setText(R.string.live_release_state_sending);
                break;
            case 2://发布成功状态
                holder.releaseStateImgView.setVisibility(View.VISIBLE);
                holder.retryReleateTxtView.setVisibility(View.GONE);
                holder.releaseStateImgView.setImageResource(R.drawable.live_successful2);
                holder.releaseStateTtxtView.setText(R.string.live_release_state_succ);
                break;
            case 3://发布失败状态
                holder.releaseStateImgView.setVisibility(View.VISIBLE);
                holder.retryReleateTxtView.setVisibility(View.VISIBLE);
                holder.releaseStateImgView.setImageResource(R.drawable.live_failure2);
                holder.releaseStateTtxtView.setText(R.string.live_release_state_fail);
                break;
        }
        // 重新发送
        holder.retryReleateTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MomentPublisher.getInstance().publish(item);
            }
        });

        holder.clickLikeBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on rows that are still sending or have failed are ignored; the listeners
                // below use the same guard.
                if (item.release_state == 1 || item.release_state == 3) {
                    return;
                }
                // The particle animation starts on every accepted tap, even when the item is
                // already praised. Only the count change and the request below are limited to the
                // first like.
                if (null != userDynamicFragment) {
                    userDynamicFragment.startParticleAnimation(holder.clickLikeNum);
                }
                // Takes the entry at the captured position, sets its flag, bumps its count and
                // puts it back at the same index. It then sends the praise request and updates
                // this holder's views directly instead of rebinding. E.g. praise_count 4 becomes
                // 5, and the label shows 5 with the liked icon.
                DynamicItem chatMsg = items.get(position);
                if (null != chatMsg && chatMsg.is_praised == 0) {
                    chatMsg.is_praised = 1;
                    chatMsg.praise_count += 1;
                    items.remove(position);
                    items.add(position, chatMsg);
                    presenter.praiseDynamic(chatMsg.dynamic_id);
                    holder.clickLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_praise2, 0, 0, 0);
                    holder.clickLikeNum.setText(String.valueOf(chatMsg.praise_count));
                }
            }
        });

        //点击更多按钮
        holder.clickMoreBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.release_state == 1 || item.release_state == 3) {
                    return;
                }
                // The menu opens and the item is posted as an event on the default EventBus only
                // when the fragment is present.
                if (null != userDynamicFragment) {
                    userDynamicFragment.showItemMenu(v, item, position);
                    // 将动态item传过去
                    EventBus.getDefault().post(item);
                }
            }
        });

        holder.clickCommentBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.release_state == 1 || item.release_state == 3) {
                    return;
                }
                // The dynamic id and praise count come from the list entry at position; the owner
                // uid comes from the item captured at bind time.
                DynamicItem msg = items.get(position);
                if (null != msg) {
                    DynamicCommentActivity.start(context, msg.dynamic_id, item.owner_uid, msg.praise_count);
                }
            }
        });

        holder.userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.release_state == 1 || item.release_state == 3) {
                    return;
                }
                UserInfoEntity userInfo = new UserInfoEntity();
                userInfo.setUid(item.owner_uid);
                userInfo.setUser_type(item.user_type);
                // Tapping an avatar whose owner is the logged-in user opens that user's own center
                // page; any other uid opens that user's profile.
                if (item.owner_uid == currentUid) {
                    CenterActivityV3.startCenterActivity(context);
                } else {
                    LiveUserInfoActivity.open(context, userInfo.getUid());
                }
            }
        });

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.release_state == 1 || item.release_state == 3) {
                    return;
                }
                // Passes the position, so handleItemClick reads the list entry rather than the
                // captured item.
                handleItemClick(position, v, item.release_state);
            }
        });

        return convertView;
    }

    /**
     * An inner class, so its constructor can read the adapter's context. One instance exists per
     * inflated row, stored as the row's tag.
     */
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

        @BindView(R.id.dynamic_releate_state_layout)
        RelativeLayout dynamicReleateStateLayout;// 发布状态层

        @BindView(R.id.release_state_img_view)
        ImageView releaseStateImgView;// 状态图片显示

        @BindView(R.id.release_state_txt_view)
        TextView releaseStateTtxtView;// 状态描述

        @BindView(R.id.retry_releate_txt_view)
        TextView retryReleateTxtView;// 重试按钮

        CircleImageTarget iconHelper;

        public ViewHolder(View itemView) {
            // Binding must come first, because iconHelper and the layout changes below use the
            // fields it fills.
            ButterKnife.bind(this, itemView);
            this.iconHelper = new CircleImageTarget(userIcon);
            // setFlags replaces all paint flags, so antialiasing is turned back on after
            // underlining the retry text.
            retryReleateTxtView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            retryReleateTxtView.getPaint().setAntiAlias(true);

            // Resizing runs only when context is an Activity, which DensityUtil.getImageSize
            // requires; otherwise the sizes from the layout XML stay.
            if (context instanceof Activity) {
                int top = context.getResources().getDimensionPixelSize(R.dimen.live_dynamic_image_top_margin60);
                int width = DensityUtil.getImageSize((Activity) context);
                // Makes a square cover, width by width, pushed down by the top-margin dimension.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
                layoutParams.topMargin = top;
                image.setLayoutParams(layoutParams);

                int playVideoW_H = context.getResources().getDimensionPixelSize(R.dimen.live_dynamic_play_video_w_h);

                RelativeLayout.LayoutParams playBtnLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // 播放按钮居中于图片
                playBtnLayoutParams.topMargin = top + width / 2 - playVideoW_H / 2;
                // The top margin above is the cover's top plus half its width minus half the
                // button size. E.g. top 60, width 300 and a 40 px button give 60 + 150 - 20 = 190
                // px. Horizontal centering comes from this rule.
                playBtnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                playBtn.setLayoutParams(playBtnLayoutParams);
            }
        }

    }

    /**
     * Opens the content of a tapped row from the list entry at position. Type 1 courses are
     * handled by live_status; type 3 opens a video player or a scaled image. Other types and null
     * entries do nothing.
     */
    private void handleItemClick(int position, View v, int releaseState) {
        DynamicItem item = items.get(position);
        if (null != item) {
            if (item.type == 1) {
                switch (item.live_status) {
                    case 0:
                        // The course has not started yet, so only a toast is shown.
                        ToastUtil.showResToast(R.string.live_living_teacher_get_ready);
                        break;
                    case 1:
                        if (item.live_status == 1) {//开始直播
                            WatchLiveActivity.openCourseById(context, item.dynamic_id);
                        }
                        break;
                    case 2:
                    case 3:
                        // For a finished course or a replay, this passes whether the viewer owns
                        // the course.
                        LiveFinishActivity.openLiveCourse(context, item.dynamic_id, item.owner_uid == currentUid);
                        break;
                }

            } else if (item.type == 3) {
                ImageMessage imageBO = item.imageMsgBO;
                if (null != imageBO) {
                    String video = imageBO.video;
                    String image = imageBO.image;
                    // A video wins over an image when both are set. The image URL is the
                    // configured user-image base joined to the name with a slash.
                    if (!TextUtils.isEmpty(video)) {// 视频
                        Logger.debug(" *** video = " + VideoPathUtil.getPathWithPrefix(video));
                        VideoPlayerActivity.startVideo(VideoPathUtil.getPathWithPrefix(video), true);
                    } else if (!TextUtils.isEmpty(image)) { // 图片
                        ImageHelper.openScaleImage(context, v, ServerConfig.config.userImageUrl + "/" + image);
                    }
                }
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Call this only once the list is no longer displayed: getView and the click listeners
        // read items and context, which are null afterwards.
        this.context = null;
        this.items = null;
        if (null != presenter) {
            presenter.detachView();
        }
    }
}
