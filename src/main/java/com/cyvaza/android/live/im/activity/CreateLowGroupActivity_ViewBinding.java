/*
 * Binds the seven view fields of CreateLowGroupActivity and routes clicks on five of them to its
 * onClick(View), keeping those five views privately so unbind can remove their listeners. Every
 * lookup is required, so the layout must contain each id or construction throws. Unbind clears the
 * fields, then the listeners, then the target, and throws if called twice.
 */
package com.cyvaza.android.live.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.PersonalDataItem;
import com.cyvaza.android.live.common.view.SwitchButtonItem;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreateLowGroupActivity_ViewBinding<T extends CreateLowGroupActivity> implements Unbinder {
    protected T target;

    /**
     * One saved view per click binding; the notice text and the verify switch have none.
     */
    private View ivPicView;
    private View pdiGroupNameView;
    private View pdiGroupCategoryView;
    private View rlGroupNoticeView;
    private View tvCreateView;

    /**
     * Runs on the UI thread, with source being the root the activity was bound from.
     */
    @UiThread
    public CreateLowGroupActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The avatar image is both a field and a click source; the single View found here is cast
        // for the field and also given the listener.
        view = Utils.findRequiredView(source, R.id.iv_pic, "field 'mIvPic' and method 'onClick'");
        target.mIvPic = Utils.castView(view, R.id.iv_pic, "field 'mIvPic'", ImageView.class);
        ivPicView = view;
        // Debouncing drops repeat taps until its reset runs on the next main-thread pass, so a
        // quick double tap opens the picker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.pdi_group_name, "field 'mPdiGroupName' and method 'onClick'");
        target.mPdiGroupName = Utils.castView(view, R.id.pdi_group_name, "field 'mPdiGroupName'", PersonalDataItem.class);
        pdiGroupNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Category row: the view is passed to onClick, which switches on its id to open the
        // category picker.
        view = Utils.findRequiredView(source, R.id.pdi_group_category, "field 'mPdiGroupCategory' and method 'onClick'");
        target.mPdiGroupCategory = Utils.castView(view, R.id.pdi_group_category, "field 'mPdiGroupCategory'", PersonalDataItem.class);
        pdiGroupCategoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The notice text view is only a field; taps are taken by rl_group_notice below.
        target.mTvGroupNotice = Utils.findRequiredViewAsType(source, R.id.tv_group_notice, "field 'mTvGroupNotice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_group_notice, "field 'mRlGroupNotice' and method 'onClick'");
        target.mRlGroupNotice = Utils.castView(view, R.id.rl_group_notice, "field 'mRlGroupNotice'", RelativeLayout.class);
        rlGroupNoticeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // A click on the create button ends in presenter.createGroup through onClick.
        view = Utils.findRequiredView(source, R.id.tv_create, "field 'mTvCreate' and method 'onClick'");
        target.mTvCreate = Utils.castView(view, R.id.tv_create, "field 'mTvCreate'", TextView.class);
        tvCreateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The verify switch gets no click listener; its state is read through isNeedVerify.
        target.mSbiVerify = Utils.findRequiredViewAsType(source, R.id.sbi_verify, "field 'mSbiVerify'", SwitchButtonItem.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Field nulling covers all seven fields, including the switch that has no listener.
        target.mIvPic = null;
        target.mPdiGroupName = null;
        target.mPdiGroupCategory = null;
        target.mTvGroupNotice = null;
        target.mRlGroupNotice = null;
        target.mTvCreate = null;
        target.mSbiVerify = null;

        // Each listener captures target, so it is cleared before the saved view is dropped.
        ivPicView.setOnClickListener(null);
        ivPicView = null;
        pdiGroupNameView.setOnClickListener(null);
        pdiGroupNameView = null;
        pdiGroupCategoryView.setOnClickListener(null);
        pdiGroupCategoryView = null;
        rlGroupNoticeView.setOnClickListener(null);
        rlGroupNoticeView = null;
        tvCreateView.setOnClickListener(null);
        tvCreateView = null;

        // Cleared last, so a second unbind hits the guard.
        this.target = null;
    }
}
