/*
 * Builds row views for a list of LowGroupMember, using the context and items fields it inherits
 * from ItemListAdapter. Each row shows an avatar or a default image, two crown icons and the
 * nickname. Rows are recycled through a ViewHolder stored in the view tag.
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

import unnamed.CrownUtils;
import unnamed.ImageHelper;
import unnamed.ItemListAdapter;
import unnamed.LowGroupMember;
import unnamed.VideoPathUtil;

public class AllLowGroupMembersAdapter extends ItemListAdapter<LowGroupMember> {
	public AllLowGroupMembersAdapter(Context context) {
		super(context);
	}

	static class ViewHolder {
		@BindView(R.id.iv_avatar)
		ImageView mIvAvatar;//头像
		@BindView(R.id.iv_vip)
		ImageView mIvVip;//v
		@BindView(R.id.iv_vip_student_qualify)
		ImageView mIvVipStudentQualify;//svip
		@BindView(R.id.tv_nickname)
		TextView mTvNickname;//昵称

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.live_simple_item, parent, false);
			// The holder is created and stored in the tag only when a new row is inflated.
			// Recycled rows reuse it.
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LowGroupMember item = items.get(position);
		// A null or empty avatar loads the default drawable, so a recycled row does not keep the
		// previous member's picture.
		if (!TextUtils.isEmpty(item.avatar)) {
			ImageHelper.loadLiveCover(context, holder.mIvAvatar, VideoPathUtil.getSmallPicPath(item.avatar));
		} else {
			ImageHelper.loadImage(context, holder.mIvAvatar, R.drawable.live_default);
		}
		// Whether each icon shows is left to CrownUtils, given the vip status or the super-student
		// flag along with the user type.
		CrownUtils.setCrownVisible(holder.mIvVip, item.vip_status, item.user_type);
		CrownUtils.setCrownVisibleWithLog(holder.mIvVipStudentQualify, item.had_superstudent_qualify, item.user_type);
		holder.mTvNickname.setText(item.nickname);
		return convertView;
	}
}
