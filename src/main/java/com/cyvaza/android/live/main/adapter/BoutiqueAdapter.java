/*
 * Fills the list rows of boutique course entries that come from ItemListAdapter. getView reuses or
 * inflates a row and takes the cached view references from the row's tag. It resets the cover and
 * title, then fills them from the course_content JSON. It also sets the avatar, the two crown
 * badges, nickname, label and start time, and chooses between two replay indicators by price. A
 * tap on the avatar goes through openUserProfile. That opens the user's own center when the
 * teacher is the logged-in user, and another user's info page otherwise.
 */
package com.cyvaza.android.live.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CenterActivityV3;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;

import java.util.Date;

import unnamed.AppHelper;
import unnamed.BoutiqueCourse;
import unnamed.CourseContent;
import unnamed.CrownUtils;
import unnamed.CurrentUser;
import unnamed.DateFormatter;
import unnamed.ImageHelper;
import unnamed.ItemListAdapter;
import com.alibaba.fastjson.JSON;
import unnamed.UserInfoEntity;
import unnamed.VideoPathUtil;

public class BoutiqueAdapter extends ItemListAdapter<BoutiqueCourse> {
    public BoutiqueAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated against parent with attachToRoot false, so its XML layout params
        // apply but the list still adds it itself. The holder is stored as the tag so reused rows
        // skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.live_view_boutique_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The item is used without a null check, so a null entry would fail on the first field
        // read below.
        final BoutiqueCourse course = getItem(position);
        // Cover and title come only from the JSON in course_content. When that string is empty or
        // does not parse to a CourseContent, the cover2 drawable and an empty title are shown.
        ImageHelper.loadImage(context, holder.mIvCover, R.drawable.cover2);
        holder.mTvTitle.setText("");
        if (!TextUtils.isEmpty(course.course_content)) {
            CourseContent contentEntity = JSON.parseObject(course.course_content, CourseContent.class);
            if (contentEntity != null) {
                if (!TextUtils.isEmpty(contentEntity.image)) {
                    ImageHelper.loadImage(context, holder.mIvCover, VideoPathUtil.getLocalPath(contentEntity.image));
                } else {
                    ImageHelper.loadImage(context, holder.mIvCover, R.drawable.cover2);
                }
                holder.mTvTitle.setText(contentEntity.msg);
            }
        }

        // Avatars load the small-picture variant of the path. An empty avatar falls back to the
        // default drawable, so a reused row never keeps the previous user's face.
        if (!TextUtils.isEmpty(course.avatar)) {
            ImageHelper.loadLiveCover(context, holder.mIvAvatar, VideoPathUtil.getSmallPicPath(course.avatar));
        } else {
            ImageHelper.loadImage(context, holder.mIvAvatar, R.drawable.live_default);
        }

        /* 图像认证. */
        CrownUtils.setCrownVisible(holder.mIvVip, course.vip_status, course.user_type);
        /* vip学员资格. */
        CrownUtils.setCrownVisibleWithLog(holder.mIvVipStudentQualify, course.had_superstudent_qualify, course.user_type);
        holder.mTvNickname.setText(course.nickname);

        holder.mTvLabel.setText(course.course_label);

        // begin_time goes into Date(long), so it is read as epoch milliseconds. For 5 March 14:30
        // this shows "03月05日 14:30" in Chinese and "03/05 14:30" otherwise.
        String date = DateFormatter.format(new Date(course.begin_time), AppHelper.isChinese() ? "MM月dd日 HH:mm" : "MM/dd HH:mm");
        holder.mTvTime.setText(date);

        // Any positive unit price shows only the charged-replay label. Zero or a negative price
        // shows only the publish-replay layout, so exactly one of the two is visible.
        if (course.course_unit_price > 0) {
            holder.mLlPublishReplay.setVisibility(View.GONE);
            holder.mTvChargeReplay.setVisibility(View.VISIBLE);
        } else {
            holder.mLlPublishReplay.setVisibility(View.VISIBLE);
            holder.mTvChargeReplay.setVisibility(View.GONE);
        }

        // The listener is set again on every bind, so a reused row opens the profile of the course
        // it now shows. The final course variable is captured per call.
        holder.mIvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProfile(course);
            }
        });

        return convertView;
    }

    /**
     * Routing depends only on teacher_uid compared with the logged-in uid.
     */
    private void openUserProfile(BoutiqueCourse model) {
        long uid = model.teacher_uid;
        // The uid passed to LiveUserInfoActivity is read back from this entity after setUid.
        UserInfoEntity userInfo = new UserInfoEntity();
        userInfo.setUid(uid);
        if (uid == CurrentUser.getLoginUid()) {
            CenterActivityV3.startCenterActivity(context);
        } else {
            LiveUserInfoActivity.open(context, userInfo.getUid());
        }
    }

    /**
     * Static holder, because it needs nothing from the adapter. ButterKnife.bind fills the
     * annotated fields in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.iv_cover) ImageView mIvCover;
        @BindView(R.id.iv_avatar) ImageView mIvAvatar;
        @BindView(R.id.iv_vip) ImageView mIvVip;
        @BindView(R.id.iv_vip_student_qualify) ImageView mIvVipStudentQualify;
        @BindView(R.id.tv_nickname) TextView mTvNickname;
        @BindView(R.id.tv_title) TextView mTvTitle;
        @BindView(R.id.tv_label) TextView mTvLabel;
        @BindView(R.id.tv_time) TextView mTvTime;
        @BindView(R.id.ll_publish_replay) LinearLayout mLlPublishReplay;
        @BindView(R.id.tv_charge_replay) TextView mTvChargeReplay;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
