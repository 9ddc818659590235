/*
 * A full-width, content-high popup letting the user choose camera or photo album, or cancel,
 * configured entirely in its constructor. Camera and album share one caller-supplied listener,
 * which must tell them apart by the clicked view. Cancel only dismisses the popup. The caller then
 * starts the chosen source, for example through UploadCertificationPresenter's camera and album
 * methods.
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
 * 自定义一个弹出框类，图片选择（相机/相册）
 * 取消即dismiss();
 */
public class SelectPicPopupWindow extends PopupWindow {

    // 弹窗内容视图
    private final View mPopupView;

    /**
     * Non-private so the binder can assign these fields directly.
     */
    @BindView(R.id.popup_select_pic_tv_camera)
    TextView mTvCamera;
    @BindView(R.id.popup_select_pic_tv_photo_album)
    TextView mTvPhotoAlbum;
    @BindView(R.id.popup_select_pic_tv_cancel)
    TextView mTvCancel;

    /**
     * itemsOnClick is attached to both mTvCamera and mTvPhotoAlbum; the popup stays open after
     * such a click unless the listener dismisses it.
     */
    public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);

        // 加载布局并绑定视图，设为弹窗内容
        this.mPopupView = View.inflate(context, R.layout.live_popup_select_pic, null);
        // Binding must come before the listeners are set, or the fields are still null.
        ButterKnife.bind(this, mPopupView);
        this.setContentView(mPopupView);

        //设置按钮监听，相机和相册共用一个点击事件
        mTvCamera.setOnClickListener(itemsOnClick);
        mTvPhotoAlbum.setOnClickListener(itemsOnClick);

        //设置弹窗的特性
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可获取焦点
        this.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 实例化一个ColorDrawable颜色为灰
        ColorDrawable dw = new ColorDrawable(0xffcdcdcd);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * Reached through the binder's debouncing listener, so rapid repeat taps dismiss only once.
     */
    @OnClick(R.id.popup_select_pic_tv_cancel)
    public void onCancel(View v) {
        dismiss();
    }
}
