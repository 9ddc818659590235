/*
 * A list item view for one recommended teacher, with an avatar, a nickname, a label and an
 * attention icon. CoreView inflates the layout from getRootLayoutId, and
 * RecommendItemView_ViewBinding assigns the four public views.
 */
package com.cyvaza.android.live.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvaza.android.core.CoreView;
import com.cyvaza.android.live.R;

import unnamed.CircleImageTarget;

public class RecommendItemView extends CoreView {
    @BindView(R.id.recommend_iv_avatar)
    public ImageView mIvAvatar;
    @BindView(R.id.recommend_tv_nickname)
    public TextView mTvNickname;
    @BindView(R.id.recommend_tv_label)
    public TextView mTvLabel;
    @BindView(R.id.recommend_iv_attention)
    public ImageView mIvAttention;
    /**
     * This initializer runs after the CoreView constructor returns. It therefore passes whatever
     * mIvAvatar holds at that moment, and a later assignment to mIvAvatar does not reach this
     * field.
     */
    public final CircleImageTarget imageLoader = new CircleImageTarget(mIvAvatar);

    @Override
    protected void setupViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.live_view_recommend_item;
    }

    public RecommendItemView(Context context) {
        super(context);
    }

    public RecommendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
