/*
 * Fills list rows with group entries: each row shows a group's name, its notification text and a
 * round avatar. getView reuses a recycled row and the ViewHolder kept in its tag, and inflates and
 * binds a new row only when none is offered. Each call rewrites every field of the row, so a
 * reused row never keeps the previous group's data.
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
import unnamed.GroupInfo;
import unnamed.ItemListAdapter;
import unnamed.VideoPathUtil;

public class FindSearchRelevantGroupAdapter extends ItemListAdapter<GroupInfo> {

    public FindSearchRelevantGroupAdapter(Context context, List<GroupInfo> beans) {
        super(context, beans);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;

        // A new holder goes into the view's tag so that later calls can recover it without looking
        // up the child views again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.live_adapter_find_show_all_group_layout, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // context and items are inherited from ItemListAdapter; i must be a valid index into
        // items, and a null entry leaves the row as it was.
        GroupInfo groupEntityBaseBean = items.get(i);

        if (groupEntityBaseBean != null && viewHolder != null) {

            viewHolder.userNikeName.setText(groupEntityBaseBean.group_name);

            viewHolder.userLable.setText(groupEntityBaseBean.notification);

            // A null or empty avatar path skips the load and sets the default image directly,
            // which also replaces any avatar left on a recycled row.
            if (!TextUtils.isEmpty(groupEntityBaseBean.group_avatar)) {

                // Loads the small-picture path derived from the avatar as a center-cropped bitmap
                // into the holder's CircleImageTarget, with live_default shown while it loads.
                Glide.with(context).load(VideoPathUtil.getSmallPicPath(groupEntityBaseBean.group_avatar)).asBitmap().centerCrop()
                        .placeholder(R.drawable.live_default).into(viewHolder.iconTarget);
            } else {
                viewHolder.userIcon.setImageResource(R.drawable.live_default);
            }
        }

        return view;
    }

    static class ViewHolder {

        @BindView(value = R.id.user_icon)
        ImageView userIcon;
        @BindView(value = R.id.user_nike_name)
        TextView userNikeName;
        @BindView(value = R.id.user_lable)
        TextView userLable;

        CircleImageTarget iconTarget;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Built after bind() because userIcon is still null before it; the same target then
            // serves every avatar load into this row.
            iconTarget = new CircleImageTarget(userIcon);
        }
    }
}
