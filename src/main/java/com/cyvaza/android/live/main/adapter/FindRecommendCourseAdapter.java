/*
 * Fills each recommend-course list row from a RecommendCourse and wires its taps: liking,
 * commenting, opening a profile, posting the item on EventBus, and opening a live, replay or
 * waiting message by live status. getView reuses one ViewHolder per inflated row through the view
 * tag and sets every view's state again on each bind. A like changes the item in the shared list
 * and the row right away, then sends it through a SubmitPresenter whose view is this adapter. The
 * logged-in uid is read once in the constructor, and release detaches the presenter and drops
 * context and items.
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
import com.cyvaza.android.live.center.activity.CenterActivityV3;
import com.cyvaza.android.live.main.activity.DynamicCommentActivity;
import com.cyvaza.android.live.main.activity.LiveFinishActivity;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;
import com.cyvaza.android.live.main.activity.RecommendCourseListActivity;

import java.util.Date;
import java.util.List;

import unnamed.CircleImageTarget;
import unnamed.CrownUtils;
import unnamed.CurrentUser;
import unnamed.DateFormatter;
import unnamed.DensityUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.ImageMessage;
import unnamed.ItemListAdapter;
import unnamed.RecommendCourse;
import unnamed.SubmitPresenter;
import unnamed.ToastUtil;
import unnamed.UserInfoEntity;
import unnamed.VideoPathUtil;
import unnamed.ViewStateCallback;

public class FindRecommendCourseAdapter extends ItemListAdapter<RecommendCourse> implements ViewStateCallback {
    /**
     * Captured once at construction. It decides between the own center page and another user's
     * profile, and whether the viewer counts as the teacher when opening a replay.
     */
    private long                          currentUid;
    /**
     * Set only when the context passed in is this activity. It gates the like animation and the
     * more-button event.
     */
    private RecommendCourseListActivity   recommendActivity;
    /**
     * Created with the adapter and given this adapter as its view in the constructor. It is
     * detached in release.
     */
    private SubmitPresenter               likePresenter = new SubmitPresenter();

    public FindRecommendCourseAdapter(Context context, List<RecommendCourse> items) {
        super(context, items);
        likePresenter.setView(this);
        currentUid = CurrentUser.getLoginUid();
        if (context instanceof RecommendCourseListActivity){
            recommendActivity = (RecommendCourseListActivity) context;
        }
    }

    /**
     * After this, getView must not run, because it reads both context and items.
     */
    public void release(){
        if (likePresenter != null){
            likePresenter.detachView();
        }
        this.context = null;
        this.items = null;
    }

    @Override
    public String getDynamicId() {
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A row inflated here gets a new holder stored in its tag. A recycled row reuses its
        // holder, so every view below is set again to clear the previous item's state.
        ViewHolder viewHolder = null;
        if (convertView == null){
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.live_adapter_find_recommend_course_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // For a null item the row is returned as it is, still showing whatever it last held.
        final RecommendCourse course = items.get(position);
        if (course != null){
            if (!TextUtils.isEmpty(course.avatar)){
                // The avatar goes into avatarHelper, which draws into userIcon, and the
                // small-picture path is used. Without an avatar, the default drawable is set on
                // userIcon directly.
                Glide.with(context).load(VideoPathUtil.getSmallPicPath(course.avatar)).asBitmap().centerCrop().placeholder(R.drawable.live_default).into(viewHolder.avatarHelper);
            } else {
                viewHolder.userIcon.setImageResource(R.drawable.live_default);
            }

            CrownUtils.setCrownVisible(viewHolder.userTeacherIcon, course.vip_status, course.user_type);
            CrownUtils.setCrownVisibleWithLog(viewHolder.userCrown, course.had_superstudent_qualify, course.user_type);
            viewHolder.liveLiveStatusLayout.setVisibility(View.VISIBLE);
            // Cost label precedence is group-only, then superstudent, then price. Example:
            // is_only_group 0, is_superstudent 0 and course_unit_price 0 show the free label with
            // the left status background, while a price of 5 hides the label and uses the plain
            // status background.
            if (course.is_only_group == 1){
                viewHolder.liveCost.setText(R.string.live_low_group_live_txt);
                viewHolder.liveCost.setVisibility(View.VISIBLE);
                viewHolder.liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
            } else {
                if (course.is_superstudent == 1){
                    viewHolder.liveCost.setVisibility(View.VISIBLE);
                    viewHolder.liveCost.setText(R.string.live_vip_student);
                    viewHolder.liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
                } else {
                    if (course.course_unit_price > 0){
                        viewHolder.liveCost.setVisibility(View.GONE);
                        viewHolder.liveStatus.setBackgroundResource(R.drawable.live_live_status_bg);
                    } else {
                        viewHolder.liveCost.setVisibility(View.VISIBLE);
                        viewHolder.liveCost.setText(R.string.live_find_recomment_course_free_txt);
                        viewHolder.liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
                    }
                }
            }
            // Statuses 0 and 1 share the live label and icon, and 2 and 3 show replay with the icon
            // cleared. Any other value keeps the label from the recycled row.
            switch (course.live_status) {
                case 0:
                case 1:
                    viewHolder.liveStatus.setText(R.string.live_live_status_txt_def);
                    viewHolder.liveStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_live_in, 0,0,0);
                    break;
                case 2:
                case 3:
                    viewHolder.liveStatus.setText(R.string.live_wallet_replay);
                    viewHolder.liveStatus.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    break;
            }


            viewHolder.nickName.setText(course.nickname);
            if (course.is_praised){
                viewHolder.clickLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_praise2, 0,0,0);
            } else {
                viewHolder.clickLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_praise, 0,0,0);
            }

            // A zero or negative count shows empty text rather than "0". The same holds for
            // comments below.
            if (course.praise_count > 0){
                viewHolder.clickLikeNum.setText(String.valueOf(course.praise_count));
            } else {
                viewHolder.clickLikeNum.setText("");
            }

            if (course.comment_count > 0){
                viewHolder.clickCommentNum.setText(String.valueOf(course.comment_count));
            } else {
                viewHolder.clickCommentNum.setText("");
            }

            ImageMessage imageMsgBO = course.imageMsgBO;
            // Without an imageMsgBO, the text is cleared and the cover2 drawable is shown.
            if (imageMsgBO != null){
                viewHolder.msg.setText(imageMsgBO.msg);
                if (!TextUtils.isEmpty(imageMsgBO.image)){
                    Glide.with(context).load(VideoPathUtil.getLocalPath(imageMsgBO.image)).centerCrop().crossFade().placeholder(R.drawable.cover2).into(viewHolder.image);
                } else {
                    viewHolder.image.setImageResource(R.drawable.cover2);
                }
            } else {
                viewHolder.msg.setText("");
                viewHolder.image.setImageResource(R.drawable.cover2);
            }

            // create_time is passed to Date as milliseconds since the epoch and shown as month-day
            // hour:minute.
            viewHolder.time.setText(DateFormatter.format(new Date(course.create_time), "MM-dd HH:mm"));
            // A final copy lets the click listeners below reach this row's holder.
            final ViewHolder finalViewHolder = viewHolder;
            viewHolder.clickLikeBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The like is optimistic: the count and icon change before any presenter
                    // result, and nothing here reverts them. An item already praised is left as
                    // it is.
                    if (recommendActivity != null){
                        // The praise animation plays on the count view only when hosted by the
                        // recommend activity.
                        recommendActivity.play(finalViewHolder.clickLikeNum);
                    }
                    // mark the item as praised locally, then submit the praise
                    RecommendCourse updated = items.get(position);
                    if (updated != null && !updated.is_praised) {
                        updated.is_praised = true;
                        updated.praise_count++;

                        // Removing and re-adding at the same index keeps the list's size and
                        // order. updated is the object just read from that index.
                        items.remove(position);
                        items.add(position, updated);
                        likePresenter.praiseDynamic(updated.course_id);

                        // The row is updated directly rather than by redrawing the list.
                        finalViewHolder.clickLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_praise2, 0,0,0);
                        finalViewHolder.clickLikeNum.setText(String.valueOf(updated.praise_count));
                    }
                }
            });
            viewHolder.clickCommentBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // course_id, uid and praise_count are read from the bound item at click time.
                    DynamicCommentActivity.start(context, course.course_id, course.uid, course.praise_count);
                }
            });

            viewHolder.clickMoreBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recommendActivity != null) {
                        // The course object itself is posted on the default EventBus for its
                        // subscribers, and only when hosted by the recommend activity.
                        EventBus.getDefault().post(course);
                    }
                }
            });
            viewHolder.userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoEntity userInfo = new UserInfoEntity();
                    // A teacher_uid of 0 falls back to the poster's uid. Example: teacher_uid 0
                    // and uid 42 target 42, while teacher_uid 7 targets 7 whatever uid is.
                    if (course.teacher_uid == 0L) {
                        userInfo.setUid(course.uid);
                    } else {
                        userInfo.setUid(course.teacher_uid);
                    }
                    // Tapping one's own avatar opens the own center page instead of the public
                    // profile.
                    if (userInfo.getUid() == currentUid) {
                        CenterActivityV3.startCenterActivity(context);
                    } else {
                        LiveUserInfoActivity.open(context, userInfo.getUid());
                    }
                }
            });

            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 0 only shows a get-ready toast, 1 opens the live course, and 2 or 3
                    // open the finished-course page with a flag for whether the viewer is its
                    // teacher. Any other status does nothing.
                    switch (course.live_status) {
                        case 0:
                            ToastUtil.showResToast(R.string.live_living_teacher_get_ready);
                            break;
                        case 1:
                            WatchLiveActivity.openCourseById(context, course.course_id);
                            break;
                        case 2:
                        case 3:
                            LiveFinishActivity.openLiveCourse(context, course.course_id, course.teacher_uid == currentUid);
                            break;
                    }
                }
            });
        }

        return convertView;
    }

    @Override
    public void onStateChanged() {

    }

    /**
     * This is an inner class rather than a nested static one because the constructor reads the
     * adapter's context.
     */
    class ViewHolder{
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.user_icon)
        ImageView userIcon;
        @BindView(R.id.user_teacher_icon)
        ImageView userTeacherIcon;
        @BindView(R.id.user_icon_layout)
        RelativeLayout userIconLayout;
        @BindView(R.id.nick_name)
        TextView nickName;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.live_status)
        TextView liveStatus;
        @BindView(R.id.msg)
        TextView msg;
        @BindView(R.id.click_like_num)
        TextView clickLikeNum;
        @BindView(R.id.click_like_btn_layout)
        LinearLayout clickLikeBtnLayout;
        @BindView(R.id.click_comment_num)
        TextView clickCommentNum;
        @BindView(R.id.click_comment_btn_layout)
        LinearLayout clickCommentBtnLayout;
        @BindView(R.id.click_more_btn_layout)
        LinearLayout clickMoreBtnLayout;
        @BindView(R.id.follow_btn)
        ImageView followBtn;
        @BindView(R.id.live_live_status_layout)
        LinearLayout liveLiveStatusLayout;
        @BindView(R.id.live_cost)
        TextView liveCost;
        @BindView(R.id.user_crown)
        ImageView userCrown;
        /**
         * This wraps userIcon so Glide can draw the avatar bitmap into it.
         */
        CircleImageTarget avatarHelper;

        public ViewHolder(View view) {
            // Binding must come first, since the CircleImageTarget below needs the bound userIcon.
            ButterKnife.bind(this, view);
            avatarHelper = new CircleImageTarget(userIcon);
            // With a non-activity context the cover keeps the size from the row layout.
            if (context instanceof Activity){
                // square cover image sized from the hosting activity
                Activity activity = (Activity) context;
                int topMargin = context.getResources().getDimensionPixelSize(R.dimen.live_dynamic_image_top_margin);
                // One value is used for both width and height. The new RelativeLayout params
                // replace the ones from the layout file, so only the top margin is carried over.
                int takeUpWidth = DensityUtil.getImageSize(activity);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(takeUpWidth, takeUpWidth);
                layoutParams.topMargin = topMargin;
                image.setLayoutParams(layoutParams);
            }
        }
    }
}
