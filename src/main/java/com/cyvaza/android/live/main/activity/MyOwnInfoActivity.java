/*
 * Placeholder screen with a fixed empty state: it supplies its layout id, hides the list and shows
 * the empty layout with static title and info text, while the data and event hooks do nothing.
 */
package com.cyvaza.android.live.main.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;

/**
 * 警告,注意，这个Activity只做空白标志界面用.
 */
public class MyOwnInfoActivity extends CoreActivity {

    @BindView(R.id.live_view)
    ListView liveView;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.info_text)
    TextView infoText;
    @BindView(R.id.live_empty_layout)
    LinearLayout liveEmptyLayout;

    @Override
    protected int getRootLayoutId() {
        return R.layout.live_activity_my_own_info_layout;
    }

    @Override
    protected void initViews() {
        // INVISIBLE keeps the list's layout space; the bound fields must already be set when
        // initViews runs, or these calls throw NullPointerException.
        liveView.setVisibility(View.INVISIBLE);
        liveEmptyLayout.setVisibility(View.VISIBLE);
        titleText.setText("你的地盘！");
        infoText.setText("你还有发表任何东西，试着发一个吧~");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {

    }
}
