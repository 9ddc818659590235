/*
 * Lists the users under one label as horizontal cells. Each bind sets the nickname, loads the
 * avatar through the holder's circular image target, and sets the visibility of the follow button
 * and crown. Tapping the avatar opens the current user's own center screen when the uid matches
 * the login uid, and the user info screen for that uid otherwise. The follow-button self check
 * uses a uid read at construction, while the click handler reads the login uid afresh on each tap.
 */
package com.cyvaza.android.live.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.cyvaza.android.live.center.activity.CenterActivityV3;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;

import java.util.List;

import unnamed.CircleImageTarget;
import unnamed.CrownUtils;
import unnamed.CurrentUser;
import unnamed.LabelUserBO;
import unnamed.VideoPathUtil;

public class FindFragmentItemAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<LabelUserBO> users;
    /**
     * The -1 holds only until the constructor overwrites it with the login uid.
     */
    private long currentUid = -1;

    public FindFragmentItemAdapter(Context context, List<LabelUserBO> users) {
        this.context = context;
        this.users = users;
        currentUid = CurrentUser.getLoginUid();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero cells.
        return users != null ? users.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final LabelUserBO user = users.get(position);
        if (user != null) {
            viewHolder.userNikeName.setText(user.nickname);
            // With an avatar, Glide loads the small-picture path into avatarHelper, which wraps
            // userIcon, showing live_default and then fading in. Without an avatar, live_default
            // is set straight on userIcon.
            if (!TextUtils.isEmpty(user.avatar)) {
                Glide.with(context).load(VideoPathUtil.getSmallPicPath(user.avatar))
                        .asBitmap()
                        .placeholder(R.drawable.live_default)
                        .animate(R.anim.listview_fade_in)
                        .into(viewHolder.avatarHelper);
            } else {
                viewHolder.userIcon.setImageResource(R.drawable.live_default);
            }

            viewHolder.userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user is looked up again by the position captured at bind time, so the
                    // handler acts on whatever the list holds at that index when tapped.
                    LabelUserBO bo = users.get(position);
                    if (bo != null) {
                        if (bo.uid == CurrentUser.getLoginUid()) {
                            CenterActivityV3.startCenterActivity(context);
                        } else {
                            LiveUserInfoActivity.open(context, bo.uid);
                        }
                    }

                }
            });
            // The self check below runs after this, so its visibility on followBtn wins.
            CrownUtils.setCrownVisible(viewHolder.followBtn, user.vip_status, user.user_type);
            // INVISIBLE keeps the button's space, so a cell for oneself keeps the same layout as
            // any other cell.
            if (currentUid == user.uid) {
                viewHolder.followBtn.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.followBtn.setVisibility(View.VISIBLE);

            }
            // 王冠相关
            CrownUtils.setCrownVisibleWithLog(viewHolder.crownIcon, user.had_superstudent_qualify, user.user_type);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_adapter_find_item_recycler_layout, null);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageTarget avatarHelper;

        @BindView(R.id.user_icon)
        ImageView userIcon;
        @BindView(R.id.crown_icon)
        ImageView crownIcon;
        @BindView(R.id.follow_btn)
        ImageView followBtn;
        @BindView(R.id.user_nike_name)
        TextView userNikeName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // This must follow the bind call, because userIcon is null before it. avatarHelper is
            // the target that Glide loads avatars into.
            avatarHelper = new CircleImageTarget(userIcon);
        }
    }
}
