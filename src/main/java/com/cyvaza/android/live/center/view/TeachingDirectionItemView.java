/*
 * Row view holding a title and a single labels text, built on CoreView with the
 * live_view_teaching_direction_item layout; its binding class fills its public fields, and callers
 * set their text.
 */
package com.cyvaza.android.live.center.view;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvaza.android.core.CoreView;
import com.cyvaza.android.live.R;

public class TeachingDirectionItemView extends CoreView {

    @BindView(R.id.tv_title) public TextView mTvTitle;
    @BindView(R.id.tv_labels) public TextView mTvLabels;

    public TeachingDirectionItemView(Context context) {
        super(context);
    }

    @Override protected int getRootLayoutId() {
        return R.layout.live_view_teaching_direction_item;
    }

    @Override protected void setupViews() {

    }

    @Override protected void initData() {

    }
}
