package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.view.AttentionAndFansItem;

/**
 * Binds each AttentionFanItem to an AttentionAndFansItem row, setting its avatar, two crown
 * badges, nickname and an unread dot.
 */
public class AttentionAndFansAdapter extends ItemListAdapter<AttentionFanItem> {

    public AttentionAndFansAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // New rows are built with AppHelper's context. Recycled rows are cast back, so every
            // row passed in must be an AttentionAndFansItem.
            convertView = new AttentionAndFansItem(AppHelper.getContext());
        }

        AttentionAndFansItem view = (AttentionAndFansItem) convertView;
        AttentionFanItem item = getItem(position);
        // An empty avatar falls back to the bundled default drawable; otherwise the small-picture
        // path derived from the avatar is loaded.
        if (TextUtils.isEmpty(item.avatar)) {
            ImageHelper.loadImage(context, view.mIvAvatar, R.drawable.live_default);
        } else {
            ImageHelper.loadLiveCover(context, view.mIvAvatar, VideoPathUtil.getSmallPicPath(item.avatar));
        }
        CrownUtils.setCrownVisibleWithLog(view.mIvVipStudentQulify, item.had_superstudent_qualify, item.user_type);
        CrownUtils.setCrownVisible(view.mIvVip, item.vip_status, item.user_type);
        if (!TextUtils.isEmpty(item.nickname)) {
            view.mTvNickname.setText(item.nickname);
        }

        // read_status 0 shows the dot; any other value makes it INVISIBLE, which keeps its space
        // in the row.
        view.mIvDot.setVisibility(item.read_status == 0 ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }
}
