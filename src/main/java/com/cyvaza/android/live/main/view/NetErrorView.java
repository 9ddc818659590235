/*
 * Shows a network error screen with a message and a refresh control. Tapping the control starts
 * the refresh animation, switches the label to the refreshing text and then calls the registered
 * listener. The caller ends the refresh state with stopRefresh once its retry finishes. The
 * message and the visibility of the control can be set from outside.
 */
package com.cyvaza.android.live.main.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvaza.android.live.R;

import unnamed.AppHelper;

/**
 * 网络错误展示布局
 */
public class NetErrorView extends LinearLayout {

    private OnRefreshClickListener refreshListener;

    private View contentView;
    private LinearLayout refreshLayout;
    private ImageView refreshIcon;
    private TextView refreshBtn;
    private TextView infoText;

    private AnimationDrawable refreshAnimation;

    public NetErrorView(Context context) {
        this(context, null);
    }

    public NetErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this as parent with attachToRoot false keeps the layout params from the XML
        // root. addView below attaches the view.
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.live_layout_empty_for_network_error, this, false);

        refreshLayout = (LinearLayout) contentView.findViewById(R.id.empty_refresh_layout);
        refreshIcon = (ImageView) contentView.findViewById(R.id.refreshing_icon);
        infoText = (TextView) contentView.findViewById(R.id.info_text);
        refreshBtn = (TextView) contentView.findViewById(R.id.empty_refresh_btn);

        addView(contentView);

        // refreshing_icon's background must be an AnimationDrawable, or this cast throws.
        refreshAnimation = (AnimationDrawable) refreshIcon.getBackground();

        initListeners();
    }

    private void initListeners() {
        //刷新按钮
        refreshLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation starts before the listener runs, so the refreshing state is
                // visible at once. Stopping it is left to the caller through stopRefresh.
                startRefresh();
                if (refreshListener != null) {
                    refreshListener.onClick(v);
                }
            }
        });
    }

    private void startRefresh() {
        if (refreshIcon != null) {
            refreshIcon.setVisibility(VISIBLE);
            refreshAnimation.start();
            refreshBtn.setText(R.string.live_refreshing);
        }
    }

    public void stopRefresh() {
        if (refreshIcon != null) {
            // Stops the animation, hides the icon and restores the try-again label, undoing
            // startRefresh.
            refreshAnimation.stop();
            refreshIcon.setVisibility(GONE);
            refreshBtn.setText(R.string.live_try_refresh);
        }
    }

    public void setOnClickRefreshListener(OnRefreshClickListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public OnRefreshClickListener getOnClickRefreshListener() {
        return this.refreshListener;
    }

    /**
     * state is a View visibility value such as VISIBLE or GONE, and it applies to the whole
     * refresh control.
     */
    public void setButtonVisibility(int state){
        refreshLayout.setVisibility(state);
    }

    /**
     * Resolves the string resource through AppHelper and then sets it as the text.
     */
    public void setTitleText(int resId) {
        setTitleText(AppHelper.getString(resId));
    }

    public void setTitleText(String titleText) {
        infoText.setText(titleText);
    }

    public interface OnRefreshClickListener{
        void onClick(View view);
    }
}
