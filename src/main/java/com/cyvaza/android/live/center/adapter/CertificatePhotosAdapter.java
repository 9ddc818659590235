/*
 * Shows a list of photo URL strings in a RecyclerView, one image per row, logging each source and
 * loading it through ImageHelper.loadDefaultImage. The constructor stores the given list itself,
 * and updatePhotos later rewrites that same list in place and refreshes every row.
 */
package com.cyvaza.android.live.center.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.live.R;

import java.util.List;

import unnamed.ImageHelper;
import unnamed.Logger;

public class CertificatePhotosAdapter extends RecyclerView.Adapter {
    /**
     * Must be non-null and modifiable: getItemCount reads its size directly, and updatePhotos
     * calls clear and addAll on it.
     */
    private List<String> photos;
    private Context context;

    public CertificatePhotosAdapter(Context context, List<String> photos) {
        this.photos = photos;
        this.context = context;
    }

    public class MViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv)
        public ImageView mIv;

        public MViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public MViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_certificate_photo_item, parent, false);
        return new MViewHolder(view);
    }

    public void bindItemViewHolder(MViewHolder holder, int position) {
        String src = photos.get(position);
        Logger.info(src);
        ImageHelper.loadDefaultImage(context, holder.mIv, src);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((MViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void updatePhotos(List<String> srcList) {
        // A null argument leaves the current photos untouched, while an empty list clears every
        // row.
        if (null == srcList) {
            return;
        }
        // The stored list object is emptied and refilled rather than replaced, so any other holder
        // of that list sees the new contents too.
        photos.clear();
        photos.addAll(srcList);
        // No item ranges are known, so every visible row is rebound.
        notifyDataSetChanged();
    }
}
