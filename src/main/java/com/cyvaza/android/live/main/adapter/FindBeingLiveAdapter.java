/*
 * Renders the rows of a feed of live courses kept in the shared items list, and handles taps on
 * those rows. The constructor attaches a praise presenter and a follow presenter with this adapter
 * as their view. It also keeps the host activity when the context is a FindBeingLiveActivity.
 * Apart from getContext and showMessage, the view callbacks do nothing. getView binds each row and
 * attaches the follow, like, comment, more-menu, avatar and cover listeners. Like and follow taps
 * change the item first and then send the request. release() detaches both presenters and nulls
 * context, so it belongs after the list stops binding rows and taking taps.
 */
package com.cyvaza.android.live.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.cyvaza.android.live.main.activity.DynamicCommentActivity;
import com.cyvaza.android.live.main.activity.FindBeingLiveActivity;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;
import com.trello.rxlifecycle.LifecycleTransformer;

import java.util.Date;
import java.util.List;

import unnamed.AppHelper;
import unnamed.CircleImageTarget;
import unnamed.CrownUtils;
import unnamed.CurrentUser;
import unnamed.DateFormatter;
import unnamed.DensityUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.FindLiveCourse;
import unnamed.ImageMessage;
import unnamed.ItemListAdapter;
import unnamed.LiveFollowPresenter;
import unnamed.Logger;
import unnamed.SubmitPresenter;
import unnamed.ToastUtil;
import unnamed.ToastView;
import unnamed.VideoPathUtil;
import unnamed.ViewStateCallback;

public class FindBeingLiveAdapter extends ItemListAdapter<FindLiveCourse> 
    implements ViewStateCallback,ToastView {

    /**
     * Sends praise requests for the like button. Its view is set to this adapter in the
     * constructor.
     */
    private SubmitPresenter likePresenter = new SubmitPresenter();

    /**
     * Sends follow and unfollow requests for the follow button, keyed by the course owner's uid as
     * a string.
     */
    private LiveFollowPresenter followPresenter;
    /**
     * Non-null only when the adapter was built with a FindBeingLiveActivity. The like animation
     * and the bottom menu are skipped without it.
     */
    private FindBeingLiveActivity liveActivity;

    public FindBeingLiveAdapter(Context context, List<FindLiveCourse> items) {
        super(context, items);
        this.likePresenter.setView(this);
        followPresenter = new LiveFollowPresenter();
        followPresenter.attachView(this);
        if (context instanceof FindBeingLiveActivity) {
            liveActivity = (FindBeingLiveActivity) context;
        }
    }
    
    @Override
    public <T> LifecycleTransformer<T> bindUntilDestroy(){
        return null;
    }

    @Override
    public void onStateChanged(){}

    @Override
    public void showToast(String message){}

    @Override
    public void showToast(int textResId){}

    @Override
    public void showToastWithDuration(int textResId,int duration){}

    @Override
    public void showLongToast(String message){}

    @Override
    public void showDefaultLoading(){}

    @Override
    public void showDefaultLoading(boolean flag){}

    @Override
    public String getDynamicId() {
        return null;
    }

    /**
     * Returns the adapter's context, which is null after release().
     */
    @Override
    public Context getContext(){
        return context;
    }

    @Override
    public void dismissLoading(){}

    @Override
    public void showNonCancelableLoading(String message){}

    @Override
    public void showLoading(String message,boolean flag){}

    @Override
    public void startActivity(Intent intent){}

    @Override
    public void startActivityForResult(Intent intent,int requestCode){}

    /**
     * The only view callback with a visible effect: presenter messages appear as toasts.
     */
    @Override
    public void showMessage(String message){
        ToastUtil.showToast(message);
    }

    /**
     * 播放直播
     */
    public void playLive(int position) {
        if (items == null) return;
        FindLiveCourse course = items.get(position);
        if (!TextUtils.isEmpty(course.course_id)){
            WatchLiveActivity.openCourseById(context, course.course_id);
        } else {
            ToastUtil.showToast(AppHelper.getString(R.string.live_failure_retry));
        }
    }

    /**
     * Null checks let this run even if a presenter was never set. After it, anything that reads
     * context (getView, the click listeners, getContext) no longer has one.
     */
    public void release() {
        if (likePresenter != null) {
            likePresenter.detachView();
        }
        if (followPresenter != null) {
            followPresenter.detachView();
        }
        
        liveActivity = null;
        context = null;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating with a null root ignores the row root's layout_ attributes. The list then
            // gives the row default params.
            convertView = LayoutInflater.from(context).inflate(R.layout.live_adapter_find_live_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null entry returns the row unchanged, so a reused row keeps the content of the item it
        // showed before.
        final FindLiveCourse item = items.get(position);
        if (item == null) {
            return convertView;
        }

        // Final copy of the holder, so the like listener can update this row's count directly.
        final ViewHolder viewHolderRef = viewHolder;

        if (!TextUtils.isEmpty(item.avatar)) {
            // The avatar goes through userIconAnimator, the holder's CircleImageTarget wrapped
            // around userIcon, with live_default shown while it loads.
            Glide.with(context).load(VideoPathUtil.getSmallPicPath(item.avatar)).asBitmap().centerCrop()
                      .placeholder(R.drawable.live_default)
                      .animate(R.anim.listview_fade_in)
                      .into(viewHolder.userIconAnimator);
        } else {
            viewHolder.userIcon.setImageResource(R.drawable.live_default);
        }
        
        /* 图像认证. */
        CrownUtils.setCrownVisible(viewHolder.userTeacherIcon, item.vip_status, 2);
        /* vip学员资格. */
        CrownUtils.setCrownVisibleWithLog(viewHolder.crownIcon, item.had_superstudent_qualify, 2);

        // This runs after setCrownVisible, so for userTeacherIcon vip_status == 1 alone decides
        // the final visibility.
        if (item.vip_status == 1) {
            viewHolder.userTeacherIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.userTeacherIcon.setVisibility(View.GONE);
        }

        viewHolder.nickName.setText(item.nickname);

        Logger.debug(" ** item.isNoticed = " + item.isNoticed);
        // The follow button is hidden for the user's own rows and for users already followed.
        // INVISIBLE keeps its space, so the row layout does not shift.
        if (item.uid == CurrentUser.getLoginUid()) {
            viewHolder.followBtn.setVisibility(View.INVISIBLE);
        } else {
            if (item.isNoticed) {
                viewHolder.followBtn.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.followBtn.setVisibility(View.VISIBLE);
            }
        }


        // Order matters: group-only wins over vip-student, and that wins over price. For example,
        // is_only_group 1 with a price of 50 shows the group text. Only a paid row with neither
        // flag hides liveCost and uses the full status background. A price of zero or less shows
        // the free text.
        if (item.is_only_group == 1) {
            viewHolder.liveCost.setText(R.string.live_low_group_live_txt);
            viewHolder.liveCost.setVisibility(View.VISIBLE);
            viewHolder.liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
        } else if (item.is_superstudent == 1) {
            viewHolder.liveCost.setText(R.string.live_vip_student_txt);
            viewHolder.liveCost.setVisibility(View.VISIBLE);
            viewHolder.liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
        } else if (item.course_unit_price > 0) {
            viewHolder.liveCost.setVisibility(View.GONE);
            viewHolder.liveStatus.setBackgroundResource(R.drawable.live_live_status_bg);
        } else {
            viewHolder.liveCost.setText(R.string.live_find_recomment_course_free_txt);
            viewHolder.liveCost.setVisibility(View.VISIBLE);

            viewHolder.liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
        }

        if (item.is_praised) {
            viewHolder.clickLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_praise2, 0, 0, 0);
        } else {
            viewHolder.clickLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_praise, 0, 0, 0);
        }
        // A count of zero or less shows no number, only the icon.
        if (item.praise_count > 0) {
            viewHolder.clickLikeNum.setText(String.valueOf(item.praise_count));
        } else {
            viewHolder.clickLikeNum.setText("");
        }
        if (item.comment_count > 0) {
            viewHolder.clickCommentNum.setText(String.valueOf(item.comment_count));
        } else {
            viewHolder.clickCommentNum.setText("");
        }

        // Without an image message the text is cleared and the cover falls back to cover2, so a
        // reused row shows nothing of the previous item.
        ImageMessage imageMsgBO = item.imageMsgBO;
        if (imageMsgBO != null) {
            viewHolder.msg.setText(imageMsgBO.msg);
            if (!TextUtils.isEmpty(imageMsgBO.image)) {
                Glide.with(context).load(VideoPathUtil.getLocalPath(imageMsgBO.image)).centerCrop().crossFade().placeholder(R.drawable.cover2).into(viewHolder.image);
            } else {
                viewHolder.image.setImageResource(R.drawable.cover2);
            }
        } else {
            viewHolder.msg.setText("");
            viewHolder.image.setImageResource(R.drawable.cover2);
        }

        // create_time is read as epoch milliseconds and always uses the same pattern, e.g. "03-05
        // 14:30", whatever the locale.
        String dateForamt = DateFormatter.format(new Date(item.create_time), "MM-dd HH:mm");
        viewHolder.time.setText(dateForamt);

        final ViewHolder viewHolder2 = viewHolder;
        // isNoticed is flipped on the item before the request is sent. A later rebind therefore
        // shows the new follow state whatever the request returns.
        viewHolder.followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.isNoticed) {
                    item.isNoticed = false;
                    viewHolder2.followBtn.setVisibility(View.VISIBLE);
                    followPresenter.unfollow(String.valueOf(item.uid));
                } else {
                    item.isNoticed = true;
                    viewHolder2.followBtn.setVisibility(View.INVISIBLE);
                    followPresenter.follow(String.valueOf(item.uid));
                }
            }
        });

        // The item is taken from items at click time, using the position captured when the row was
        // bound. Only an item not yet praised is changed, so repeated taps add at most one to
        // praise_count.
        viewHolder.clickLikeBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveActivity != null) {
                    liveActivity.play(viewHolderRef.clickLikeNum);
                }

                FindLiveCourse like = FindBeingLiveAdapter.this.items.get(position);
                if (like != null && !like.is_praised) {
                    /**
                     * 本地先修改为点赞过
                     */
                    like.is_praised = true;

                    // For example, praise_count 4 becomes 5 locally. The request below and the row
                    // update use this new value.
                    like.praise_count++;
                    FindBeingLiveAdapter.this.items.remove(position);
                    FindBeingLiveAdapter.this.items.add(position, like);

                    FindBeingLiveAdapter.this.likePresenter.praiseDynamic(like.course_id);

                    // The row is updated directly instead of rebinding the whole list, so the like
                    // animation started above is not interrupted.
                    viewHolderRef.clickLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_praise2, 0, 0, 0);
                    viewHolderRef.clickLikeNum.setText(String.valueOf(like.praise_count));
                }
            }
        });

        viewHolder.clickCommentBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment screen gets the course id, the owner's uid and the praise count that
                // is current when tapped.
                DynamicCommentActivity.start(context, item.course_id, item.uid, item.praise_count);
            }
        });

        viewHolder.clickMoreBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is posted on the default EventBus after the menu opens. Subscribers use
                // it to learn which course the bottom menu refers to; the post happens only when
                // liveActivity is set.
                if (liveActivity != null) {
                    liveActivity.showBottomMenu();
                    EventBus.getDefault().post(item);
                }
            }
        });

        viewHolder.userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike BoutiqueAdapter, this always opens the user info page, even when item.uid
                // is the logged-in user.
                LiveUserInfoActivity.open(context,item.uid);
            }
        });

        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playLive(position);
            }
        });

        return convertView;
    }

    /**
     * Inner (non-static) class because its constructor reads the adapter's context to size the
     * cover image.
     */
    class ViewHolder {
        @BindView(R.id.image) ImageView image;
        @BindView(R.id.user_icon) ImageView userIcon;
        @BindView(R.id.user_teacher_icon) ImageView userTeacherIcon;
        @BindView(R.id.user_icon_layout) RelativeLayout userIconLayout;
        @BindView(R.id.nick_name) TextView nickName;
        @BindView(R.id.time) TextView time;
        @BindView(R.id.live_status) TextView liveStatus;
        @BindView(R.id.msg) TextView msg;
        @BindView(R.id.click_like_num) TextView clickLikeNum;
        @BindView(R.id.click_like_btn_layout) LinearLayout clickLikeBtnLayout;
        @BindView(R.id.click_comment_num) TextView clickCommentNum;
        @BindView(R.id.click_comment_btn_layout) LinearLayout clickCommentBtnLayout;
        @BindView(R.id.click_more_btn_layout) LinearLayout clickMoreBtnLayout;
        @BindView(R.id.follow_btn) ImageView followBtn;
        @BindView(R.id.live_live_status_layout) LinearLayout liveLiveStatusLayout;
        @BindView(R.id.live_cost) TextView liveCost;
        @BindView(R.id.crown_icon) ImageView crownIcon;

        /**
         * Glide target that loads the avatar into userIcon. It is created once per row and reused
         * on every rebind.
         */
        CircleImageTarget userIconAnimator;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            userIconAnimator = new CircleImageTarget(userIcon);
            //保持图片的宽高像素一样
            if (context instanceof Activity) {
                int topMargin = context.getResources().getDimensionPixelSize(R.dimen.live_dynamic_image_top_margin);
                int screenWidth = DensityUtil.getScreenWidth((Activity) context);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
                params.topMargin = topMargin;

                image.setLayoutParams(params);
            }
        }
    }
}
