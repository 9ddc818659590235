/*
 * Binds WatchStudent entries from ItemListAdapter to WatchNumberItemView rows, showing the avatar,
 * nickname, a superstudent badge and a VIP icon.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.view.WatchNumberItemView;

public class WatchNumberAdapter extends ItemListAdapter<WatchStudent> {

    public WatchNumberAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new item view is created only when no recycled one is passed in.
        if(convertView == null)
            convertView = new WatchNumberItemView(context);

        WatchNumberItemView view = (WatchNumberItemView) convertView;

        WatchStudent info = getItem(position);

        // An empty avatar falls back to the default drawable; otherwise the small-size version of
        // the avatar path loads without animation.
        if(TextUtils.isEmpty(info.avatar))
            ImageHelper.loadImage(context,view.mIvAvatar, R.drawable.live_default);
        else
            ImageHelper.loadLiveCoverNoAnim(context,view.mIvAvatar, VideoPathUtil.getSmallPicPath(info.avatar));

        // Each badge is set to either VISIBLE or GONE, so a recycled row never keeps the previous
        // student's badge.
        if(info.had_superstudent_qualify == 1)
            view.mIvVipStudentQualify.setVisibility(View.VISIBLE);
        else
            view.mIvVipStudentQualify.setVisibility(View.GONE);

        if(!TextUtils.isEmpty(info.nickname))
            view.mTvNickname.setText(info.nickname);

        // The VIP icon shows only when user_type is 2 and vip_status is 1.
        if(info.user_type == 2 && info.vip_status == 1)
            view.mIvVip.setVisibility(View.VISIBLE);
        else
            view.mIvVip.setVisibility(View.GONE);
        
        return convertView;
    }
}
