/*
 * Supplies rows of LowGroupSearchItem to a sticky-header list. Every row has header id 0, so the
 * list shows one section with a fixed label. addItems appends and refreshes. clearItems only
 * empties the list, so a following addItems is what redraws. getView reuses row views through a
 * ViewHolder kept in the view tag.
 */
package com.cyvaza.android.live.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.view.TeachingDirectionSectionView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.LowGroupSearchItem;
import unnamed.ImageHelper;
import unnamed.VideoPathUtil;

public class AddLowGroupAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private Context context;
	private List<LowGroupSearchItem> items;

	public AddLowGroupAdapter(Context context) {
		this.context = context;
		items = new ArrayList<>();
	}


	@Override
	public long getHeaderId(int position) {
		// Every position returns the same id, so all rows fall under one header.
		return 0;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled header view is reused and its label is set again on each call.
			convertView = new TeachingDirectionSectionView(context);
		}
		((TeachingDirectionSectionView) convertView).mTvSection.setText(R.string.live_related_group_number);
		return convertView;
	}


	public void clearItems() {
		// Does not call notifyDataSetChanged, so the list is redrawn only by a later addItems or
		// notify.
		items.clear();
	}

	public void addItems(List<LowGroupSearchItem> list) {
		items.addAll(list);
		notifyDataSetChanged();
	}

	public LowGroupSearchItem getGroupAt(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getGroupAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	static class ViewHolder {

		@BindView(R.id.iv_avatar)
		ImageView mIvAvatar;//头像
		@BindView(R.id.tv_group_name)
		TextView mTvGroupName;//群名称
		@BindView(R.id.tv_group_notice)
		TextView mTvGroupNotice;//群公告

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.live_add_low_group_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder in the tag, so no lookup by id is needed.
			holder = (ViewHolder) convertView.getTag();
		}

		LowGroupSearchItem item = items.get(position);
		// The avatar is loaded from the small-picture path of group_avatar.
		ImageHelper.loadLiveCoverNoAnim(context, holder.mIvAvatar, VideoPathUtil.getSmallPicPath(item.group_avatar));
		holder.mTvGroupName.setText(item.group_name);
		holder.mTvGroupNotice.setText(item.notification);

		return convertView;
	}
}
