/*
 * Renders message sessions as checkable rows that show a name and a circular avatar, with badges
 * only for ordinary one-to-one users. getView recycles the row's ViewHolder, sets the check state,
 * hides both badges and cancels any pending Glide load on the holder's CircleImageTarget. It then
 * picks the name and avatar source from the item's type, isGroup and isLowGroup. Only type 1 fills
 * in name and avatar. For other types the row keeps the sender text and image of whatever session
 * last used the view.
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

import com.bumptech.glide.Glide;
import com.cyvaza.android.live.R;

import java.util.List;

import unnamed.AppHelper;
import unnamed.CircleImageTarget;
import unnamed.CrownUtils;
import unnamed.GroupBO;
import unnamed.GroupInfo;
import unnamed.ItemListAdapter;
import unnamed.MessageSessionItem;
import unnamed.ServerConfig;
import unnamed.UserInfoEntity;
import unnamed.VideoPathUtil;

public class InnerShareAdapter extends ItemListAdapter<MessageSessionItem> {

    public InnerShareAdapter(Context context, List<MessageSessionItem> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.live_adapter_inner_share, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MessageSessionItem item = items.get(position);
        // A null entry returns the row untouched, including the previous item's check state, name
        // and avatar.
        if (item == null) {
            return convertView;
        }

        int type = item.type;
        // The check icon's selected state mirrors isCheckShare and is set on every non-null bind.
        holder.tvCheck.setSelected(item.isCheckShare);

        UserInfoEntity userInfoEntity = item.userInfoEntity;
        GroupBO groupBO = item.groupBO;
        GroupInfo lowGroupItemBO = item.lowGroupItemBO;

        // The badges are reset before branching because only the ordinary-user and group branches
        // turn them back on. Without this, a reused row could show badges for an official or
        // low-group session.
        holder.ivAuthority.setVisibility(View.GONE);
        holder.crownIcon.setVisibility(View.GONE);
        // This cancels any earlier request on this row's target. Otherwise a slow load started for
        // a previous session could finish after this bind and put the wrong avatar in the reused
        // row.
        Glide.clear(holder.avatarTarget);
        holder.ivAvatar.setVisibility(View.VISIBLE);

        // Only the value 1 is handled. For any other type, tvSender and ivAvatar keep their
        // recycled contents.
        switch (type) {
            case 1:
                // There are three cases: one-to-one sessions (not isGroup), low groups
                // (isLowGroup), and other groups. Each falls back to item.peer as the name when
                // its detail object is null.
                if (!item.isGroup) {
                    //点对点的 头像显示 的
                    holder.ivAvatar.setVisibility(View.VISIBLE);
                    if (userInfoEntity != null) {
                        UserInfoEntity info = userInfoEntity;

                        holder.tvSender.setText(info.getNickname());
                        // is_admin 0 takes the ordinary-user path. Any other value shows the
                        // authority badge and the fixed official image, with no network load.
                        if (info.getIs_admin() == 0) {// 普通用户
                            if (!TextUtils.isEmpty(info.getAvatar())) {
                                String smallPicPathPic = VideoPathUtil.getSmallPicPath(info.getAvatar());
                                // This loads through avatarTarget, which wraps ivAvatar, so the
                                // later Glide.clear can cancel it. The placeholder shows until the
                                // bitmap arrives.
                                Glide.with(AppHelper.getContext())
                                        .load(smallPicPathPic)
                                        .asBitmap()
                                        .centerCrop()
                                        .placeholder(R.drawable.live_default)
                                        .into(holder.avatarTarget);

                            } else {
                                // An empty avatar path sets the default drawable directly and
                                // starts no request.
                                holder.ivAvatar.setImageResource(R.drawable.live_default);
                            }
                            //EV (加V) 验证
                            CrownUtils.setCrownVisible(holder.ivAuthority, info.getVip_status(), info.getUser_type());

                            CrownUtils.setCrownVisibleWithLog(holder.crownIcon, info.getHad_superstudent_qualify(), info.getUser_type());

                        } else { // 官方小助手
                            holder.ivAuthority.setVisibility(View.VISIBLE);
                            holder.ivAvatar.setImageResource(R.drawable.live_official);
                        }
                    } else {
                        // Without user info, the session's peer value is shown as the name.
                        holder.ivAvatar.setImageResource(R.drawable.live_default);
                        holder.tvSender.setText(item.peer);
                    }
                } else {
                    if (item.isLowGroup) {
                        //低频群头像无论怎样都显示
                        holder.ivAvatar.setVisibility(View.VISIBLE);
                        if (lowGroupItemBO != null) {
                            holder.tvSender.setText(lowGroupItemBO.group_name);

                            // The low-group avatar goes through getSmallPicPath, like the
                            // one-to-one branch.
                            String smallPicPathPic = VideoPathUtil.getSmallPicPath(lowGroupItemBO.group_avatar);
                            Glide.with(AppHelper.getContext())
                                    .load(smallPicPathPic)
                                    .asBitmap()
                                    .centerCrop()
                                    .placeholder(R.drawable.live_default)
                                    .into(holder.avatarTarget);

                        } else {
                            holder.ivAvatar.setImageResource(R.drawable.live_default);
                            holder.tvSender.setText(item.peer);
                        }
                    } else {
                        //高级群群头像显示与否
                        holder.ivAvatar.setVisibility(View.VISIBLE);
                        // The authority badge for these groups is computed from -1 for both status
                        // and user type, not from any user's data.
                        CrownUtils.setCrownVisible(holder.ivAuthority, -1, -1);
                        if (groupBO != null) {
                            holder.tvSender.setText(groupBO.name);
                            if (TextUtils.isEmpty(groupBO.group_avatar)) {
                                holder.ivAvatar.setImageResource(R.drawable.live_default);
                            } else {
                                // The group avatar is a path appended to ServerConfig's
                                // userImageUrl, unlike the other branches, which use
                                // getSmallPicPath.
                                String avatarFullUrl = ServerConfig.config.userImageUrl + groupBO.group_avatar;

                                Glide.with(AppHelper.getContext())
                                        .load(avatarFullUrl)
                                        .asBitmap()
                                        .centerCrop()
                                        .placeholder(R.drawable.live_default)
                                        .into(holder.avatarTarget);
                            }
                        } else {
                            holder.tvSender.setText(item.peer);
                            holder.ivAvatar.setImageResource(R.drawable.live_default);
                        }
                    }
                }
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Holds the bound views and one image target per row, created once and reused across binds.
     */
    static class ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.iv_authority)
        ImageView ivAuthority;
        @BindView(R.id.crown_icon)
        ImageView crownIcon;
        @BindView(R.id.tv_sender)
        TextView tvSender;
        @BindView(R.id.tv_check)
        ImageView tvCheck;

        /**
         * Keeping one target per holder means Glide.clear in getView acts on the same object the
         * previous load for this row used.
         */
        CircleImageTarget avatarTarget;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // This must follow bind, because ivAvatar is still null before ButterKnife fills it.
            avatarTarget = new CircleImageTarget(ivAvatar);
        }
    }
}
