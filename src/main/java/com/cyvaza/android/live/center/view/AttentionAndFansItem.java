/*
 * Gives CoreView a layout id and exposes five public image and text views from that layout through
 * @BindView fields. setupViews and initData add nothing, so the bound fields are the only state.
 */
package com.cyvaza.android.live.center.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvaza.android.core.CoreView;
import com.cyvaza.android.live.R;

public class AttentionAndFansItem extends CoreView {
    @BindView(R.id.iv_avatar)
    public ImageView mIvAvatar;
    @BindView(R.id.iv_dot)
    public ImageView mIvDot;
    @BindView(R.id.tv_nickname)
    public TextView mTvNickname;
    @BindView(R.id.iv_vip)
    public ImageView mIvVip;
    @BindView(R.id.iv_vip_student_qualify)
    public ImageView mIvVipStudentQulify;

    public AttentionAndFansItem(Context context) {
        super(context);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getRootLayoutId() {
        // The layout must contain every id bound above, or binding fails.
        return R.layout.live_view_atte_fans_item;
    }
}
