/*
 * Builds compact favorites rows that show only the attached post's image and text, or the entry's
 * own content when there is no post. getView reuses recycled rows through the ViewHolder kept in
 * the view tag. It hides the divider on the last row and loads images with Glide using a fixed
 * placeholder.
 */
package com.cyvaza.android.live.center.adapter;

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

import unnamed.FavoritesDetail;
import unnamed.ItemListAdapter;
import unnamed.MomentRecord;
import unnamed.ServerConfig;

public class MyFavoritesListAdapter extends ItemListAdapter<FavoritesDetail> {


    public MyFavoritesListAdapter(Context context, List<FavoritesDetail> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.live_adapter_my_favorites_list_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The divider is hidden only on the final row: with 3 items, position 2 gives 2+1 == 3.
        // Both branches set visibility because a recycled row may carry the other state.
        if(position+1 == items.size()){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
        FavoritesDetail favoritesBO = items.get(position);
        if (favoritesBO != null) {
            MomentRecord item = favoritesBO.favoritesItemBO;
            if (item != null) {
                //这里是帖子信息
                holder.contentImg.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.imageurl)) {
                    holder.contentImg.setVisibility(View.VISIBLE);
                    // A URL with neither "http:" nor "https:" anywhere in it gets the configured
                    // userImageUrl and a slash in front. The rewritten value is stored back into
                    // the shared MomentRecord.
                    if (item.imageurl.indexOf("http:") == -1 && item.imageurl.indexOf("https:") == -1) {
                        item.imageurl = ServerConfig.config.userImageUrl + "/" + item.imageurl;
                    }
                } else {
                    holder.contentImg.setVisibility(View.GONE);
                }
                // cover2 is shown while the image loads.
                Glide.with(context).load(item.imageurl).placeholder(R.drawable.cover2).into(holder.contentImg);
                holder.content.setText(item.text);
            } else {
                // With no post, the image is hidden and the text comes from the FavoritesDetail
                // itself.
                holder.contentImg.setVisibility(View.GONE);
                holder.content.setText(favoritesBO.content);
            }
        }
        return convertView;

    }

    static class ViewHolder {
        @BindView(R.id.content_img)
        ImageView contentImg;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.content)
        TextView content;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
