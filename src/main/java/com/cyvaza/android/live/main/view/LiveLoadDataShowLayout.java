/*
 * Inflates the loading layout, with an animation image and a text, into this LinearLayout and
 * finds those views. Nothing else is done with them.
 */
package com.cyvaza.android.live.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvaza.android.live.R;

/**
 * 加载数据时显示的view
 */
public class LiveLoadDataShowLayout extends LinearLayout {

    private View loadingLayout;
    private ImageView loadingAnimView;
    private TextView loadingTextView;

    public LiveLoadDataShowLayout(Context context) {
        this(context, null);
    }

    public LiveLoadDataShowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveLoadDataShowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * Searches this view's tree, so it only finds the views after the layout has been added.
     */
    private void initViews(){
        loadingLayout = findViewById(R.id.live_load_loading_layout);
        loadingAnimView = ((ImageView) findViewById(R.id.live_loading_anim_view));
        loadingTextView = ((TextView) findViewById(R.id.live_loading_text_view));
    }

    /**
     * Inflated without a parent and then added as a child. initViews runs last, because the
     * lookups depend on the added child.
     */
    protected void inflateLayout() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        addView(inflater.inflate(R.layout.live_load_data_show_layout, null));

        initViews();
    }
}
