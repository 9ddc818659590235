/*
 * Binds a list of chat items to rows that show each item's text beside one fixed avatar image.
 * getView either builds a new Holder, which inflates the row layout and stores itself as the row's
 * tag, or takes that Holder back from a recycled row, so the child views are looked up once per
 * inflated row.
 */
package com.cyvaza.android.live.multilive.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.android.core.util.UIUtils;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.multilive.model.AVChatItemBO;

import java.util.List;

public class AVChatMsgListAdapter extends BaseAdapter {
    private List<AVChatItemBO> data;

    public AVChatMsgListAdapter(List<AVChatItemBO> data) {
        super();
        // Keeps the caller's list reference rather than a copy; a null list is allowed and counts
        // as empty.
        this.data = data;
    }

    @Override
    public int getCount() {
        return (data == null) ? 0 : data.size();
    }

    @Override
    public AVChatItemBO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
        } else {
            holder = (Holder) convertView.getTag();
        }
        AVChatItemBO item = getItem(position);
        holder.tvMsg.setText(item.text);
        holder.ivHead.setImageResource(R.drawable.live_woman220160125);
        return holder.rootView;
    }

    public class Holder {
        /**
         * Field initializers run before the constructor body, so rootView is already inflated when
         * the child views are looked up in it.
         */
        private final View rootView = UIUtils.inflate(R.layout.live_item_av_msg);
        TextView tvMsg;
        ImageView ivHead;

        public Holder() {
            tvMsg = UIUtils.$(rootView, R.id.tv_msg);
            ivHead = UIUtils.$(rootView, R.id.iv_head);

            rootView.setTag(this);
        }
    }
}
