/*
 * Fills one list row per SuperStudentEntity with nickname, avatar and two badge icons. getView
 * reuses the row it is given by reading its ViewHolder from the view tag. When no row is given, it
 * inflates the layout and stores a new holder as the tag, so every row this adapter creates
 * carries a ViewHolder tag. The context and items it reads come from ItemListAdapter.
 */
package com.cyvaza.android.live.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.live.R;

import java.util.List;

import unnamed.CrownUtils;
import unnamed.ImageHelper;
import unnamed.ItemListAdapter;
import unnamed.SuperStudentEntity;
import unnamed.VideoPathUtil;

public class GroupDataMemberAdapter extends ItemListAdapter<SuperStudentEntity> {

    public GroupDataMemberAdapter(Context context, List<SuperStudentEntity> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // A null root means the parent's layout params are not applied to the inflated row's
            // root view.
            convertView = LayoutInflater.from(context).inflate(R.layout.live_adapter_group_data_member_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The cast holds only for views this adapter inflated, since only those have a
            // ViewHolder set as their tag.
            holder = (ViewHolder) convertView.getTag();
        }

        SuperStudentEntity itemBean = items.get(position);

        // For a null entry nothing is rebound, so a reused row keeps the nickname, avatar and
        // badges of the item it last showed.
        if (itemBean != null) {
            holder.userNikeName.setText(itemBean.getNickname());

            // The stored avatar path is turned into its small-picture path by getSmallPicPath
            // before loading.
            ImageHelper.loadLiveCover(context, holder.userIcon, VideoPathUtil.getSmallPicPath(itemBean.getAvatar()));

            //EV (加V) 验证
            CrownUtils.setCrownVisible(holder.userAuthority, itemBean.getVip_status(), itemBean.getUser_type());
            // The first badge is set from vip status and the second from the superstudent-qualify
            // flag, both together with the user type.
            CrownUtils.setCrownVisibleWithLog(holder.userCrown, itemBean.getHad_superstudent_qualify(), itemBean.getUser_type());
        }


        return convertView;
    }

    /**
     * Each field is filled by ButterKnife.bind through the matching binding class, and a missing
     * view fails there.
     */
    static class ViewHolder {
        @BindView(R.id.user_icon)
        ImageView userIcon;
        @BindView(R.id.user_authority)
        ImageView userAuthority;
        @BindView(R.id.user_crown)
        ImageView userCrown;
        @BindView(R.id.user_nike_name)
        TextView userNikeName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
