package com.cyvaza.android.live.center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cyvaza.android.core.CoreListAdapter;
import com.cyvaza.android.core.util.AppUtils;
import com.cyvaza.android.live.center.view.AttentionAndFansItem;
import com.cyvaza.android.live.common.util.FileDownloadUtils;
import com.cyvaza.android.live.common.util.ImageUtils;
import com.cyvaza.android.live.main.bean.UserDataBO;

import org.xutils.x;

/**
 * Shared row adapter for the followed and fans lists; each row shows an avatar, a nickname and an
 * unread dot.
 */
public class AttentionAndFansAdapter extends CoreListAdapter<UserDataBO> {

    public AttentionAndFansAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are built with the application context, not the adapter's context, and are
            // reused through convertView.
            convertView = new AttentionAndFansItem(AppUtils.getAppCtx());
        }

        AttentionAndFansItem aafi = (AttentionAndFansItem) convertView;
        UserDataBO userDataBO = list.get(position);

        if (!TextUtils.isEmpty(userDataBO.avatar)) {
            x.image().bind(aafi.mIvAvatar, FileDownloadUtils.getSmallAvatarUrl(userDataBO.avatar), ImageUtils.getCircularOption());
        }

        String nickname = userDataBO.nickname;
        if (!TextUtils.isEmpty(nickname)) {
            aafi.mTvNickname.setText(nickname);
        }

        // A readStatus of 0 shows the dot and any other value hides it; INVISIBLE keeps the dot's
        // space in the row layout.
        aafi.mIvDot.setVisibility(userDataBO.readStatus == 0 ? View.VISIBLE : View.INVISIBLE);

        return aafi;
    }

}
