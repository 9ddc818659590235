/*
 * A full-width, content-high popup offering a record-video button and a cancel button, all
 * configured in its constructor. The record click is forwarded to the caller's listener, and
 * cancel dismisses the popup.
 */
package com.cyvaza.android.live.center.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.live.R;

/**
 * 录制视频提示的弹窗
 */
public class RecordVideoPopupWindow extends PopupWindow {

    // 弹窗内容视图
    private final View mPopupView;

    /**
     * Non-private so the binder can assign it directly.
     */
    @BindView(R.id.popup_record_video_tv_record_video)
    TextView mTvRecordVideo;
    @BindView(R.id.popup_record_video_tv_cancel)
    TextView mTvCancel;

    /**
     * itemsOnClick receives only the record click; starting the recording is left to the caller.
     */
    public RecordVideoPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);

        // 加载布局并绑定视图，设为弹窗内容
        this.mPopupView = View.inflate(context, R.layout.live_popup_record_video, null);
        // Binding must come before mTvRecordVideo is used, or the field is still null.
        ButterKnife.bind(this, mPopupView);
        this.setContentView(mPopupView);

        //设置按钮监听
        mTvRecordVideo.setOnClickListener(itemsOnClick);

        //设置弹窗的特性
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 实例化一个ColorDrawable颜色为灰
        ColorDrawable dw = new ColorDrawable(0xffcdcdcd);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * Reached through the binder's debouncing listener, so rapid repeat taps are collapsed.
     */
    @OnClick(R.id.popup_record_video_tv_cancel)
    public void onCancel(View v) {
        dismiss();
    }

}
