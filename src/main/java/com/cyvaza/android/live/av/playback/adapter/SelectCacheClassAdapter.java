/*
 * List adapter that draws each CacheClassInfo as a row with a cover image, title, nickname,
 * duration, a free-course tag and a cache button. getView recycles rows, keeping a ViewHolder in
 * the view's tag; ButterKnife fills that holder's fields. When course_content looks like an image
 * message, getView parses it as JSON and shows its image and text. It also writes the parsed image
 * back onto the item. The cache button's label and enabled state follow item.cacheState.
 */
package com.cyvaza.android.live.av.playback.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.live.R;

import unnamed.AppHelper;
import unnamed.CacheClassInfo;
import unnamed.CourseContent;
import unnamed.ImageHelper;
import unnamed.ItemListAdapter;
import com.alibaba.fastjson.JSON;
import unnamed.VideoPathUtil;

public class SelectCacheClassAdapter extends ItemListAdapter<CacheClassInfo> {
    public SelectCacheClassAdapter(Context context) {
        super(context);
    }

    /**
     *
     * @param content 课程内容
     *
     * @return 如果是图文消息，则返回true
     */
    public boolean isImageMsg(String content) {
        // A plain substring test, not a JSON check: any text holding both "image" and "msg"
        // passes. content must be non-null, which getView ensures with TextUtils.isEmpty first.
        return content.contains("image") && content.contains("msg");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the holder saved in
        // the tag is reused and every widget must be reset below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.live_select_cache_class_lv_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CacheClassInfo item = getItem(position);

        String course_content = item.course_content;
        // Title and cover are cleared first because a recycled row still shows the previous item's
        // values, and items without an image message never overwrite them.
        holder.mTvTitle.setText("");
        holder.mIvCover.setImageDrawable(null);
        if (!TextUtils.isEmpty(course_content) && isImageMsg(course_content)) {
            CourseContent courseContent = JSON.parseObject(course_content, CourseContent.class);

            // This writes into the adapter's own data each time the row is drawn, so item.image
            // reflects the parsed content afterwards.
            item.image = courseContent.image;
            // The cover is loaded from the local path VideoPathUtil maps the image to, not from
            // item.image directly.
            String localPath = VideoPathUtil.getLocalPath(item.image);
            ImageHelper.loadImage(context, holder.mIvCover, localPath);

            // When msg is empty, the title text is left empty.
            if (!TextUtils.isEmpty(courseContent.msg)) {
                holder.mTvTitle.setText(courseContent.msg);
            }
        }
        holder.mTvNickname.setText(item.nickname);
        // item.duration is formatted into the live_total_minutes string resource.
        holder.mTvDuration.setText(AppHelper.getFormattedString(R.string.live_total_minutes, item.duration));
        // 如果收费等于0则是免费课程
        if (item.course_unit_price == 0) {
            holder.mTvPublic.setVisibility(View.VISIBLE);
        } else {
            holder.mTvPublic.setVisibility(View.GONE);
        }
        /**
         * 0 还没开始缓存
         * 1 正在缓存
         * 其他 已经缓存
         */
        if (item.cacheState == 0) {
            holder.mTvSave.setEnabled(true);
            holder.mTvSave.setText(R.string.live_cache);
        } else if (item.cacheState == 1) {
            holder.mTvSave.setEnabled(false);
            holder.mTvSave.setText(R.string.live_caching);
        } else {
            holder.mTvSave.setEnabled(false);
            holder.mTvSave.setText(R.string.live_cached);
        }

        return convertView;
    }

    /**
     * Its fields are filled by the generated ViewBinding through ButterKnife.bind in the
     * constructor.
     */
    static class ViewHolder {
        @BindView(R.id.rl_body)
        RelativeLayout mRlBody;
        @BindView(R.id.iv_cover)
        ImageView mIvCover;
        @BindView(R.id.tv_public)
        TextView mTvPublic;
        @BindView(R.id.tv_duration)
        TextView mTvDuration;
        @BindView(R.id.tv_nickname)
        TextView mTvNickname;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_save)
        TextView mTvSave;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
