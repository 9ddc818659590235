/*
 * Shows the members of a low group together with two action cells, chosen by uid. A uid above zero
 * is a real member, -1 is an add cell and -2 is a delete cell. getView inflates a fresh row on
 * every call and fills it from the member. It also attaches a click listener to the icon, which
 * opens the user's own center or another user's profile for members, and the invite or
 * member-deletion screen for the action cells. The group id, name and extra given to the
 * constructor are held only to pass to those two screens.
 */
package com.cyvaza.android.live.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CenterActivityV3;
import com.cyvaza.android.live.im.activity.DeleteLowGroupMembersActivity;
import com.cyvaza.android.live.im.activity.InviteSelectActivity;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;

import java.util.List;

import unnamed.CrownUtils;
import unnamed.CurrentUser;
import unnamed.ImageHelper;
import unnamed.ItemListAdapter;
import unnamed.LowGroupMember;
import unnamed.VideoPathUtil;

public class LowGroupDataMemberAdapter extends ItemListAdapter<LowGroupMember> {

    /**
     * The group id is passed as the "data" extra to both the invite and delete screens.
     */
    private int groupId;
    private String groupName;
    /**
     * The group name and extra go only to the invite screen, as "data2" and "data3".
     */
    private String groupExtra;

    public LowGroupDataMemberAdapter(Context context, List<LowGroupMember> memberList, int groupId, String groupName, String groupExtra) {
        super(context, memberList);
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupExtra = groupExtra;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a new row and no state carries over from a
        // previous member.
        View inflate = LayoutInflater.from(context).inflate(R.layout.live_adapter_group_data_member_layout, null);
        ViewHolder holder = new ViewHolder(inflate);

        final LowGroupMember lowGroupMember = items.get(position);
        if (lowGroupMember != null) {
            // Positive uids are real members. Zero or negative uids are action cells, which have
            // their badges hidden here.
            if (lowGroupMember.uid > 0) {
                holder.userNikeName.setText(lowGroupMember.nickname);
                ImageHelper.loadLiveCoverNoAnim(context, holder.userIcon, VideoPathUtil.getSmallPicPath(lowGroupMember.avatar));

                //EV (加V) 验证
                CrownUtils.setCrownVisible(holder.userAuthority, lowGroupMember.vip_status, lowGroupMember.user_type);

                CrownUtils.setCrownVisibleWithLog(holder.userCrown, lowGroupMember.had_superstudent_qualify, lowGroupMember.user_type);

            } else {
                holder.userAuthority.setVisibility(View.GONE);
                holder.userCrown.setVisibility(View.GONE);
                // -1 shows the add icon and -2 the delete icon. Any other non-positive uid leaves
                // the icon as the layout defines it.
                if (lowGroupMember.uid == -1) {
                    ImageHelper.loadImage(context, holder.userIcon, R.drawable.live_add6);
                } else if (lowGroupMember.uid == -2) {
                    ImageHelper.loadImage(context, holder.userIcon, R.drawable.live_delete2);
                }
            }
        }

        holder.userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // uid is read when the click happens, from the member captured when the row was
                // built.
                long clickItemId = lowGroupMember.uid;
                if (clickItemId > 0) {
                    // Clicking your own uid opens your center screen instead of the public
                    // profile.
                    if (clickItemId == CurrentUser.getLoginUid()) {
                        CenterActivityV3.startCenterActivity(context);
                    } else {
                        LiveUserInfoActivity.open(context, clickItemId);
                    }
                } else if (clickItemId == -1) {
                    Intent intent = new Intent(context, InviteSelectActivity.class);
                    // The invite screen receives the group id, name and extra under the keys data,
                    // data2 and data3.
                    intent.putExtra("data", groupId);
                    intent.putExtra("data2", groupName);
                    intent.putExtra("data3", groupExtra);
                    context.startActivity(intent);
                } else if (clickItemId == -2) {
                    Intent intent = new Intent(context, DeleteLowGroupMembersActivity.class);
                    // The delete screen is given only the group id.
                    intent.putExtra("data", groupId);
                    context.startActivity(intent);
                }
            }
        });

        return inflate;
    }

    /**
     * A new holder is built on every getView call and is not stored as the row's tag.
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
