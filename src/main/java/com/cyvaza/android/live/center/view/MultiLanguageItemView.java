package com.cyvaza.android.live.center.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.android.core.CoreView;
import com.cyvaza.android.live.R;

/**
 * Row of the language list: the language's name and a check mark that the adapters show on the
 * selected one.
 */
public class MultiLanguageItemView extends CoreView {

    public TextView mTvLanguage;
    public ImageView mIvCheck;

    public MultiLanguageItemView(Context ctx) {
        super(ctx);
    }

    @Override
    protected void setupViews() {
        mTvLanguage = (TextView) findViewById(R.id.tv_title);
        mIvCheck = (ImageView) findViewById(R.id.iv_check);
        mIvCheck.setImageResource(android.R.drawable.checkbox_on_background);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.live_view_low_group_category_item;
    }
}
