/*
 * Shows each user who praised something as a round avatar with two status icons. Rows are recycled
 * through a ViewHolder kept in the view tag. CrownUtils sets the two icons from the user's VIP
 * status, superstudent qualification and user type.
 */
package com.cyvaza.android.live.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvaza.android.live.R;

import java.util.List;

import unnamed.CircleImageTarget;
import unnamed.CrownUtils;
import unnamed.ItemListAdapter;
import unnamed.UserInfoEntity;
import unnamed.VideoPathUtil;

public class PraiseUserAdapter extends ItemListAdapter<UserInfoEntity> {

    public PraiseUserAdapter(Context context, List<UserInfoEntity> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row. Its holder must be tagged before the row is
        // returned, or the cast on a later reuse would fail.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.live_adapter_praise_user_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserInfoEntity dataItem = items.get(position);
        if (dataItem != null) {
            // A non-empty avatar is loaded by its small-picture path into the round target. An
            // empty one shows the default drawable straight away.
            if (!TextUtils.isEmpty(dataItem.getAvatar())) {
                String url = VideoPathUtil.getSmallPicPath(dataItem.getAvatar());
                Glide.with(context).load(url).asBitmap().centerCrop().placeholder(R.drawable.live_default).animate(R.anim.listview_fade_in).into(holder.avatarTarget);
            } else {
                holder.userIcon.setImageResource(R.drawable.live_default);
            }

            // The authority icon depends on VIP status and the crown depends on the superstudent
            // flag. Both calls also receive the user type.
            CrownUtils.setCrownVisible(holder.ivAuthority, dataItem.getVip_status(), dataItem.getUser_type());
            CrownUtils.setCrownVisibleWithLog(holder.liveCrown, dataItem.getHad_superstudent_qualify(), dataItem.getUser_type());
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.user_icon)
        ImageView userIcon;
        @BindView(R.id.iv_authority)
        ImageView ivAuthority;
        @BindView(R.id.live_crown)
        ImageView liveCrown;
        CircleImageTarget avatarTarget;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            avatarTarget = new CircleImageTarget(userIcon);
        }
    }
}
