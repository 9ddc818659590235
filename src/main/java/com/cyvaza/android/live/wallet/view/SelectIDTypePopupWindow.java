/*
 * Popup that offers a choice of ID document type. The three type rows send their clicks to the
 * caller's listener, and the cancel row closes the popup. Views are bound from the inflated layout
 * before the window is configured and the listeners are attached.
 */
package com.cyvaza.android.live.wallet.view;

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

public class SelectIDTypePopupWindow extends PopupWindow {

    @BindView(R.id.popup_select_id_tv_id)
    TextView mId;
    @BindView(R.id.popup_select_id_tv_passpost)
    TextView mPasspost;
    @BindView(R.id.popup_select_id_tv_taiwan)
    TextView mPasspostTaiwan;
    @BindView(R.id.popup_select_pic_tv_cancel)
    TextView mTvCancel;

    private final View contentView;

    public SelectIDTypePopupWindow(Context context, View.OnClickListener listener) {
        super(context);
        contentView = View.inflate(context, R.layout.live_popup_select_id, null);
        // Must run before the listener wiring below, because mId and the other row fields are null
        // until binding fills them.
        ButterKnife.bind(this, contentView);

        this.setContentView(contentView);// 设置View
        this.setBackgroundDrawable(new ColorDrawable(0xffcdcdcd));// 设置背景图
        this.setFocusable(true);// 设置点击周围关闭popwindow
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置View宽度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置View高度
        this.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置动画

        // The caller's listener gets the clicked TextView and can tell the choices apart by its
        // id. The popup does not dismiss itself on these clicks.
        mId.setOnClickListener(listener);
        mPasspost.setOnClickListener(listener);
        mPasspostTaiwan.setOnClickListener(listener);
    }

    @OnClick(R.id.popup_select_pic_tv_cancel)
    public void onCancel(View cancelView) {
        dismiss();
    }


}
