/*
 * Fills a list row for each recommended user. The row shows the nickname, a round avatar, at most
 * one of three badges, and a role icon. Rows are recycled: a new row's ViewHolder is stored in the
 * view tag and read back on reuse. Every badge is reset before one is chosen, so a recycled row
 * shows nothing left over from its last user.
 */
package com.cyvaza.android.live.main.adapter;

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

import unnamed.CircleImageTarget;
import unnamed.CrownUtils;
import unnamed.ItemListAdapter;
import unnamed.UserRecommendation;
import unnamed.VideoPathUtil;

public class OneVsOneListAdapter extends ItemListAdapter<UserRecommendation> {

    public OneVsOneListAdapter(Context context, List<UserRecommendation> users) {
        super(context, users);
    }

    /**
     * Drops the adapter's references to the context and the item list.
     */
    public void clearData() {
        this.context = null;
        this.items = null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The list passes null only when it has no spare row to reuse. In that case a new row is
        // inflated and its holder is built; setTag keeps the holder so later calls can skip the id
        // lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.live_adapter_one_vs_one_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserRecommendation dataItem = items.get(position);
        if (dataItem != null) {
            holder.userNikeName.setText(dataItem.nickname);
            // A non-empty avatar goes to Glide by its small-picture path and draws through the
            // holder's CircleImageTarget, with the default image shown while it loads.
            if (!TextUtils.isEmpty(dataItem.avatar)) {
                String url = VideoPathUtil.getSmallPicPath(dataItem.avatar);
                Glide.with(context).load(url).asBitmap().centerCrop().placeholder(R.drawable.live_default).animate(R.anim.listview_fade_in).into(holder.avatarTarget);
            } else {
                // A recycled row may still have a load running for its last user. Clearing the
                // target stops that load from landing on top of the default image set next.
                Glide.clear(holder.avatarTarget);
                holder.userIcon.setImageResource(R.drawable.live_default);
            }

            // Badges are picked by priority. With is_hot=1 and is_best=1 only liveHot shows, and
            // followBtn stays hidden. The superstudent flag is read only when the row is neither
            // hot nor best.
            holder.followBtn.setVisibility(View.GONE);
            holder.liveHot.setVisibility(View.GONE);
            holder.crownIcon.setVisibility(View.GONE);
            if (dataItem.is_hot == 1) {
                holder.liveHot.setVisibility(View.VISIBLE);
            } else if (dataItem.is_best == 1) {
                holder.followBtn.setVisibility(View.VISIBLE);
            } else if (dataItem.had_superstudent_qualify == 0) {
                holder.crownIcon.setVisibility(View.GONE);
            } else {
                holder.crownIcon.setVisibility(View.VISIBLE);
            }

            // Here the role icon gets vip_status with a fixed 2, where PraiseUserAdapter passes
            // the user's own type.
            CrownUtils.setCrownVisible(holder.userRole, dataItem.vip_status, 2);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.user_icon)
        ImageView userIcon;
        @BindView(R.id.follow_btn)
        ImageView followBtn;
        @BindView(R.id.user_role)
        ImageView userRole;
        @BindView(R.id.user_nike_name)
        TextView userNikeName;
        @BindView(R.id.crown_icon)
        ImageView crownIcon;
        @BindView(R.id.live_hot)
        ImageView liveHot;
        CircleImageTarget avatarTarget;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            avatarTarget = new CircleImageTarget(userIcon);
        }
    }
}
