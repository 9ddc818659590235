/*
 * Shows coupons in two row layouts picked by use_type: platform-wide, and tied to one teacher.
 * Each row shows the duration, a "valid for 1v1 with X" line and the validity dates.
 * getItemViewType maps the coupon to type 0 or 1, and getView uses that type to inflate the layout
 * or cast the recycled tag to the matching holder. In single-teacher rows the word "avatar" is put
 * before the nickname as a placeholder and covered by an ImageSpan. It first shows a default
 * drawable, then a circular teacher picture loaded by Glide, applied only if the TextView's tag
 * still names that coupon's avatar.
 */
package com.cyvaza.android.live.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyvaza.android.live.R;

import java.util.Date;
import java.util.List;

import unnamed.AppHelper;
import unnamed.Coupon;
import unnamed.DateFormatter;
import unnamed.ItemListAdapter;
import unnamed.DensityUtil;
import unnamed.VideoPathUtil;

public class GetNewCouponAdapter extends ItemListAdapter<Coupon> {

	/**
	 * 20dp in pixels, used both as the Glide target size and as the bounds of the inline avatar
	 * image.
	 */
	private final int iconSize = DensityUtil.dpToPx(20);

	public GetNewCouponAdapter(Context context, List<Coupon> items) {
		super(context, items);
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, here 0 and 1, so the list keeps a
		// separate recycle pool per layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		Coupon coupon = items.get(position);
		// Starts at 0, so any use_type other than 1 or 2 falls back to the platform-wide layout.
		int viewType = 0;
		switch (coupon.use_type) {
			case 1://全平台
				viewType = 0;
				break;
			case 2://指定老师
				viewType = 1;
				break;
		}
		return viewType;
	}

	static class ViewHolderAllTeacher {
		@BindView(R.id.tv_with)
		TextView mTvWith;
		@BindView(R.id.tv_valid)
		TextView mTvValid;
		@BindView(R.id.tv_min)
		TextView mTvMin;

		ViewHolderAllTeacher(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Same fields as the platform-wide holder, but a distinct class so each layout's tag casts to
	 * its own type.
	 */
	static class ViewHolderSingleTeacher {
		@BindView(R.id.tv_with)
		TextView mTvWith;
		@BindView(R.id.tv_valid)
		TextView mTvValid;
		@BindView(R.id.tv_min)
		TextView mTvMin;

		ViewHolderSingleTeacher(View view) {
			ButterKnife.bind(this, view);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only the holder for this row's type is set; the other stays null and is never touched
		// below.
		ViewHolderAllTeacher allHolder = null;
		ViewHolderSingleTeacher singleHolder = null;
		int viewType = getItemViewType(position);
		if (convertView == null) {
			switch (viewType) {
				case 0:
					convertView = LayoutInflater.from(context).inflate(R.layout.live_item_coupon_all_teacher, parent, false);
					allHolder = new ViewHolderAllTeacher(convertView);
					convertView.setTag(allHolder);
					break;
				case 1:
					convertView = LayoutInflater.from(context).inflate(R.layout.live_item_coupon_single_teacher, parent, false);
					singleHolder = new ViewHolderSingleTeacher(convertView);
					convertView.setTag(singleHolder);
					break;
			}
		} else {
			// The list hands back only convertViews made for the same view type, so the cast
			// matches the holder stored when the row was inflated.
			switch (viewType) {
				case 0:
					allHolder = (ViewHolderAllTeacher) convertView.getTag();
					break;
				case 1:
					singleHolder = (ViewHolderSingleTeacher) convertView.getTag();
					break;
			}
		}

		final Coupon coupon = items.get(position);
		switch (viewType) {
			case 0:
				// Shown as the plain number, e.g. 30 becomes "30".
				allHolder.mTvMin.setText(String.valueOf(coupon.duration));
				allHolder.mTvWith.setText(AppHelper.getFormattedString(R.string.live_valid_for_1vs1_with_x, AppHelper.getString(R.string.live_any_teacher_on_educhat)));
				String s = DateFormatter.formatDate(new Date(coupon.begin_time));//有效期开始时间
				String s1 = DateFormatter.formatDate(new Date(coupon.end_time));//有效期结束时间
				// Label followed by start and end dates joined by a double dash; both times are
				// epoch milliseconds.
				allHolder.mTvValid.setText(AppHelper.getString(R.string.live_valid_period) + s + "——" + s1);
				break;
			case 1:
				final ViewHolderSingleTeacher holder = singleHolder;
				singleHolder.mTvMin.setText(String.valueOf(coupon.duration));
				// The placeholder is found by its first occurrence in the formatted text. For
				// example, with nickname "Li" the span covers the six characters from "avatar" in
				// "…avatarLi", so only the nickname stays visible beside the image.
				String with = AppHelper.getFormattedString(R.string.live_valid_for_1vs1_with_x, "avatar" + coupon.nickname);
				final int startIndex = with.indexOf("avatar");
				final int endIndex = startIndex + "avatar".length();
				final SpannableString spannable = new SpannableString(with);
				// The default drawable fills the placeholder at once, so the row never shows the
				// literal word while Glide is loading.
				Drawable drawable = AppHelper.getResources().getDrawable(R.drawable.live_default);
				if (drawable != null) {
					drawable.setBounds(0, 0, iconSize, iconSize);
					spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), startIndex, endIndex,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					singleHolder.mTvWith.setText(spannable);
					// The tag records which avatar this TextView currently expects; after
					// recycling, the tag changes and late Glide callbacks for the old coupon are
					// ignored.
					singleHolder.mTvWith.setTag(coupon.avatar);
					// Loads the small-picture version of the avatar, center-cropped to an iconSize
					// square.
					Glide.with(context).load(VideoPathUtil.getSmallPicPath(coupon.avatar))
							.asBitmap().centerCrop()
							.into(new SimpleTarget<Bitmap>(iconSize,//宽度
									iconSize//高度
							) {
								@Override
								public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
									if (resource == null) return;
									TextView tv = holder.mTvWith;
									// Drops the result if the view now belongs to another coupon,
									// or if its tag has been cleared.
									if (tv.getTag() == null
											|| !tv.getTag().equals(coupon.avatar)) {
										return;
									}
									// Makes the bitmap circular at the same size as the
									// placeholder, so the line height does not change.
									RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(AppHelper.getResources(), resource);
									roundedDrawable.setCircular(true);
									roundedDrawable.setBounds(0, 0, iconSize, iconSize);
									ImageSpan span = new ImageSpan(roundedDrawable, ImageSpan.ALIGN_BASELINE);
									spannable.setSpan(span, startIndex, endIndex,
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									// setText is called again so the TextView shows the span just
									// added to the spannable.
									holder.mTvWith.setText(spannable);
								}

								@Override
								public void onLoadFailed(Exception e, Drawable errorDrawable) {
									// With no error drawable there is nothing to swap in, so the
									// default placeholder stays.
									if (errorDrawable == null) {
										return;
									}
									TextView tv = holder.mTvWith;
									if (tv.getTag() == null
											|| !tv.getTag().equals(coupon.avatar)) {
										return;
									}
									errorDrawable.setBounds(0, 0, iconSize, iconSize);
									ImageSpan span = new ImageSpan(errorDrawable, ImageSpan.ALIGN_BASELINE);
									spannable.setSpan(span, startIndex, endIndex,
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									holder.mTvWith.setText(spannable);
								}
							});
				}
				// Same validity line as the platform-wide branch, built from this coupon's begin
				// and end times.
				String singleS = DateFormatter.formatDate(new Date(coupon.begin_time));//有效期开始时间
				String singleS1 = DateFormatter.formatDate(new Date(coupon.end_time));//有效期结束时间
				singleHolder.mTvValid.setText(AppHelper.getString(R.string.live_valid_period) + singleS + "——" + singleS1);
				break;
		}


		return convertView;
	}

}
