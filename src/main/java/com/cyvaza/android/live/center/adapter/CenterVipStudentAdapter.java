/*
 * Feeds a RecyclerView with one row per super-student entity, showing an avatar and a VIP badge.
 * onCreateViewHolder and onBindViewHolder hand off to createItemViewHolder and bindItemViewHolder.
 * Each holder binds its views through ButterKnife and reports row taps, with their layout
 * position, to the listener set by setOnItemClickListener. The adapter keeps the list it was
 * given, and a null list counts as zero rows.
 */
package com.cyvaza.android.live.center.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvaza.android.live.R;

import java.util.List;

import unnamed.AppHelper;
import unnamed.ImageHelper;
import unnamed.SuperStudentEntity;
import unnamed.VideoPathUtil;

/**
 * 超级学员
 */
public class CenterVipStudentAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SuperStudentEntity> items;
    /**
     * Stays null until setOnItemClickListener is called, and taps before then are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public class MViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_avatar)
        public ImageView mIvAvatar;
        @BindView(R.id.iv_vip)
        public ImageView mIvVip;

        public MViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (null != onItemClickListener) {
                // getLayoutPosition is the position from the last layout pass, so it can lag
                // behind the data if the list changed since then.
                onItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    public CenterVipStudentAdapter(Context context, List<SuperStudentEntity> items) {
        this.context = context;
        this.items = items;
    }

    public MViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only so the item XML's layout params resolve; attachToRoot is false
        // because RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.live_center_vip_student_item, parent, false);
        return new MViewHolder(view);
    }

    public void bindItemViewHolder(MViewHolder holder, int position) {
        SuperStudentEntity superStudentEntity = items.get(position);
        final String avatar = superStudentEntity.avatar;
        if (!TextUtils.isEmpty(avatar)) {
            // Only a non-empty avatar is loaded, through the path returned by
            // VideoPathUtil.getSmallPicPath.
            ImageHelper.loadLiveCoverNoAnim(AppHelper.getContext(), holder.mIvAvatar, VideoPathUtil.getSmallPicPath(avatar));
        } else {
            // A null or empty avatar still sets the default drawable, so a recycled holder never
            // keeps the previous student's picture.
            Glide.with(AppHelper.getContext()).load(R.drawable.live_default).placeholder(R.drawable.live_default).crossFade().into(holder.mIvAvatar);
        }
        // The badge shows only for vip_status 1. Every other value hides it with GONE, and both
        // branches are needed because holders are reused.
        if (superStudentEntity.vip_status == 1) {
            holder.mIvVip.setVisibility(View.VISIBLE);
        } else {
            holder.mIvVip.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createItemViewHolder, so the cast to MViewHolder holds.
        bindItemViewHolder((MViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
