/*
 * Fills the activity's five detail views (duration, total price, rating bar, tag flow layout and
 * unpaid amount) from the inflated layout and nulls them again in unbind. Every lookup is
 * required, so a missing id or a view of the wrong type fails in the constructor.
 */
package com.cyvaza.android.live.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.view.RatingBar;
import com.zhy.view.flowlayout.TagFlowLayout;

import butterknife.internal.Utils;

/**
 * Bind views for {@link GetStarCommentDetailActivity}.
 */
public class GetStarCommentDetailActivity_ViewBinding<T extends GetStarCommentDetailActivity> implements Unbinder {

    protected T target;

    @UiThread
    public GetStarCommentDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field names are used only in the error raised when a lookup fails.
        target.liveTypeTime = Utils.findRequiredViewAsType(source, R.id.live_type_time, "field 'liveTypeTime'", TextView.class);
        target.liveConMoney = Utils.findRequiredViewAsType(source, R.id.live_con_money, "field 'liveConMoney'", TextView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
        target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowLayout'", TagFlowLayout.class);
        target.liveUnpaidMoney = Utils.findRequiredViewAsType(source, R.id.live_unpaid_money, "field 'liveUnpaidMoney'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind is single-use; the first call clears target, so a second one throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.liveTypeTime = null;
        target.liveConMoney = null;
        target.ratingBar = null;
        target.flowLayout = null;
        target.liveUnpaidMoney = null;

        // Releasing the activity stops this binding from keeping it alive.
        this.target = null;
    }

}
