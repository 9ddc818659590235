/*
 * Renders one row per SuperStudentEntity: avatar, unread dot, VIP badge, qualification badge and
 * nickname. getView reuses a recycled row's tag-held ViewHolder or inflates a new one, then sets
 * every view from the item. Each flag check writes either VISIBLE or GONE, so a recycled row never
 * keeps a previous item's badge state.
 */
package com.cyvaza.android.live.center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvaza.android.live.R;

import unnamed.ImageHelper;
import unnamed.ItemListAdapter;
import unnamed.SuperStudentEntity;
import unnamed.VideoPathUtil;

public class VipStudentAdapter extends ItemListAdapter<SuperStudentEntity> {

    public VipStudentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false applies the parent's layout params
            // while leaving attachment to the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.live_view_vip_student_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SuperStudentEntity item = items.get(position);

        // 头像
        if (!TextUtils.isEmpty(item.avatar)) {
            // An avatar with a path is loaded through its small-picture path. A null or empty
            // avatar loads the bundled live_default image without animation.
            ImageHelper.loadLiveCover(context, holder.mIvAvatar, VideoPathUtil.getSmallPicPath(item.avatar));
        } else {
            Glide.with(context).load(R.drawable.live_default).dontAnimate().placeholder(R.drawable.live_default).
                    into(holder.mIvAvatar);
        }

        // 小红点
        if (item.is_read == 1) {
            // The dot is hidden only when is_read is exactly 1; any other value, such as 0, shows
            // it.
            holder.mIvDot.setVisibility(View.GONE);
        } else {
            holder.mIvDot.setVisibility(View.VISIBLE);
        }

        // vip标识
        if (item.user_type == 2 && item.vip_status == 1) {
            // The VIP badge needs both user_type 2 and vip_status 1; vip_status 1 with any other
            // user type stays hidden.
            holder.mIvVip.setVisibility(View.VISIBLE);
        } else {
            holder.mIvVip.setVisibility(View.GONE);
        }

        // vip学员标识
        if (item.had_superstudent_qualify == 1) {
            holder.mIvVipStudentQualify.setVisibility(View.VISIBLE);
        } else {
            holder.mIvVipStudentQualify.setVisibility(View.GONE);
        }

        // 昵称
        holder.mTvNickname.setText(item.nickname);

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView mIvAvatar;
        @BindView(R.id.iv_dot)
        ImageView mIvDot;
        @BindView(R.id.iv_vip)
        ImageView mIvVip;
        @BindView(R.id.iv_vip_student_qualify)
        ImageView mIvVipStudentQualify;
        @BindView(R.id.tv_nickname)
        TextView mTvNickname;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
