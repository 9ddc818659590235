/*
 * Supplies a ListView with one row per UserDynamic from the list given at construction. getView
 * reuses convertView when offered and otherwise inflates the row layout, then reads the item at
 * that position straight from the list and looks up each child view by id on every call. The user
 * is held separately and may be set at any time; rows bound afterwards use it, and while it is
 * null the name and avatar views are not written.
 */
package com.cyvaza.android.live.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.util.FileDownloadUtils;
import com.cyvaza.android.live.common.util.ImageUtils;
import com.cyvaza.android.live.main.bean.UserDataBO;
import com.cyvaza.android.live.main.bean.UserDynamic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.x;

/**
 * The dynamics of one user on the old profile page: the user's avatar and name, the time, the
 * text and the like and comment counts of each.
 */
public class UserInfoDynamicAdapter extends BaseAdapter {
    private final Context context;
    private final List<UserDynamic> list;
    /**
     * Null until setUserDatasContentEntity is called; getView checks it on every row.
     */
    private UserDataBO user;

    public UserInfoDynamicAdapter(Context context, List<UserDynamic> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The owner of the dynamics, shown in every row.
     */
    public void setUserDatasContentEntity(UserDataBO user) {
        this.user = user;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return list == null ? 0 : list.size();
    }

    @Override
    public UserDynamic getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.live_adapter_user_info_dynamic_item_layout, parent, false);
        }
        // The time below is formatted as month-day and 24-hour time with no year, in the default
        // locale and time zone, treating create_time as milliseconds as Date does.
        UserDynamic dynamic = list.get(position);
        if (user != null) {
            ((TextView) convertView.findViewById(R.id.nick_name)).setText(user.nickname);
            // An empty or null avatar skips the image load, leaving the icon view as it was.
            if (!TextUtils.isEmpty(user.avatar)) {
                x.image().bind((ImageView) convertView.findViewById(R.id.user_icon),
                        FileDownloadUtils.getSmallAvatarUrl(user.avatar), ImageUtils.getCircularOption());
            }
        }
        ((TextView) convertView.findViewById(R.id.time)).setText(
                new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(dynamic.create_time)));
        // An item with imageMsg shows imageMsg.msg even if content is also set; content appears
        // only when imageMsg is null.
        String text = dynamic.imageMsg != null ? dynamic.imageMsg.msg : dynamic.content;
        ((TextView) convertView.findViewById(R.id.msg)).setText(text);
        ((TextView) convertView.findViewById(R.id.click_like_num)).setText(String.valueOf(dynamic.praise_count));
        ((TextView) convertView.findViewById(R.id.click_comment_num)).setText(String.valueOf(dynamic.comment_count));
        return convertView;
    }
}
