/*
 * A CoreView item that shows a title and a check icon from the category item layout. Its two
 * public fields are marked for ButterKnife binding so callers can set the text and the check state
 * directly. setupViews and initData do nothing.
 */
package com.cyvaza.android.live.im.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvaza.android.core.CoreView;
import com.cyvaza.android.live.R;

public class LowGroupCategoryItemView extends CoreView {

    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.iv_check)
    public ImageView mIvCheck;

    public LowGroupCategoryItemView(Context ctx) {
        super(ctx);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.live_view_low_group_category_item;
    }
}
