/*
 * Builds list rows for FavoritesDetail entries. getView reuses a recycled row when one is given,
 * taking its ViewHolder from the view tag; otherwise it inflates the layout and binds a new
 * holder. It then writes the author's name, avatar, time and badges, and picks a label from
 * record_type. Next it shows either the attached MomentRecord's image and text or the entry's own
 * content. The divider appears only when that post has both text and an image.
 */
package com.cyvaza.android.live.center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.live.R;

import java.util.Date;
import java.util.List;

import unnamed.AppHelper;
import unnamed.CrownUtils;
import unnamed.DateFormatter;
import unnamed.FavoritesDetail;
import unnamed.ImageHelper;
import unnamed.ItemListAdapter;
import unnamed.Logger;
import unnamed.MomentRecord;
import unnamed.ServerConfig;
import unnamed.VideoPathUtil;

public class MyFavoritesAdapter extends ItemListAdapter<FavoritesDetail> {



    public MyFavoritesAdapter(Context context, List<FavoritesDetail> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is kept as the row's tag so a recycled row skips the id lookups. Because a
        // recycled row still holds the previous item's state, contentTitle, contentImg and line
        // have their visibility set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.live_adapter_my_favorites_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FavoritesDetail favoritesBO = items.get(position);
        if (favoritesBO != null) {
            holder.nickName.setText(favoritesBO.nickname);
            ImageHelper.loadLiveCover(context, holder.userIcon, VideoPathUtil.getSmallPicPath(favoritesBO.avatar));
            // create_time is read as milliseconds since the epoch and shown as a two-digit
            // month-day followed by 24-hour time.
            holder.time.setText(DateFormatter.format(new Date(favoritesBO.create_time), "MM-dd HH:mm"));
            // The title is hidden first and only case 1 shows it again, so a recycled row does not
            // keep an earlier item's title.
            holder.contentTitle.setVisibility(View.GONE);
            CrownUtils.setCrownVisible(holder.userAuthority, favoritesBO.vip_status, favoritesBO.user_type);
            CrownUtils.setCrownVisibleWithLog(holder.userCrown, favoritesBO.had_superstudent_qualify, favoritesBO.user_type);
            Logger.debug(" *** favoriteBO.record_type = " + favoritesBO.record_type);
            switch (favoritesBO.record_type) {
                case 1:
                    holder.recordType.setText(R.string.live_center_my_favorite_txt_1);
                    holder.contentTitle.setVisibility(View.VISIBLE);
                    holder.contentTitle.setText(favoritesBO.record_title);
                    break;
                case 2:
                    holder.recordType.setText(R.string.live_center_my_favorite_txt_2);
                    break;
                case 3:
                    holder.recordType.setText(R.string.live_center_my_favorite_txt_3);
                    break;
                case 4:
                    // Types 4 and 5 both show the txt_4 text followed by group_name. The resource
                    // is fetched as a String here because it is concatenated.
                    holder.recordType.setText(AppHelper.getString(R.string.live_center_my_favorite_txt_4) + favoritesBO.group_name);
                    break;
                case 5:
                    holder.recordType.setText(AppHelper.getString(R.string.live_center_my_favorite_txt_4) + favoritesBO.group_name);
                    break;
            }

            MomentRecord item = favoritesBO.favoritesItemBO;
            if (item != null) {
                //这里是帖子信息
                holder.contentImg.setVisibility(View.VISIBLE);
                // Only a non-empty imageurl keeps the image visible; a null or empty one hides it.
                if (!TextUtils.isEmpty(item.imageurl)) {
                    holder.contentImg.setVisibility(View.VISIBLE);
                    // A URL with neither "http:" nor "https:" anywhere in it is treated as
                    // relative: "a/b.jpg" becomes userImageUrl + "/a/b.jpg". The result is written
                    // back into the MomentRecord, which changes the entry itself.
                    if (item.imageurl.indexOf("http:") == -1 && item.imageurl.indexOf("https:") == -1) {
                        item.imageurl = ServerConfig.config.userImageUrl + "/" + item.imageurl;
                    }
                } else {
                    holder.contentImg.setVisibility(View.GONE);
                }
                ImageHelper.loadImage(context, holder.contentImg, item.imageurl);
                holder.content.setText(item.text);
            } else {
                // With no MomentRecord, the row falls back to the entry's own content text and
                // hides the image.
                holder.contentImg.setVisibility(View.GONE);
                holder.content.setText(favoritesBO.content);
            }
            // The divider shows only when a MomentRecord has non-empty text and a non-empty
            // imageurl. A post with text but no image, or no post at all, hides it.
            if (item == null || TextUtils.isEmpty(item.text) || TextUtils.isEmpty(item.imageurl)) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
        }
        return convertView;

    }

    static class ViewHolder {
        @BindView(R.id.user_icon)
        ImageView userIcon;
        @BindView(R.id.user_authority)
        ImageView userAuthority;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.nick_name)
        TextView nickName;
        @BindView(R.id.record_type)
        TextView recordType;
        @BindView(R.id.content_title)
        TextView contentTitle;
        @BindView(R.id.top_layout)
        RelativeLayout topLayout;
        @BindView(R.id.content_img)
        ImageView contentImg;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.user_crown)
        ImageView userCrown;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
