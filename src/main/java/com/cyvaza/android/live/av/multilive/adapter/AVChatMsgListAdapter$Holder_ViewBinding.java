/*
 * Connects a chat-message row holder to its inflated layout. Each required view is looked up by id
 * and stored in the holder's public fields. The two name views and the coins link also get
 * debounced click listeners that all forward to the holder's onClick. Those three views are kept
 * in private fields so unbind can detach their listeners after the holder's fields are nulled.
 * unbind is meant to run once, and a second call throws.
 */
package com.cyvaza.android.live.av.multilive.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the holder's views and sends clicks on both names and the coins link to onClick. That
 * method tells them apart by view id.
 */
public class AVChatMsgListAdapter$Holder_ViewBinding<T extends AVChatMsgListAdapter.Holder> implements Unbinder {
    /**
     * Non-null from construction until unbind; its null value is what marks the bindings as
     * cleared.
     */
    protected T target;

    /**
     * Kept here and not read back from the holder, because unbind nulls the holder's field before
     * detaching this listener.
     */
    private View viewGetCoins;

    private View viewName1;

    private View viewName2;

    @UiThread
    public AVChatMsgListAdapter$Holder_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the method, so a layout missing this id fails
        // with a message that points at both.
        view = Utils.findRequiredView(source, R.id.tv_get_coins, "field 'mTvGetCoins' and method 'onClick'");
        target.mTvGetCoins = Utils.castView(view, R.id.tv_get_coins, "field 'mTvGetCoins'", TextView.class);
        viewGetCoins = view;
        // Butter Knife's debouncing listener drops a click that arrives while an earlier one is
        // still pending, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound as a plain View, so no cast step is needed.
        target.mLlLack = Utils.findRequiredView(source, R.id.ll_lack, "field 'mLlLack'");
        view = Utils.findRequiredView(source, R.id.tv_name1, "field 'mTvName1' and method 'onClick'");
        target.mTvName1 = Utils.castView(view, R.id.tv_name1, "field 'mTvName1'", TextView.class);
        viewName1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without click handlers use the combined lookup-and-cast call and need no local
        // reference.
        target.mTvDo = Utils.findRequiredViewAsType(source, R.id.tv_do, "field 'mTvDo'", TextView.class);
        target.mLlHint = Utils.findRequiredView(source, R.id.ll_hint, "field 'mLlHint'");
        view = Utils.findRequiredView(source, R.id.tv_name2, "field 'mTvName2' and method 'onClick'");
        target.mTvName2 = Utils.castView(view, R.id.tv_name2, "field 'mTvName2'", TextView.class);
        viewName2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
        target.mLlMsg = Utils.findRequiredView(source, R.id.ll_msg, "field 'mLlMsg'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Fails fast on a repeated unbind, which would otherwise null fields that are already
        // null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mTvGetCoins = null;
        target.mLlLack = null;
        target.mTvName1 = null;
        target.mTvDo = null;
        target.mLlHint = null;
        target.mTvName2 = null;
        target.mTvMsg = null;
        target.mLlMsg = null;
        // Removing the listeners drops their captured reference to the holder, so the views no
        // longer keep it reachable.
        viewGetCoins.setOnClickListener(null);
        viewGetCoins = null;
        viewName1.setOnClickListener(null);
        viewName1 = null;
        viewName2.setOnClickListener(null);
        viewName2 = null;
        this.target = null;
    }
}
