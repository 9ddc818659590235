/*
 * Fills list rows with course dynamic summaries: message text, a cover image with a play button
 * when a video exists, the time, praise and comment counts, a price label, the live or replay
 * state, the avatar, the nickname and badge icons. getView reuses rows through a ViewHolder kept
 * in the view's tag, and the holder sizes the cover as a square as wide as the screen. Each click
 * handler looks up the item by its row position when tapped. Liking sends a praise through the
 * shared SubmitPresenter and updates the count at once, and "more" opens the fragment's menu and
 * posts the item on EventBus. The comment, avatar and image handlers open the comment screen, a
 * profile, or the live or replay screen chosen by live_status.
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
import com.cyvaza.android.core.CoreFragment;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.activity.WatchLiveActivity;
import com.cyvaza.android.live.center.activity.CenterActivityV3;
import com.cyvaza.android.live.main.activity.DynamicCommentActivity;
import com.cyvaza.android.live.main.activity.LiveFinishActivity;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;
import com.cyvaza.android.live.main.fragment.HomeUserHotDynamicFragment;

import java.util.Date;
import java.util.List;

import unnamed.CircleImageTarget;
import unnamed.CourseSummary;
import unnamed.CurrentUser;
import unnamed.DateFormatter;
import unnamed.DensityUtil;
import unnamed.ImageMessage;
import unnamed.ItemListAdapter;
import unnamed.SubmitPresenter;
import unnamed.ToastUtil;
import unnamed.UserInfoEntity;
import unnamed.VideoPathUtil;
import unnamed.ViewStateCallback;
import unnamed.CrownUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * The adapter implements ViewStateCallback so it can act as the praise presenter's view. Its two
 * callbacks return null and do nothing.
 */
public class HomeUserHotDynamicAdapter extends ItemListAdapter<CourseSummary> implements ViewStateCallback {

    /**
     * One presenter is shared by every row and receives all praise requests sent from this list.
     */
    private SubmitPresenter praisePresenter;
    /**
     * Read once when the adapter is built, then compared with item uids to pick the user's own
     * center screen and to tell the finish screen whether the viewer owns the course.
     */
    private long currentUserId;
    private HomeUserHotDynamicFragment fragment;

    public HomeUserHotDynamicAdapter(CoreFragment fragment, Context context, List<CourseSummary> items) {
        super(context, items);
        // The cast throws if any other CoreFragment type is passed in. A null fragment passes the
        // cast, and the click handlers check for null before using it.
        this.fragment = (HomeUserHotDynamicFragment) fragment;
        praisePresenter = new SubmitPresenter();
        praisePresenter.setView(this);
        currentUserId = CurrentUser.getLoginUid();
    }

    @Override
    public String getDynamicId() {
        return null;
    }

    @Override
    public void onStateChanged() {

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // New rows are inflated without a parent, and their holder is stored in the tag so
        // recycled rows skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.live_adapter_user_info_dynamic_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // When the item is null, all binding below is skipped, both here and at the second lookup
        // further down.
        final CourseSummary item = items.get(position);
        if (item != null) {
            ImageMessage imageMsgBO = item.imageMsgBO;
            if (imageMsgBO != null) {
                if (!TextUtils.isEmpty(imageMsgBO.msg)) {
                    holder.msg.setVisibility(View.VISIBLE);
                    holder.msg.setText(imageMsgBO.msg);
                } else {
                    holder.msg.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(imageMsgBO.image)) {
                    // The cover shows the cover2 drawable until the image at the path returned by
                    // VideoPathUtil.getLocalPath has loaded.
                    Glide.with(context).load(VideoPathUtil.getLocalPath(imageMsgBO.image)).centerCrop().fitCenter().placeholder(R.drawable.cover2).into(holder.image);
                } else {
                    holder.image.setImageResource(R.drawable.cover2);
                }

                // The play button shows only when the item has a non-empty video. Otherwise it is
                // INVISIBLE, so it still takes its space in the layout.
                if (!TextUtils.isEmpty(imageMsgBO.video)) {
                    holder.playBtn.setVisibility(View.VISIBLE);
                } else {
                    holder.playBtn.setVisibility(View.INVISIBLE);
                }
            } else {
                // With no image message, all three views are reset so a recycled row does not keep
                // the previous item's text, cover or button.
                holder.msg.setVisibility(View.GONE);
                holder.image.setImageResource(R.drawable.cover2);
                holder.playBtn.setVisibility(View.INVISIBLE);
            }
            // create_time is passed to Date as milliseconds since the epoch and shown as month-day
            // hour:minute.
            holder.time.setText(DateFormatter.format(new Date(item.create_time),
                    "MM-dd HH:mm"));
            holder.clickLikeBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(fragment != null){
                        // The particle animation runs on every tap, even when the item is already
                        // praised and no praise is sent.
                        fragment.playParticleAnim(holder.clickLikeNum);
                    }
                    // Reads the item again when clicked and, if not yet praised, marks it praised
                    // with one more praise. It is put back at the same index, sent to the presenter,
                    // and the count and icon are updated at once, without waiting for the server.
                    CourseSummary currentItem = items.get(position);
                    if (currentItem != null && currentItem.is_praised == 0) {
                        currentItem.is_praised = 1;
                        currentItem.praise_count = currentItem.praise_count + 1;
                        items.remove(position);
                        items.add(position, currentItem);
                        praisePresenter.praiseDynamic(currentItem.course_id);
                        holder.clickLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_praise2, 0, 0, 0);
                        holder.clickLikeNum.setText(String.valueOf(currentItem.praise_count));
                    }
                }
            });
            holder.clickMoreBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fragment != null) {
                        fragment.showItemMenu(view, item, position);
                        // The same CourseSummary object is posted on the default EventBus after
                        // the menu is shown. Nothing is posted when the fragment is null.
                        EventBus.getDefault().post(item);
                    }
                }
            });
        }
        // A null item at this point returns the row early, before counts, status, avatar or the
        // remaining listeners are set.
        final CourseSummary item2 = items.get(position);
        if (item2 == null) {
            return convertView;
        }
        // Zero counts show as empty text rather than "0". For example, comment_count 0 gives ""
        // and 5 gives "5".
        if (item2.comment_count != 0) {
            holder.clickCommentNum.setText(String.valueOf(item2.comment_count));
        } else {
            holder.clickCommentNum.setText("");
        }
        if (item2.praise_count != 0) {
            holder.clickLikeNum.setText(String.valueOf(item2.praise_count));
        } else {
            holder.clickLikeNum.setText("");
        }
        // An is_praised value of 0 shows the live_praise icon, and any other value shows
        // live_praise2, the same icon the like handler sets.
        if (item2.is_praised == 0) {
            holder.clickLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_praise, 0, 0, 0);
        } else {
            holder.clickLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_praise2, 0, 0, 0);
        }

        //直播或回放状态
        holder.liveLiveStatusLayout.setVisibility(View.VISIBLE);
        // The checks go in a fixed order: group-only first, then the superstudent flag, then the
        // price. For example, is_only_group 1 with course_unit_price 50 shows the group label.
        // Only a paid course with neither flag hides the label and uses the full status
        // background.
        if (1 == item2.is_only_group) {
            holder.liveCost.setText(R.string.live_low_group_live_txt);
            holder.liveCost.setVisibility(View.VISIBLE);
            holder.liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
        } else if (1 == item2.is_superstudent) {
            holder.liveCost.setText(R.string.live_vip_student_txt);
            holder.liveCost.setVisibility(View.VISIBLE);
            holder.liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
        } else if (item2.course_unit_price > 0) {
            holder.liveCost.setVisibility(View.GONE);
            holder.liveStatus.setBackgroundResource(R.drawable.live_live_status_bg);
        } else {
            holder.liveCost.setText(R.string.live_find_recomment_course_free_txt);
            holder.liveCost.setVisibility(View.VISIBLE);
            holder.liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
        }

        // Statuses 0 and 1 share the live text and icon, and 2 and 3 show the replay text with no
        // icon. Any other value changes neither, so the view keeps whatever text and icon it had.
        switch (item2.live_status) {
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
            default:
                break;
        }

        if (!TextUtils.isEmpty(item2.avatar)) {
            // The avatar loads into avatarHelper, which wraps userIcon, while an empty avatar sets
            // the default drawable on userIcon directly.
            Glide.with(context).load(VideoPathUtil.getSmallPicPath(item2.avatar)).asBitmap().centerCrop().placeholder(R.drawable.live_default).animate(R.anim.listview_fade_in).into(holder.avatarHelper);
        } else {
            holder.userIcon.setImageResource(R.drawable.live_default);
        }
        holder.nickName.setText(item2.nickname);

        //老师标识和皇冠图标
        CrownUtils.setCrownVisible(holder.userTeacherIcon, item2.vip_status, item2.user_type);
        // The teacher icon depends on vip_status and user_type, while the crown depends on
        // had_superstudent_qualify and user_type.
        CrownUtils.setCrownVisibleWithLog(holder.crownIcon, item2.had_superstudent_qualify, item2.user_type);

        holder.clickCommentBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The course id and praise count come from the item looked up when tapped. The uid
                // comes from item2, captured when the row was bound.
                CourseSummary currentItem = items.get(position);
                if (currentItem != null) {
                    DynamicCommentActivity.start(context, currentItem.course_id, item2.uid, currentItem.praise_count);
                }
            }
        });

        //用户头像点击
        holder.userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoEntity userInfoEntity = new UserInfoEntity();
                userInfoEntity.setUid(item2.uid);
                // Tapping one's own avatar opens the center screen, and any other uid opens that
                // user's info screen. The UserInfoEntity only carries the uid through.
                if (item2.uid == currentUserId) {
                    CenterActivityV3.startCenterActivity(context);
                } else {
                    LiveUserInfoActivity.open(context, userInfoEntity.getUid());
                }
            }
        });

        //图片点击
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLiveOrReplay(position, v);
            }
        });
        return convertView;
    }

    //打开直播或回放
    private void openLiveOrReplay(int position, View view) {
        CourseSummary item = items.get(position);
        if (item != null) {
            switch (item.live_status) {
                case 0:
                    //未开始
                    ToastUtil.showResToast(R.string.live_living_teacher_get_ready);
                    break;
                case 1:
                    //直播
                    if (item.live_status == 1) {
                        WatchLiveActivity.openCourseById(context, item.course_id);
                    }
                    break;
                case 2:
                case 3:
                    //直播已结束
                    LiveFinishActivity.openLiveCourse(context, item.course_id, item.uid == currentUserId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * An inner, non-static class, so the constructor can read the adapter's context to size the
     * views.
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
         * Not bound by ButterKnife. It is created in the constructor and wraps userIcon as a
         * target for the avatar image loads.
         */
        CircleImageTarget avatarHelper;

        public ViewHolder(View view) {
            // Binding must come first, because avatarHelper and the layout code below read
            // userIcon, image and playBtn.
            ButterKnife.bind(this, view);
            avatarHelper = new CircleImageTarget(userIcon);
            // Sizing is applied only for an Activity context, since the screen width is read from
            // the Activity. Otherwise the layout file's sizes stay.
            if (context instanceof Activity) {
                int marginTop = context.getResources().getDimensionPixelSize(R.dimen.live_dynamic_image_top_margin);
                int imageWidth = DensityUtil.getScreenWidth((Activity) context);
                // The cover becomes a square whose side is the full screen width.
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
                rlp.topMargin = marginTop;
                image.setLayoutParams(rlp);

                int palyBtnWidth = context.getResources().getDimensionPixelSize(R.dimen.live_dynamic_play_video_w_h);
                RelativeLayout.LayoutParams rlpPlayBtn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The top margin centres the button vertically over the square cover, while the
                // rule centres it horizontally. For example, margin 20, width 1080 and button 120
                // give 20 + 540 - 60 = 500.
                rlpPlayBtn.topMargin = marginTop + imageWidth / 2 - palyBtnWidth / 2;
                rlpPlayBtn.addRule(RelativeLayout.CENTER_HORIZONTAL);
                playBtn.setLayoutParams(rlpPlayBtn);
            }
        }
    }
}
