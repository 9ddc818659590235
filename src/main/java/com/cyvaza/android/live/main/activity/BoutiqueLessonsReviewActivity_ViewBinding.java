/*
 * Looks up the list, pull layout, error view and empty view from the source view into the
 * activity's fields, and routes list item clicks to the activity's onItemClick. The list view is
 * also kept in itemClickView, so unbind can still remove its click listener after the activity's
 * fields are nulled. unbind throws if it is called a second time.
 */
package com.cyvaza.android.live.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;

import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.view.NetErrorView;

import butterknife.internal.Utils;

/**
 * view 注解类
 */
public class BoutiqueLessonsReviewActivity_ViewBinding<T extends BoutiqueLessonsReviewActivity> implements Unbinder {
    protected T target;

    private View itemClickView;

    @UiThread
    public BoutiqueLessonsReviewActivity_ViewBinding(T target, View source) {
        this.target = target;

        View itemClickable;

        // The view is found without a type first, so the same view can be cast to ListView for the
        // field and to AdapterView for the listener. The description names both uses for the error
        // raised when the id is absent.
        itemClickable = Utils.findRequiredView(source, R.id.lv, "field 'mLv' and method 'onItemClick'");
        target.mLv = Utils.castView(itemClickable, R.id.lv, "field 'mLv'", ListView.class);
        itemClickView = itemClickable;
        ((AdapterView<?>) itemClickable).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                target.onItemClick(parent, view, position, id);
            }
        });
        target.mPtrl = Utils.findRequiredViewAsType(source, R.id.ptrl, "field 'mPtrl'", PullToRefreshLayout.class);
        target.mNev = Utils.findRequiredViewAsType(source, R.id.nev, "field 'mNev'", NetErrorView.class);
        target.mLlNone = Utils.findRequiredViewAsType(source, R.id.ll_none, "field 'mLlNone'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is nulled last, so this check stops a second unbind before it reaches the
        // already-null itemClickView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLv = null;
        target.mPtrl = null;
        target.mNev = null;
        target.mLlNone = null;

        ((AdapterView<?>) itemClickView).setOnItemClickListener(null);
        itemClickView = null;

        this.target = null;
    }
}
