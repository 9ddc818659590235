/*
 * Fills one cell for each course label in a filter list: its name, an icon and a mark when it is
 * selected. The cell is reused through a ViewHolder kept in the view tag. The icon comes from one
 * of three sources: a fixed image for the "all" label, a remote picture, or a fallback image.
 * Every field is set on each call, so reused cells stay correct.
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

import com.cyvaza.android.live.R;

import java.util.List;

import unnamed.CourseLabel;
import unnamed.ImageHelper;
import unnamed.ItemListAdapter;
import unnamed.Logger;
import unnamed.ServerConfig;

public class ScreenLabelAdapter extends ItemListAdapter<CourseLabel> {

    public ScreenLabelAdapter(Context context, List<CourseLabel> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.live_adapter_screen_label_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CourseLabel dataItem = items.get(position);
        if (dataItem != null) {
            holder.lableNameView.setText(dataItem.label_name);
            // A label_id of "all" always gets the built-in world image, even if label_picture is
            // set.
            if ("all".equals(dataItem.label_id)) {
                holder.lableImageView.setImageResource(R.drawable.live_world);
            } else {
                Logger.log(" *** label_picture = " + dataItem.label_picture);
                if (!TextUtils.isEmpty(dataItem.label_picture)) {
                    // label_picture is a relative path. It is joined straight onto the configured
                    // resource base URL, so for "a.png" the request is resBaseUrl followed by
                    // "a.png".
                    ImageHelper.loadLiveCoverNoAnim(context, holder.lableImageView, ServerConfig.config.resBaseUrl +dataItem.label_picture);
                } else {
                    holder.lableImageView.setImageResource(R.drawable.live_chinese);
                }
            }

            // Both branches set visibility, so a reused cell never keeps the selected mark of the
            // label it showed before.
            if (dataItem.isSelected) {
                holder.selectedLableView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedLableView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.lable_image_view)
        ImageView lableImageView;
        @BindView(R.id.lable_name_view)
        TextView lableNameView;
        @BindView(R.id.selected_lable_view)
        ImageView selectedLableView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
