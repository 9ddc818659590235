/*
 * Supplies a layout id and the avatar, nickname and two badge image fields that its binding class
 * fills in. The setup and data hooks are left empty.
 */
package com.cyvaza.android.live.av.multilive.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvaza.android.core.CoreView;
import com.cyvaza.android.live.R;

public class WatchNumberItemView extends CoreView {

    public WatchNumberItemView(Context context) {
        super(context);
    }

    @BindView(R.id.iv_avatar)
    public ImageView mIvAvatar;

    @BindView(R.id.tv_nickname)
    public TextView mTvNickname;

    @BindView(R.id.iv_vip)
    public ImageView mIvVip;

    @BindView(R.id.iv_vip_student_qualify)
    public ImageView mIvVipStudentQualify;

    @Override
    protected int getRootLayoutId() {
        return R.layout.live_view_av_watch_number_item;
    }

    /**
     * Nothing is configured here, so the item shows only what callers set on its public fields.
     */
    @Override
    protected void setupViews() {

    }

    @Override
    protected void initData() {
    }
}
