/*
 * Fills the rows of a teacher search list with a nickname, topic, round avatar, online icon, a
 * label with a status prefix, and VIP and crown badges. getView inflates and binds a row only when
 * no recycled view is passed in. Otherwise it takes the ViewHolder kept in the view's tag. Only
 * the first row shows the section heading. Avatars load through Glide into the holder's
 * CircleImageTarget.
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

import unnamed.ItemListAdapter;
import unnamed.CircleImageTarget;
import unnamed.VideoPathUtil;
import unnamed.TeacherEntity;
import unnamed.AppHelper;
import unnamed.CrownUtils;

/**
 * @desc 首页搜索-所有老长-adapter
 */
public class FindSearchHotTeacherAdapter extends ItemListAdapter<TeacherEntity> {

    public FindSearchHotTeacherAdapter(Context context, List<TeacherEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row still shows the values of the row it held before, so every view below is
        // set in both branches of each check.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.live_adapter_find_hot_all_teacher_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set before the null check, so even a row whose entity is null gets the right heading
        // visibility.
        if (position == 0) {
            holder.searchHotTeacherTextView.setVisibility(View.VISIBLE);
        } else {
            holder.searchHotTeacherTextView.setVisibility(View.GONE);
        }

        TeacherEntity entity = items.get(position);

        // For a null entity the row is returned with only the heading visibility updated.
        if (entity == null || holder == null) {
            return convertView;
        }

        holder.userNikeName.setText(entity.nickname);
        holder.goodTopic.setText(entity.good_topic);

        // Glide.clear cancels any pending load on the reused target, so a late image from the
        // row's earlier binding cannot replace the default avatar.
        if (!TextUtils.isEmpty(entity.avatar)) {
            Glide.with(context)
                    .load(VideoPathUtil.getSmallPicPath(entity.avatar))
                    .asBitmap()
                    .animate(R.anim.listview_fade_in)
                    .placeholder(R.drawable.live_default)
                    .into(holder.userIconTarget);
        } else {
            Glide.clear(holder.userIconTarget);
            holder.userIcon.setImageResource(R.drawable.live_default);
        }

        // 直播间在线状态
        if (entity.online_status == 1) {
            // online_status 1 selects live_online3, and any other value selects live_online2.
            holder.followBtn.setImageResource(R.drawable.live_online3);
        } else {
            holder.followBtn.setImageResource(R.drawable.live_online2);
        }

        // The label is the status string, two spaces and entity.label: prefix "P" and label "L"
        // give "P  L". multilive_status 1 uses the live lesson string, and any other value uses
        // the replay string.
        if (entity.multilive_status == 1) {
            String str = AppHelper.getString(R.string.live_live_lesson);
            holder.userLable.setText(str + "  " + entity.label);
        } else {
            String str = AppHelper.getString(R.string.live_wallet_replay);
            holder.userLable.setText(str + "  " + entity.label);
        }

        // 设置VIP图标显示
        CrownUtils.setCrownVisible(holder.userIconAuthority, entity.vip_status, entity.user_type);

        // 设置皇冠图标显示
        CrownUtils.setCrownVisibleWithLog(holder.crownIcon, entity.had_superstudent_qualify, entity.user_type);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.search_hot_teacher_text_view)
        TextView searchHotTeacherTextView;
        @BindView(R.id.user_icon)
        ImageView userIcon;
        @BindView(R.id.user_icon_authority)
        ImageView userIconAuthority;
        @BindView(R.id.crown_icon)
        ImageView crownIcon;
        @BindView(R.id.follow_btn)
        ImageView followBtn;
        @BindView(R.id.user_nike_name)
        TextView userNikeName;
        @BindView(R.id.user_lable)
        TextView userLable;
        @BindView(R.id.good_topic)
        TextView goodTopic;

        /**
         * One target per holder, reused on every bind, so Glide replaces the earlier request on
         * that target instead of adding another one.
         */
        CircleImageTarget userIconTarget;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);

            // Created after binding, because CircleImageTarget wraps userIcon, which only the bind call
            // sets.
            userIconTarget = new CircleImageTarget(userIcon);
        }
    }
}
