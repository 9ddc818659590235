package com.cyvaza.android.live.center.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.android.core.CoreView;
import com.cyvaza.android.live.R;

/**
 * Row of a multiple-choice list: a text and a check icon whose selected state marks the choice.
 * Both views are public fields that the adapters fill.
 */
public class MultipleChoiceItemView extends CoreView {

    public TextView mTv;
    public ImageView mIv;

    public MultipleChoiceItemView(Context ctx) {
        super(ctx);
    }

    @Override
    protected void setupViews() {
        mTv = (TextView) findViewById(R.id.tv_nickname);
        mIv = (ImageView) findViewById(R.id.iv_check);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.live_multiple_choice_item;
    }
}
