/*
 * Shows a mixed list of AttentionFanItem entries. Items with uid above zero become person rows
 * with avatar, two badges, nickname and check state. All others become a label row showing the
 * fans string. getItemViewType splits on uid, and getViewTypeCount declares two types, so the list
 * only hands back a convertView inflated for the same type. getView relies on that when casting
 * the tag to ViewHolder1 or ViewHolder2.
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

import unnamed.AttentionFanItem;
import unnamed.CrownUtils;
import unnamed.ImageHelper;
import unnamed.ItemListAdapter;
import unnamed.VideoPathUtil;

public class InviteSelectAdapter extends ItemListAdapter<AttentionFanItem> {

    public InviteSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        AttentionFanItem item = items.get(position);
        // For example, uid 42 gives type 0 (a person row), while uid 0 or -3 gives type 1 (a label
        // row).
        return (item.uid > 0) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct values getItemViewType returns (0 and 1). Views
        // are recycled per type index within that range.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only the holder for this position's type is set, and the other stays null. The binding
        // switch below reads only the matching one.
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;

        int type = getItemViewType(position);

        if (convertView == null) {
            switch (type) {
                case 0:
                    // Inflating with the parent but attachToRoot false applies the parent's layout
                    // params without adding the row to it.
                    convertView = LayoutInflater.from(context).inflate(R.layout.live_multiple_choice_item, parent, false);
                    holder1 = new ViewHolder1(convertView);
                    convertView.setTag(holder1);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.live_lv_text_label, parent, false);
                    holder2 = new ViewHolder2(convertView);
                    convertView.setTag(holder2);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    // This cast is valid only because the list recycles views by type, so a type-0
                    // position receives a view tagged with ViewHolder1.
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case 1:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
            }
        }

        AttentionFanItem item = items.get(position);
        switch (type) {
            case 0:
                // An empty avatar path loads the bundled default drawable. Otherwise the
                // small-picture path of the avatar is loaded.
                if (!TextUtils.isEmpty(item.avatar)) {
                    ImageHelper.loadLiveCover(context, holder1.mIvAvatar, VideoPathUtil.getSmallPicPath(item.avatar));
                } else {
                    ImageHelper.loadImage(context, holder1.mIvAvatar, R.drawable.live_default);
                }
                CrownUtils.setCrownVisible(holder1.mIvVip, item.vip_status, item.user_type);
                CrownUtils.setCrownVisibleWithLog(holder1.mIvVipStudentQualify, item.had_superstudent_qualify, item.user_type);
                
                holder1.mTvNickname.setText(item.nickname);
                // The check icon's selected state follows item.isCheck and is refreshed on every
                // bind, so reused rows show the right state.
                holder1.mIvCheck.setSelected(item.isCheck);
                break;
            case 1:
                // Label rows always show the same string resource, whatever the item holds.
                holder2.mTv.setText(R.string.live_fans);
                break;
        }
        return convertView;
    }

    static class ViewHolder1 {
        @BindView(R.id.iv_avatar)
        ImageView mIvAvatar;
        @BindView(R.id.iv_vip)
        ImageView mIvVip;
        @BindView(R.id.iv_vip_student_qualify)
        ImageView mIvVipStudentQualify;
        @BindView(R.id.iv_check)
        ImageView mIvCheck;
        @BindView(R.id.tv_nickname)
        TextView mTvNickname;

        ViewHolder1(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolder2 {
        @BindView(R.id.tv)
        TextView mTv;
        ViewHolder2(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
