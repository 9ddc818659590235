/*
 * Fills recycled RecommendItemView rows from the list passed to the constructor, showing each
 * recommended teacher's avatar, nickname, formatted label and attention state. Each field is reset
 * when its value is empty, so a reused row never keeps the previous entry's data.
 */
package com.cyvaza.android.live.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cyvaza.android.core.CoreListAdapter;
import com.cyvaza.android.live.account.model.GsonLogin;
import com.cyvaza.android.live.account.view.RecommendItemView;
import com.cyvaza.android.live.common.util.FileDownloadUtils;
import com.cyvaza.android.live.common.util.ImageUtils;
import com.cyvaza.android.live.common.util.UserInfoUtils;

import java.util.List;

import org.xutils.x;

public class RecommendAdapter extends CoreListAdapter<GsonLogin.ContentEntity.RecommendTeacherEntity> {

    public RecommendAdapter(Context context, List<GsonLogin.ContentEntity.RecommendTeacherEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = new RecommendItemView(mContext);
        }
        RecommendItemView riv = (RecommendItemView) convertView;
        GsonLogin.ContentEntity.RecommendTeacherEntity entity = list.get(position);
        // A non-empty avatar is loaded through xUtils from its small-avatar URL with the circular
        // image option.
        if (!TextUtils.isEmpty(entity.getAvatar())) {
            x.image().bind(riv.mIvAvatar, FileDownloadUtils.getSmallAvatarUrl(entity.getAvatar()), ImageUtils.getCircularOption());
        } else {
            // Clearing the drawable stops a recycled row from showing the avatar of the entry it
            // displayed before.
            riv.mIvAvatar.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(entity.getNickname())) {
            riv.mTvNickname.setText(entity.getNickname());
        } else {
            riv.mTvNickname.setText("");
        }
        // The label is passed through UserInfoUtils.getForamt before display. An empty label
        // blanks the text for the same recycling reason.
        if (!TextUtils.isEmpty(entity.getLabel())) {
            riv.mTvLabel.setText(UserInfoUtils.getForamt(entity.getLabel()));
        } else {
            riv.mTvLabel.setText("");
        }
        // The attention icon's selected state follows the entity's isSelected flag.
        riv.mIvAttention.setSelected(entity.getIsSelected());
        return convertView;
    }
}
