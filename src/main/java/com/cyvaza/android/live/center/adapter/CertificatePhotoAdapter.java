/*
 * Grid adapter that shows every list entry, including position 0, as a local image file in a
 * square cell, stretched to fill it. The constructor takes no list, so entries reach the adapter
 * some other way before rows are drawn.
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
import com.cyvaza.android.live.common.view.SquareLayout;

import java.io.File;

import timber.log.Timber;

public class CertificatePhotoAdapter extends CoreListAdapter<String> {

    public CertificatePhotoAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A cell is built once as a SquareLayout with one ImageView at child 0, and the casts
        // below rely on that shape.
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

        String path = list.get(position);
        Timber.e(path);
        // Each path becomes a file Uri that setImageURI decodes on the calling thread, replacing
        // the image on every bind of a recycled cell.
        Uri uri = Uri.fromFile(new File(path));

        iv.setImageURI(uri);

        return convertView;
    }
}
