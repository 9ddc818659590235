/*
 * Renders one selectable member row per LowGroupMember, showing the avatar, two badge icons, the
 * nickname and a check mark. getView reuses a recycled row and its tagged ViewHolder when given
 * one, otherwise it inflates and binds a new row. It then writes every view from the item at that
 * position, so nothing from the row's previous item stays visible.
 */
package com.cyvaza.android.live.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.live.R;

import unnamed.ImageHelper;
import unnamed.ItemListAdapter;
import unnamed.CrownUtils;
import unnamed.LowGroupMember;
import unnamed.VideoPathUtil;

public class DeleteLowGroupMembersAdapter extends ItemListAdapter<LowGroupMember> {

    public DeleteLowGroupMembersAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            // Inflating against parent without attaching lets the row take its layout params from
            // the list while the list itself adds the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.live_multiple_choice_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        LowGroupMember item = items.get(position);

        if(!TextUtils.isEmpty(item.avatar)) {
            ImageHelper.loadLiveCover(context, holder.mIvAvatar, VideoPathUtil.getSmallPicPath(item.avatar));
        } else {
            // An empty avatar still loads the default drawable, so a reused row does not keep the
            // previous member's picture.
            ImageHelper.loadImage(context, holder.mIvAvatar, R.drawable.live_default);
        }

        CrownUtils.setCrownVisible(holder.mIvVip, item.vip_status, item.user_type);

        CrownUtils.setCrownVisibleWithLog(holder.mIvVipStudentQualify, item.had_superstudent_qualify, item.user_type);

        holder.mTvNickname.setText(item.nickname);

        // The check mark mirrors item.isCheck through the view's selected state, set on every bind
        // so a recycled row does not carry a stale tick.
        holder.mIvCheck.setSelected((item.isCheck));

        return convertView;
    }

    static class ViewHolder{

        @BindView(R.id.iv_avatar)
        ImageView mIvAvatar;

        @BindView(R.id.iv_vip)
        ImageView mIvVip;

        @BindView(R.id.iv_vip_student_qualify)
        ImageView mIvVipStudentQualify;

        @BindView(R.id.iv_check)
        ImageView mIvCheck;

        @BindView(R.id.tv_nickname)
        TextView mTvNickname;

        ViewHolder(View view){
            ButterKnife.bind(this, view);
        }

    }
}
