/*
 * Shows a list of Coupon items in two row layouts, chosen by each coupon's use_type. getView
 * inflates a row or reuses a recycled one, keeps the row's holder in the view tag, and then fills
 * in duration, a "valid with" line, an expiry marker and the validity period. Single-teacher rows
 * place an inline avatar image in the "valid with" text. It starts as a default drawable. Glide
 * then loads the real avatar asynchronously and redraws the text only if the row still expects
 * that avatar.
 */
package com.cyvaza.android.live.wallet.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.SpannableString;
import android.text.Spanned;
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

import unnamed.Coupon;
import unnamed.DateFormatter;
import unnamed.ItemListAdapter;
import unnamed.AppHelper;
import unnamed.DensityUtil;
import unnamed.VideoPathUtil;

public class WalletCouponAdapter extends ItemListAdapter<Coupon> {
    /**
     * This is 20 dp in pixels. It sizes every avatar span and the Glide target, so the loaded
     * bitmap arrives at the size the span draws.
     */
    private final int avatarSize = DensityUtil.dpToPx(20.0F);

    public WalletCouponAdapter(Context context) {
        super(context);
    }

    public WalletCouponAdapter(Context context, List<Coupon> items) {
        super(context, items);
    }

    /**
     * This must equal the number of distinct values getItemViewType returns (0 and 1). The list
     * only hands back a recycled row of the same type, which is what makes the tag casts in
     * getView hold.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // use_type 2 maps to type 1, the single-teacher row. Both 1 and any other value map to
        // type 0. For example, use_type 5 gets the all-teacher layout.
        switch (items.get(position).use_type) {
            case 1:
                viewType = 0;
                break;
            case 2:
                viewType = 1;
                break;
            default:
                viewType = 0;
                break;
        }
        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ViewHolderAllTeacher holderAllTeacher = null;
        ViewHolderSingleTeacher holderSingleTeacher = null;

        // attachToRoot is false because the list adds the returned row itself. The holder is
        // stored in the tag so a later reuse can skip the id lookups.
        if (convertView == null) {
            switch (viewType) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(R.layout.live_layout_coupon_all_teacher, parent, false);
                    holderAllTeacher = new ViewHolderAllTeacher(convertView);
                    convertView.setTag(holderAllTeacher);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.live_layout_coupon_single_teacher, parent, false);
                    holderSingleTeacher = new ViewHolderSingleTeacher(convertView);
                    convertView.setTag(holderSingleTeacher);
                    break;
            }
        } else {
            // The recycled row came from the same view type, so its tag holds the matching holder
            // class.
            switch (viewType) {
                case 0:
                    holderAllTeacher = (ViewHolderAllTeacher) convertView.getTag();
                    break;
                case 1:
                    holderSingleTeacher = (ViewHolderSingleTeacher) convertView.getTag();
                    break;
            }
        }
        final Coupon coupon = items.get(position);

        switch (viewType) {
            case 0:
                holderAllTeacher.mTvMin.setText(String.valueOf(coupon.duration));
                String with = AppHelper.getString(R.string.live_any_teacher_on_educhat);
                holderAllTeacher.mTvWith.setText(AppHelper.getFormattedString(R.string.live_valid_for_1vs1_with_x, new Object[]{with}));

                // This gives whole days left, using 86,400,000 ms per day, and integer division
                // truncates toward zero. For example, 7 days 20 hours away gives 7, so the marker
                // shows, while 8 days 1 hour away gives 8, so it hides. An already-expired coupon
                // gives a value of zero or less, so the marker shows.
                long timeLeft = (coupon.end_time - System.currentTimeMillis()) / 86400000;
                if (timeLeft <= 7) {
                    holderAllTeacher.mTvExpire.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the marker's space in the row, so the
                    // layout does not shift between coupons.
                    holderAllTeacher.mTvExpire.setVisibility(View.INVISIBLE);
                }

                String from = DateFormatter.format(new Date(coupon.begin_time));
                String to = DateFormatter.format(new Date(coupon.end_time));
                // The text is the period label followed by begin and end dates, joined by a double
                // dash.
                holderAllTeacher.mTvValid.setText(AppHelper.getString(R.string.live_valid_period) + from + "——" + to);
                break;
            case 1:
                holderSingleTeacher.mTvMin.setText(String.valueOf(coupon.duration));
                // the "avatar" marker is later covered by an image span showing the teacher's avatar
                with = AppHelper.getFormattedString(R.string.live_valid_for_1vs1_with_x, new Object[]{"avatar" + coupon.nickname});
                // start is the first place the marker occurs in the formatted text, and end is six
                // characters later. For example, in "x avatarBob", start is 2 and end is 8, so the
                // image covers exactly the marker word.
                String target = "avatar";
                final int start = with.indexOf(target);
                final int end = start + target.length();
                // The Glide callbacks below reuse this same SpannableString and range. They add a
                // new image span over the marker and set the text again.
                final SpannableString spannable = new SpannableString(with);
                // The text is set and the avatar load started only when the default drawable is
                // available.
                Drawable defaultAvatar = AppHelper.getResources().getDrawable(R.drawable.live_default);
                if (defaultAvatar != null) {
                    // ImageSpan draws the drawable within its bounds, so these must be set or the
                    // image would have no size.
                    defaultAvatar.setBounds(0, 0, avatarSize, avatarSize);
                    ImageSpan imageSpan = new ImageSpan(defaultAvatar, ImageSpan.ALIGN_BASELINE);
                    spannable.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holderSingleTeacher.mTvWith.setText(spannable);
                    // The tag records which avatar this row currently expects. The callbacks
                    // compare against it because a recycled row may be rebound to another coupon
                    // before the load finishes.
                    holderSingleTeacher.mTvWith.setTag(coupon.avatar);
                    // This is a final copy of the holder so the anonymous target can reach it.
                    final ViewHolderSingleTeacher holder = holderSingleTeacher;
                    // The small-picture path is loaded as a bitmap and center-cropped into a
                    // square target of avatarSize, with the default drawable as placeholder.
                    Glide.with(context)
                            .load(VideoPathUtil.getSmallPicPath(coupon.avatar))
                            .asBitmap()
                            .placeholder(R.drawable.live_default)
                            .centerCrop()
                            .into(new SimpleTarget<Bitmap>(avatarSize, avatarSize) {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideTransition) {
                                    if (resource != null) {
                                        TextView textView = holder.mTvWith;
                                        // The bitmap is applied only if the row still shows this
                                        // coupon's avatar. Otherwise it is ignored, so a late load
                                        // cannot overwrite another coupon's text.
                                        if (textView.getTag() != null && textView.getTag().equals(coupon.avatar)) {
                                            RoundedBitmapDrawable mDrawable = RoundedBitmapDrawableFactory.create(AppHelper.getResources(), resource);
                                            // The bitmap is drawn as a circle at the same size as
                                            // the default image.
                                            mDrawable.setCircular(true);
                                            mDrawable.setBounds(0, 0, avatarSize, avatarSize);
                                            ImageSpan imageSpan = new ImageSpan(mDrawable, ImageSpan.ALIGN_BASELINE);
                                            spannable.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            textView.setText(spannable);
                                        }
                                    }
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    // On failure the drawable Glide supplies is used, but only
                                    // when it is non-null and the row still expects this avatar.
                                    // Otherwise the default image stays.
                                    if (errorDrawable != null) {
                                        TextView textView = holder.mTvWith;
                                        if (textView.getTag() != null && textView.getTag().equals(coupon.avatar)) {
                                            errorDrawable.setBounds(0, 0, avatarSize, avatarSize);
                                            ImageSpan imageSpan = new ImageSpan(errorDrawable, ImageSpan.ALIGN_BASELINE);
                                            spannable.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            textView.setText(spannable);
                                        }
                                    }
                                }
                            });
                }
                // This is the same whole-day calculation and marker rule as for all-teacher rows.
                timeLeft = (coupon.end_time - System.currentTimeMillis()) / 86400000;
                if (timeLeft <= 7) {
                    holderSingleTeacher.mTvExpire.setVisibility(View.VISIBLE);
                } else {
                    holderSingleTeacher.mTvExpire.setVisibility(View.INVISIBLE);
                }

                from = DateFormatter.format(new Date(coupon.begin_time));
                to = DateFormatter.format(new Date(coupon.end_time));
                // The validity text is built the same way as for all-teacher rows.
                holderSingleTeacher.mTvValid.setText(AppHelper.getString(R.string.live_valid_period) + from + "——" + to);
                break;
        }
        return convertView;
    }

    /**
     * ButterKnife.bind fills these fields from the row view using the matching binding class. Both
     * holders use the same ids for their fields.
     */
    static class ViewHolderAllTeacher {
        @BindView(R.id.tv_with)
        TextView mTvWith;
        @BindView(R.id.tv_expire)
        TextView mTvExpire;
        @BindView(R.id.tv_valid)
        TextView mTvValid;
        @BindView(R.id.tv_min)
        TextView mTvMin;

        ViewHolderAllTeacher(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * This holder has the same fields as the all-teacher holder but is a separate class, so the
     * tag cast shows which layout a recycled row came from.
     */
    static class ViewHolderSingleTeacher {
        @BindView(R.id.tv_with)
        TextView mTvWith;
        @BindView(R.id.tv_expire)
        TextView mTvExpire;
        @BindView(R.id.tv_valid)
        TextView mTvValid;
        @BindView(R.id.tv_min)
        TextView mTvMin;

        ViewHolderSingleTeacher(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
