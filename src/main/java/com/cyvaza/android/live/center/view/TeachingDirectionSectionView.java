/*
 * Section header view built on CoreView from the live_view_section layout, exposing one public
 * TextView that its binding fills and callers set.
 */
package com.cyvaza.android.live.center.view;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvaza.android.core.CoreView;
import com.cyvaza.android.live.R;

public class TeachingDirectionSectionView extends CoreView {

    @BindView(R.id.tv_section) public TextView mTvSection;

    public TeachingDirectionSectionView(Context context) {
        super(context);
    }

    @Override protected int getRootLayoutId() {
        return R.layout.live_view_section;
    }

    @Override protected void setupViews() {

    }

    @Override protected void initData() {

    }
}
