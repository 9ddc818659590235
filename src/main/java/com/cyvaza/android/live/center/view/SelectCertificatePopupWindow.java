/*
 * A full-width, content-high popup offering three certificate-type options plus cancel, configured
 * entirely in its constructor. All three options share one caller-supplied listener, which must
 * tell them apart by the clicked view, for example by its id. Cancel only dismisses the popup.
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
 * 选择证件类型的弹窗（身份证/护照/台胞证）
 *
 * 取消即dismiss();
 */
public class SelectCertificatePopupWindow extends PopupWindow {

    // 弹窗内容视图
    private final View mPopupView;

    /**
     * Non-private so the binder can assign these fields directly.
     */
    @BindView(R.id.popup_select_certificate_tv_id_card)
    TextView mTvIdCard;
    @BindView(R.id.popup_select_certificate_tv_passport)
    TextView mTvPassport;
    @BindView(R.id.popup_select_certificate_tv_taiwan_compatriots_certificate)
    TextView mTvTCC;
    @BindView(R.id.popup_select_certificate_tv_cancel)
    TextView mTvCancel;

    /**
     * itemsOnClick is attached to mTvIdCard, mTvPassport and mTvTCC; the popup does not dismiss
     * itself when one of them is clicked.
     */
    public SelectCertificatePopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);

        // 加载布局并绑定视图，设为弹窗内容
        this.mPopupView = View.inflate(context, R.layout.live_popup_select_certificate, null);
        // Binding must come before the three listeners are set, or the fields are still null.
        ButterKnife.bind(this, mPopupView);
        this.setContentView(mPopupView);

        //设置按钮监听，三个证件类型共用一个点击事件
        mTvIdCard.setOnClickListener(itemsOnClick);
        mTvPassport.setOnClickListener(itemsOnClick);
        mTvTCC.setOnClickListener(itemsOnClick);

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
     * Called through the binder's debouncing listener, so repeated quick taps dismiss once.
     */
    @OnClick(R.id.popup_select_certificate_tv_cancel)
    public void onCancel(View v) {
        dismiss();
    }
}
