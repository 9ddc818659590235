/*
 * Renders favorite records as list rows, using the context and items from ItemListAdapter. A
 * record with a moment shows the moment's text and image. A record without one shows its own
 * content with no image. Tapping the image opens ShowMultiplePicturesActivity with a copy of all
 * records, the value 2, the tapped image URL and the row position.
 */
package com.cyvaza.android.live.center.adapter;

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
import com.cyvaza.android.live.center.activity.ShowMultiplePicturesActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.FavoritesRecord;
import unnamed.ImageHelper;
import unnamed.ItemListAdapter;
import unnamed.Logger;
import unnamed.MomentRecord;
import unnamed.ServerConfig;

public class CoursewareListAdapter extends ItemListAdapter<FavoritesRecord> {

    public CoursewareListAdapter(Context context, List<FavoritesRecord> items) {
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // The holder is created once per inflated row and kept as the view's tag, so recycled rows
        // skip the ButterKnife lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.live_adapter_my_coursewrse_list_layout, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final FavoritesRecord favoritesRecord = items.get(position);
        // A null record skips every binding step, and the row is returned as it is.
        if (null != favoritesRecord) {
            final MomentRecord moment = favoritesRecord.favoritesItemBO;
            Logger.debug("  ****  favoritesItemBO.imageurl = " + (moment != null ? moment.imageurl : null));
            if (moment != null) {
                // A relative path gets the user image host prefixed. The record is rewritten in
                // place, so later binds and the list handed to the picture viewer see the full
                // URL. Any URL containing "http:" or "https:" is left as is.
                if (!TextUtils.isEmpty(moment.imageurl) && (moment.imageurl.indexOf("http:") == -1)
                        && (moment.imageurl.indexOf("https:") == -1)) {
                    String url = ServerConfig.config.userImageUrl + "/" + moment.imageurl;
                    moment.imageurl = url;
                }
                ImageHelper.loadDefaultImage(context, vh.contentImg, moment.imageurl);
                vh.content.setText(moment.text);
                // A fresh listener is set on each bind, so it always captures this row's position
                // and moment rather than those of an earlier record shown in the same view.
                vh.contentImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The copy is taken at tap time, so it includes URLs rewritten by any
                        // earlier binds.
                        ArrayList<FavoritesRecord> mList = new ArrayList<FavoritesRecord>();
                        mList.addAll(items);
                        ShowMultiplePicturesActivity.startWithFavoriteItems(context, mList, 2, moment.imageurl, position);
                    }
                });
            } else {
                vh.content.setText(favoritesRecord.content);
            }
            // The image is shown only when content_type is 1 and a moment exists.
            if (favoritesRecord.content_type == 1 && moment != null) {
                vh.contentImg.setVisibility(View.VISIBLE);
            } else {
                vh.contentImg.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.content_img)
        ImageView contentImg;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.content)
        TextView content;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
