package com.cyvaza.android.live.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cyvaza.android.core.CoreListAdapter;
import com.cyvaza.android.live.common.util.FileDownloadUtils;
import com.cyvaza.android.live.common.util.ImageUtils;
import com.cyvaza.android.live.main.bean.MainPageBO;
import com.cyvaza.android.live.main.view.MainPageAdapterItem;

import java.util.List;

import org.xutils.x;

/**
 * Rows of the old home page: the user's avatar, name, signature and latest message, an online
 * mark, and the count of unread messages when there are any.
 */
public class MainPageAdapter extends CoreListAdapter<MainPageBO> {

    public MainPageAdapter(Context context, List<MainPageBO> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new MainPageAdapterItem(mContext);
        }
        MainPageAdapterItem item = (MainPageAdapterItem) convertView;
        MainPageBO entity = list.get(position);
        if (entity.userData != null) {
            item.nickName.setText(entity.userData.nickname);
            item.userTest.setText(entity.userData.signature);
            if (!TextUtils.isEmpty(entity.userData.avatar)) {
                x.image().bind(item.userIcon, FileDownloadUtils.getSmallAvatarUrl(entity.userData.avatar),
                        ImageUtils.getCircularOption());
            }
        } else {
            item.nickName.setText(entity.rel_nickname);
            item.userTest.setText(null);
        }
        item.userTrends.setText(entity.content);
        item.userStatus.setVisibility(entity.online_status == 1 ? View.VISIBLE : View.INVISIBLE);
        item.userNum.setVisibility(entity.unread_count > 0 ? View.VISIBLE : View.GONE);
        item.userNum.setText(String.valueOf(entity.unread_count));
        return convertView;
    }
}
