/*
 * Binds each RecommendTeacherBO to a reused RecommendItemView row, showing its avatar, nickname,
 * hashtag-style label and attention state.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.account.model.RecommendTeacherBO;
import com.cyvaza.android.live.account.view.RecommendItemView;

import java.util.List;

public class RecommendTeacherAdapter extends ItemListAdapter<RecommendTeacherBO> {
    public RecommendTeacherAdapter(Context context, List<RecommendTeacherBO> items) {
        super(context, items);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View convertedView = convertView;
        if (convertView == null) {
            convertedView = new RecommendItemView(context);
        }
        RecommendItemView itemView = (RecommendItemView) convertedView;
        RecommendTeacherBO item = getItem(i);
        // An empty avatar uses the default drawable directly; otherwise Glide loads the
        // small-picture path into the view's image loader, with that same drawable as placeholder.
        if(TextUtils.isEmpty(item.avatar)){
            itemView.mIvAvatar.setImageResource(R.drawable.live_default);
        }else {
            Glide.with(context).load(VideoPathUtil.getSmallPicPath(item.avatar)).asBitmap().centerCrop().placeholder(R.drawable.live_default).animate(R.anim.listview_fade_in)
                    .into(itemView.imageLoader);
        }

        // An empty nickname or label writes an empty string, so a reused row doesn't keep the
        // previous item's text.
        if(!TextUtils.isEmpty(item.nickname)){
            itemView.mTvNickname.setText(item.nickname);
        }else {
            itemView.mTvNickname.setText("");
        }
        if(!TextUtils.isEmpty(item.label)){
            itemView.mTvLabel.setText(CurrentUser.splitToHashTags(item.label));
        }else {
            itemView.mTvLabel.setText("");
        }
        // The attention mark follows item.isSelected, so changing the flag and redrawing updates
        // it.
        itemView.mIvAttention.setSelected(item.isSelected);
        return itemView;
    }


}
