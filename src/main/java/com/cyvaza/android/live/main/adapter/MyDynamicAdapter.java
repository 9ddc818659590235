/*
 * Binds the rows of a feed of dynamic items, which are image or video posts and live sessions, and
 * routes their clicks. getView fills a recycled ViewHolder with the message, cover, play button,
 * time, counts, like icon, a live badge for type 1, and the author's avatar and badges. A like
 * click updates the item in place and then calls praisePresenter.praiseDynamic. A comment click
 * opens DynamicCommentActivity, and an image click goes to handleItemClick, which picks a live,
 * replay, video or image screen. The like animation and the more menu work only when the context
 * is an AllDynamicActivity. release ends use of the adapter.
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
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.activity.WatchLiveActivity;
import com.cyvaza.android.live.main.activity.AllDynamicActivity;
import com.cyvaza.android.live.main.activity.DynamicCommentActivity;
import com.cyvaza.android.live.main.activity.LiveFinishActivity;
import com.cyvaza.android.live.main.activity.VideoPlayerActivity;

import java.util.Date;
import java.util.List;

import unnamed.ServerConfig;
import unnamed.ItemListAdapter;
import unnamed.DateFormatter;
import unnamed.DynamicItem;
import org.greenrobot.eventbus.EventBus;
import unnamed.ImageMessage;
import unnamed.ImageHelper;
import unnamed.CircleImageTarget;
import unnamed.VideoPathUtil;
import unnamed.ViewStateCallback;
import unnamed.SubmitPresenter;
import unnamed.DensityUtil;
import unnamed.ToastUtil;
import unnamed.CrownUtils;
import unnamed.UserInfoEntity;
import unnamed.CurrentUser;

/**
 * Shows a user's dynamics. Like clicks go through SubmitPresenter, with this adapter attached as
 * its callback.
 */
public class MyDynamicAdapter extends ItemListAdapter<DynamicItem> implements ViewStateCallback {

    /**
     * Created in the constructor with this adapter as its view, and detached in release.
     */
    private SubmitPresenter praisePresenter;

    /**
     * Null unless the context is an AllDynamicActivity, and then both the like animation and the
     * more menu do nothing.
     */
    private AllDynamicActivity dynamicActivity = null;

    public MyDynamicAdapter(Context context, List<DynamicItem> entityList) {
        super(context, entityList);

        praisePresenter = new SubmitPresenter();
        praisePresenter.setView(this);

        if (context instanceof AllDynamicActivity) {
            dynamicActivity = (AllDynamicActivity) context;
        }
    }

    /**
     * Nulls context and items, so getView and any click handler still attached to a row can no
     * longer be used; call it only once the list is no longer shown.
     */
    public void release() {
        context = null;
        items = null;

        if (praisePresenter != null) {
            praisePresenter.detachView();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Same recycling as elsewhere: the holder lives in the view's tag, and every view is reset
        // below because the row may have shown another item.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.live_adapter_user_info_dynamic_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DynamicItem dynamic = items.get(position);
        if (dynamic != null) {
            ImageMessage imageMsgBO = dynamic.imageMsgBO;
            if (imageMsgBO != null) {
                if (!TextUtils.isEmpty(imageMsgBO.msg)) {
                    holder.msg.setVisibility(View.VISIBLE);
                    holder.msg.setText(imageMsgBO.msg);
                } else {
                    holder.msg.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(imageMsgBO.image)) {
                    Glide.with(context)
                            .load(VideoPathUtil.getLocalPath(imageMsgBO.image))
                            .crossFade()
                            .centerCrop()
                            .placeholder(R.drawable.cover2)
                            .into(holder.image);
                } else {
                    holder.image.setImageResource(R.drawable.cover2);
                }

                // INVISIBLE rather than GONE keeps the button's space in the layout; the button
                // marks rows that carry a video.
                if (!TextUtils.isEmpty(imageMsgBO.video)) {
                    holder.playBtn.setVisibility(View.VISIBLE);
                } else {
                    holder.playBtn.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.msg.setVisibility(View.GONE);
                holder.image.setImageResource(R.drawable.cover2);
                holder.playBtn.setVisibility(View.INVISIBLE);
            }

            // create_time is taken as milliseconds since the epoch and shown as month-day
            // hour:minute.
            holder.time.setText(DateFormatter.format(new Date(dynamic.create_time), "MM-dd HH:mm"));

            // Listeners are attached again on each bind so that they capture this bind's position
            // and holder, not those of the row's earlier item.
            holder.clickLikeBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (dynamicActivity != null) {
                        dynamicActivity.play(holder.clickLikeNum);
                    }

                    // The item is read again by position when the click happens. The is_praised
                    // check makes a second click do nothing: praise_count 4 becomes 5, and the row
                    // shows "5" with the live_praise2 icon.
                    DynamicItem dataBean = items.get(position);
                    if (dataBean != null && dataBean.is_praised == 0) {
                        // The entity and the row are updated before the request is sent.
                        // onStateChanged is empty, so the row keeps these local values.
                        dataBean.is_praised = 1;
                        dataBean.praise_count++;

                        items.remove(position);
                        items.add(position, dataBean);

                        // 点赞
                        praisePresenter.praiseDynamic(dataBean.dynamic_id);

                        holder.clickLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_praise2, 0, 0, 0);

                        holder.clickLikeNum.setText(String.valueOf(dataBean.praise_count));
                    }
                }
            });

            // Both the menu and the EventBus post of the item run only when dynamicActivity is
            // set.
            holder.clickMoreBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (dynamicActivity != null) {
                        dynamicActivity.showMenu(v, dynamic, position);

                        EventBus.getDefault().post(dynamic);
                    }
                }
            });
        }


        // Everything below dereferences the item, so a null item returns here.
        if (dynamic == null) {
            return convertView;
        }

        // A count of zero shows empty text instead of "0"; comment_count 3 shows "3".
        if (dynamic.comment_count != 0) {
            holder.clickCommentNum.setText(String.valueOf(dynamic.comment_count));
        } else {
            holder.clickCommentNum.setText("");
        }

        if (dynamic.praise_count != 0) {
            holder.clickLikeNum.setText(String.valueOf(dynamic.praise_count));
        } else {
            holder.clickLikeNum.setText("");
        }

        // 是否点赞
        if (dynamic.is_praised == 0) {
            holder.clickLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_praise, 0, 0, 0);
        } else {
            holder.clickLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_praise2, 0, 0, 0);
        }

        // 是否直播信息
        if (dynamic.type == 1) {
            holder.liveLiveStatusLayout.setVisibility(View.VISIBLE);

            if(dynamic.is_only_group == 1) {
                holder.liveCost.setText(R.string.live_low_group_live_txt);
                holder.liveCost.setVisibility(View.VISIBLE);
                holder.liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
            } else if(dynamic.is_superstudent == 1) {
                holder.liveCost.setText(R.string.live_vip_student_txt);
                holder.liveCost.setVisibility(View.VISIBLE);
                holder.liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
            } else {
                if(dynamic.course_unit_price > 0) {
                    holder.liveCost.setVisibility(View.GONE);
                    holder.liveStatus.setBackgroundResource(R.drawable.live_live_status_bg);
                } else {
                    holder.liveCost.setText(R.string.live_find_recomment_course_free_txt);
                    holder.liveCost.setVisibility(View.VISIBLE);
                    holder.liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
                }
            }

            // live_status 0 and 1 show the default text with the live_live_in icon, and 2 and 3
            // show the replay text with no icon. Any other value leaves what the recycled row had.
            switch (dynamic.live_status) {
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
            // 普通动态信息
            holder.liveLiveStatusLayout.setVisibility(View.GONE);
        }


        // When the author is null, the else branch resets the avatar, name and badges and removes
        // the comment and image listeners, so the row cannot open the item it showed before.
        final UserInfoEntity userInfoEntity = dynamic.userInfoEntity;
        if (userInfoEntity != null) {
            // 显示头像
            if (!TextUtils.isEmpty(userInfoEntity.getAvatar())) {
                Glide.with(context)
                        .load(VideoPathUtil.getSmallPicPath(userInfoEntity.getAvatar()))
                        .asBitmap()
                        .placeholder(R.drawable.live_default)
                        .animate(R.anim.listview_fade_in)
                        .into(holder.userIconTarget);

            } else {
                holder.userIcon.setImageResource(R.drawable.live_default);
            }

            // 显示用户昵称
            holder.nickName.setText(userInfoEntity.getNickname());

            // 显示身份信息
            CrownUtils.setCrownVisible(holder.userTeacherIcon, userInfoEntity.getVip_status(), userInfoEntity.getUser_type());

            // 显示皇冠图标
            CrownUtils.setCrownVisibleWithLog(holder.crownIcon, userInfoEntity.getHad_superstudent_qualify(), userInfoEntity.getUser_type());

            // The click reads praise_count from the item at click time, so a like made earlier on
            // this row is included: after 4 becomes 5, the comment screen receives 5.
            holder.clickCommentBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DynamicItem dataBean = items.get(position);
                    if (dataBean != null) {
                        // 进入动态评论
                        DynamicCommentActivity.start(context, dataBean.dynamic_id, userInfoEntity.getUid(), dataBean.praise_count);
                    }
                }
            });

            // 按动态类型处理点击
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(position, v);
                }
            });
        } else {
            // Listeners are set to null, not just left as they were, because listeners from an
            // earlier item would still point at that item's position.
            holder.userIcon.setImageResource(R.drawable.live_default);
            holder.nickName.setText("");
            holder.userTeacherIcon.setVisibility(View.GONE);
            holder.crownIcon.setVisibility(View.GONE);
            holder.clickCommentBtnLayout.setOnClickListener(null);
            holder.image.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Returns null as the presenter callback's id; the id for a like goes to praiseDynamic as an
     * argument.
     */
    @Override
    public String getDynamicId() {
        return null;
    }

    @Override
    public void onStateChanged() {

    }

    /**
     * Reads the item by position. For type 1, status 0 shows a toast, 1 opens the live room by
     * dynamic_id, and 2 or 3 opens the finish page. For type 3, a video wins over an image. Any
     * other type does nothing.
     */
    private void handleItemClick(int position, View view) {
        DynamicItem dataBean = items.get(position);
        if (dataBean != null) {
            ImageMessage imgMsg = dataBean.imageMsgBO;
            if (dataBean.type == 1) { // 直播

                switch (dataBean.live_status) {
                    case 0:
                        ToastUtil.showResToast(R.string.live_living_teacher_get_ready);
                        break;
                    case 1:
                        if (dataBean.live_status == 1) {
                            WatchLiveActivity.openCourseById(context, dataBean.dynamic_id);
                        }
                        break;
                    case 2:
                    case 3:
                        // The third argument is true only when the item's owner_uid equals the
                        // logged-in uid.
                        LiveFinishActivity.startFinishPage(context, dataBean.dynamic_id, dataBean.owner_uid == CurrentUser.getLoginUid(), false);
                        break;
                }
            } else if (dataBean.type == 3) { // 图片或视频
                if (imgMsg != null) {

                    String video = imgMsg.video;
                    String image = imgMsg.image;

                    if (!TextUtils.isEmpty(video)) {

                        VideoPlayerActivity.startVideo(VideoPathUtil.getPathWithPrefix(video), false);

                    } else if (!TextUtils.isEmpty(image)) {

                        // The preview URL is the base URL, a slash and the image name: base "B"
                        // with "a.jpg" gives "B/a.jpg". It is not built through VideoPathUtil as in the
                        // list.
                        ImageHelper.openScaleImage(context, view, ServerConfig.config.userImageUrl + "/" + image);
                    }
                }
            }
        }
    }

    /**
     * An inner class, not static, so the constructor can read the adapter's context for sizing.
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

        @BindView(R.id.live_user_online_view)
        ImageView liveUserOnlineView;

        /**
         * Wraps userIcon for Glide avatar loads and is reused on every bind of this holder.
         */
        CircleImageTarget userIconTarget;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);

            // Created after binding, because CircleImageTarget wraps userIcon, which only the bind call
            // sets.
            userIconTarget = new CircleImageTarget(userIcon);

            // Only an Activity context gives the screen width. Otherwise the image and the play
            // button keep the sizes from the layout file.
            if (context instanceof Activity) {
                int screenWidth = DensityUtil.getScreenWidth((Activity) context);

                RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
                image.setLayoutParams(ivParams);

                int whPlayVideo = context.getResources().getDimensionPixelSize(R.dimen.live_dynamic_play_video_w_h);

                RelativeLayout.LayoutParams playBtnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Centres the button vertically on the square image: a width of 1080 and a button
                // size of 120 give 540 - 60 = 480.
                playBtnParams.topMargin = screenWidth / 2 - whPlayVideo / 2;
                playBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                playBtn.setLayoutParams(playBtnParams);
            }
        }
    }
}
