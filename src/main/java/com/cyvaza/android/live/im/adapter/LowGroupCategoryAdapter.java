/*
 * Fills rows of CourseLabel entries with the label name, its picture and a selection marker.
 * getView follows the usual holder reuse: it inflates and tags a ViewHolder only when no row is
 * given, and otherwise reads the tag back. Every field is rebound on each call, so reused rows
 * show no leftover state.
 */
package com.cyvaza.android.live.im.adapter;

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
import unnamed.ServerConfig;

public class LowGroupCategoryAdapter extends ItemListAdapter<CourseLabel> {

    public LowGroupCategoryAdapter(Context context, List<CourseLabel> lowGroupCategoryItems) {
        super(context, lowGroupCategoryItems);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A null root means the parent's layout params are not applied to the row's root view.
            convertView = LayoutInflater.from(context).inflate(R.layout.live_adapter_screen_label_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The entry is read through getItem and not null-checked, so a null label would throw at
        // the next line.
        CourseLabel labelItem = getItem(position);
        viewHolder.mLableNameView.setText(labelItem.label_name);
        if (!TextUtils.isEmpty(labelItem.label_picture)) {
            // The picture path is appended to ServerConfig's resBaseUrl and loaded without an
            // animation.
            ImageHelper.loadLiveCoverNoAnim(context, viewHolder.mLableImageView, ServerConfig.config.resBaseUrl + labelItem.label_picture);
        } else {
            // Labels without a picture show a bundled drawable.
            ImageHelper.loadImage(context, viewHolder.mLableImageView, R.drawable.live_chinese);
        }
        if (labelItem.isSelected) {
            viewHolder.mSelectedLableView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space in the layout, so a row does not shift when its
            // selection changes.
            viewHolder.mSelectedLableView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.lable_image_view)
        ImageView mLableImageView;
        @BindView(R.id.lable_name_view)
        TextView mLableNameView;
        @BindView(R.id.selected_lable_view)
        ImageView mSelectedLableView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
