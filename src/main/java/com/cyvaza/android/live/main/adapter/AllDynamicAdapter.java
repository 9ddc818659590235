/*
 * Shows a list of DynamicItem rows and routes taps on a row to liking, commenting, a menu, or
 * opening its media. In items, type 1 is handled as a live course and type 3 as a video or
 * picture. getView recycles rows through a tagged ViewHolder and fills text, images and labels
 * from the item at that position. It also installs click listeners that read the item from items
 * again when clicked. Likes are applied to the item and the row at once, then sent through a
 * SubmitPresenter whose view is this adapter. release clears context, items and the presenter's
 * view.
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

import unnamed.CircleImageTarget;
import unnamed.CrownUtils;
import unnamed.CurrentUser;
import unnamed.DateFormatter;
import unnamed.DensityUtil;
import unnamed.DynamicItem;
import org.greenrobot.eventbus.EventBus;
import unnamed.ImageMessage;
import unnamed.ImageHelper;
import unnamed.ItemListAdapter;
import unnamed.ServerConfig;
import unnamed.SubmitPresenter;
import unnamed.ToastUtil;
import unnamed.UserInfoEntity;
import unnamed.VideoPathUtil;
import unnamed.ViewStateCallback;

public class AllDynamicAdapter extends ItemListAdapter<DynamicItem> implements ViewStateCallback {

    /**
     * Set only when the context passed in is an AllDynamicActivity; when it is null, the like
     * click skips its activity call and the more button does nothing.
     */
    private AllDynamicActivity activity = null;

    /**
     * Created with the adapter and detached in release; every praise request from any row goes
     * through this one instance.
     */
    private SubmitPresenter praisePresenter = new SubmitPresenter();

    public AllDynamicAdapter(Context context, List<DynamicItem> items) {
        super(context, items);
        // Registers the adapter as the presenter's view before any row can trigger a praise.
        praisePresenter.setView(this);
        if (context instanceof AllDynamicActivity) {
            activity = (AllDynamicActivity) context;
        }
    }

    /**
     * A non-static inner class, so its constructor can read the adapter's context; one is made per
     * inflated row and stored as that row's tag.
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
        /**
         * Glide target for the avatar, built around userIcon once per holder and reused each time
         * the row is recycled.
         */
        CircleImageTarget avatarHelper;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            avatarHelper = new CircleImageTarget(userIcon);

            // Sizing needs an Activity to get the screen width; with any other context the
            // layout's own params stay in effect.
            if (context instanceof Activity) {
                int mTopHeight = context.getResources().getDimensionPixelSize(R.dimen.live_dynamic_image_top_margin);
                int screenWidth = DensityUtil.getScreenWidth((Activity) context);
                // The picture is a square as wide as the screen, pushed down by the top-margin
                // dimension.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
                lp.topMargin = mTopHeight;
                image.setLayoutParams(lp);

                int mPlayBtnSize = context.getResources().getDimensionPixelSize(R.dimen.live_dynamic_play_video_w_h);
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Centres the play button on the square: with a 30 px margin, 1080 px width and
                // 120 px button, topMargin is 30 + 540 - 60 = 510.
                lp.topMargin = mTopHeight +  (screenWidth/2) - (mPlayBtnSize/2);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                playBtn.setLayoutParams(lp);
            }
        }
    }

    /**
     * getView, openMedia and the click listeners all read items and context, so call this only
     * once the list no longer shows this adapter.
     */
    public void release() {
        this.context = null;
        this.items = null;
        if (praisePresenter != null) {
            praisePresenter.detachView();
        }
    }

    private void openMedia(int position, View v) {
        // position is the one the click listener captured, so it indexes whatever items holds at
        // click time.
        DynamicItem item = items.get(position);
        if (item != null) {
            if (item.type == 1) { // 精彩直播
                // 0: not started, 1: live, 2/3: ended
                switch (item.live_status) {
                    case 0:
                        ToastUtil.showResToast(R.string.live_living_teacher_get_ready);
                        break;
                    case 1:
                        if (item.live_status == 1) {
                            WatchLiveActivity.openCourseById(context, item.dynamic_id);
                        }
                        break;
                    case 2:
                    case 3:
                        // The owner flag compares the item's owner uid with the logged-in uid, so
                        // the finish screen is told whether the viewer is the course's owner.
                        boolean isOwner = item.owner_uid == CurrentUser.getLoginUid();
                        LiveFinishActivity.openLiveCourse(context, item.dynamic_id, isOwner);
                        break;
                }
            } else if (item.type == 3) { // 精彩片段
                ImageMessage imageMessageBO = item.imageMsgBO;
                if (imageMessageBO != null) {
                    String videoUrl = imageMessageBO.video;
                    String thumbUrl = imageMessageBO.image;
                    // A video takes priority over a picture: the image opens only when video is
                    // empty, and with both empty the tap does nothing.
                    if(!TextUtils.isEmpty(videoUrl)) {
                        VideoPlayerActivity.startVideo(VideoPathUtil.getPathWithPrefix(videoUrl), true);
                    } else if(!TextUtils.isEmpty(thumbUrl)) {
                        // The picture URL is the configured user image base, a slash, then the
                        // stored image path.
                        ImageHelper.openScaleImage(context, v, ServerConfig.config.userImageUrl + "/" + thumbUrl);
                    }
                }
            }
        }
    }

    @Override
    public String getDynamicId() {
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new view gets a fresh holder stored as its tag, while an old view
        // returns the holder made when it was first inflated.
        final ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the layout_ attributes on the row's root in XML
            // are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.live_adapter_user_info_dynamic_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        final DynamicItem dynamic = items.get(position);
        if (null != dynamic) {
            // The row may be recycled, so each branch below resets msg, image and playBtn;
            // otherwise the previous item's content would stay visible.
            ImageMessage item = dynamic.imageMsgBO;
            if (item != null) {
                if (!TextUtils.isEmpty(item.msg)) {
                    viewHolder.msg.setVisibility(View.VISIBLE);
                    viewHolder.msg.setText(item.msg);
                } else {
                    viewHolder.msg.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(item.image))
                    Glide.with(context).load(VideoPathUtil.getLocalPath(item.image)).centerCrop().dontAnimate().placeholder(R.drawable.cover2).into(viewHolder.image);
                else
                    viewHolder.image.setImageResource(R.drawable.cover2);

                if (!TextUtils.isEmpty(item.video)) {
                    viewHolder.playBtn.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.playBtn.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.msg.setVisibility(View.GONE);
                viewHolder.image.setImageResource(R.drawable.cover2);
                viewHolder.playBtn.setVisibility(View.INVISIBLE);
            }
            // create_time is treated as milliseconds since the epoch and shown with the pattern
            // MM-dd HH:mm, so no year appears.
            viewHolder.time.setText(DateFormatter.format(new Date(dynamic.create_time), "MM-dd HH:mm"));

            // The listener is replaced on every bind, so it always uses the current position and
            // holder.
            viewHolder.clickLikeBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        activity.play(viewHolder.clickLikeNum);
                    }
                    DynamicItem item = items.get(position);
                    // Only an item not yet praised is handled, so repeated taps praise once; the
                    // count rises and the icon switches before the request goes out, without
                    // waiting on the presenter.
                    if (item != null && item.is_praised == 0) {
                        item.is_praised = 1;
                        item.praise_count = item.praise_count + 1;
                        items.remove(position);
                        items.add(position, item);
                        praisePresenter.praiseDynamic(item.dynamic_id);
                        viewHolder.clickLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_praise2, 0, 0, 0);
                        viewHolder.clickLikeNum.setText(String.valueOf(item.praise_count));
                    }
                }
            });
            viewHolder.clickMoreBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        activity.showMenu(v, dynamic, position);
                        // The same DynamicItem shown in the menu is posted on the default EventBus
                        // right after the menu opens.
                        EventBus.getDefault().post(dynamic);
                    }
                }
            });
        }

        // A null item leaves the recycled row showing whatever it held before.
        if (dynamic == null) {
            return convertView;
        }

        // A zero count shows empty text instead of "0"; the like count below follows the same
        // rule.
        if (dynamic.comment_count != 0)
            viewHolder.clickCommentNum.setText(String.valueOf(dynamic.comment_count));
        else
            viewHolder.clickCommentNum.setText("");

        if (dynamic.praise_count != 0)
            viewHolder.clickLikeNum.setText(String.valueOf(dynamic.praise_count));
        else
            viewHolder.clickLikeNum.setText("");

        // The icon follows is_praised on every bind, so a row praised by a click keeps the filled
        // icon after recycling.
        if (dynamic.is_praised == 0) {
            viewHolder.clickLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_praise, 0, 0, 0);
        } else {
            viewHolder.clickLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_praise2, 0, 0, 0);
        }

        if (dynamic.type == 1) {// 精彩直播
            viewHolder.liveLiveStatusLayout.setVisibility(View.VISIBLE);
            // Label precedence is group-only first, then is_superstudent, then price; for example,
            // an item with is_only_group 1 and price 50 shows the group text, not the paid style.
            if (dynamic.is_only_group == 1) {
                viewHolder.liveCost.setText(R.string.live_low_group_live_txt);
                viewHolder.liveCost.setVisibility(View.VISIBLE);
                viewHolder.liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
            } else if (dynamic.is_superstudent == 1) {
                viewHolder.liveCost.setText(R.string.live_vip_student_txt);
                viewHolder.liveCost.setVisibility(View.VISIBLE);
                viewHolder.liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
            } else {
                // A paid course hides the cost label and uses the full status background; a price
                // of zero or less shows the free text with the left-side background.
                if (dynamic.course_unit_price > 0) {
                    viewHolder.liveCost.setVisibility(View.GONE);
                    viewHolder.liveStatus.setBackgroundResource(R.drawable.live_live_status_bg);
                } else {
                    viewHolder.liveCost.setText(R.string.live_find_recomment_course_free_txt);
                    viewHolder.liveCost.setVisibility(View.VISIBLE);
                    viewHolder.liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
                }
            }
            // Statuses 0 and 1 share one text and icon, while 2 and 3 show the replay text with no
            // icon; any other value keeps what the recycled row last showed.
            switch (dynamic.live_status) {
                case 0:
                case 1:
                    viewHolder.liveStatus.setText(R.string.live_live_status_txt_def);
                    viewHolder.liveStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_live_in, 0, 0, 0);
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

        // The comment and image click listeners are attached only when user info exists; without
        // it both are cleared, so such rows open neither comments nor media.
        final UserInfoEntity info = dynamic.userInfoEntity;
        if (info != null) {
            if (!TextUtils.isEmpty(info.getAvatar())) {
                // Loads a small version of the avatar as a bitmap into the holder's circle target
                // rather than straight into userIcon.
                Glide.with(context).load(VideoPathUtil.getSmallPicPath(info.getAvatar())).asBitmap().centerCrop().placeholder(R.drawable.live_default).animate(R.anim.listview_fade_in).into(viewHolder.avatarHelper);
            } else {
                viewHolder.userIcon.setImageResource(R.drawable.live_default);
            }
            viewHolder.nickName.setText(info.getNickname());
            CrownUtils.setCrownVisible(viewHolder.userTeacherIcon, info.getVip_status(), info.getUser_type());
            CrownUtils.setCrownVisibleWithLog(viewHolder.crownIcon, info.getHad_superstudent_qualify(), info.getUser_type());

            viewHolder.clickCommentBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicItem item = items.get(position);
                    if (item != null) {
                        // The comment screen gets the author's uid from the captured info and the
                        // praise count from the item read at click time, which includes any like
                        // just applied.
                        DynamicCommentActivity.start(context, item.dynamic_id,  info.getUid(), item.praise_count);
                    }
                }
            });
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMedia(position, v);
                }
            });
        } else {
            viewHolder.userIcon.setImageResource(R.drawable.live_default);
            viewHolder.nickName.setText("");
            viewHolder.userTeacherIcon.setVisibility(View.GONE);
            viewHolder.crownIcon.setVisibility(View.GONE);
            viewHolder.clickCommentBtnLayout.setOnClickListener(null);
            viewHolder.image.setOnClickListener(null);
        }
        return convertView;
    }

    @Override
    public void onStateChanged() {

    }
}
