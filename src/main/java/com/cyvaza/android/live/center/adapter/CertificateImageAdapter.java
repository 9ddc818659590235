/*
 * Grid adapter for certificate images in which each cell is a square holding one ImageView that
 * fills it. Position 0 always shows a fixed drawable, centered without enlarging. Every later
 * position loads the local file at that list path through a file Uri, stretched to fill the cell.
 */
package com.cyvaza.android.live.center.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvaza.android.core.CoreListAdapter;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.SquareLayout;

import java.io.File;
import java.util.List;

import timber.log.Timber;

public class CertificateImageAdapter extends CoreListAdapter<String> {

    public CertificateImageAdapter(Context ctx, List<String> listData) {
        super(ctx, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are built in code rather than inflated, so a recycled cell is known to be a
        // SquareLayout whose child 0 is the ImageView.
        if (convertView == null) {
            SquareLayout sl = new SquareLayout(mContext);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            sl.setLayoutParams(layoutParams);

            ImageView iv = new ImageView(mContext);
            RelativeLayout.LayoutParams ivLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
            );
            iv.setLayoutParams(ivLayoutParams);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            sl.addView(iv);

            convertView = sl;
        }

        SquareLayout sl = (SquareLayout) convertView;
        ImageView iv = (ImageView) sl.getChildAt(0);

        // The scale type is set in both branches because a recycled cell may come from the other
        // branch. The list entry at index 0 is never read, so it only reserves the slot.
        if (position == 0) {
            iv.setImageResource(R.drawable.live_my_photo);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }else{
            String path = list.get(position);
            Timber.e(path);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageURI(Uri.fromFile(new File(path)));
        }

        return convertView;
    }
}
