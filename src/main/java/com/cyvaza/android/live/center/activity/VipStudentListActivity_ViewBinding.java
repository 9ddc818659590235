/*
 * Binds the super student list's title bar, list and error view to VipStudentListActivity. List
 * row taps go to the activity's onItemClick with all four arguments unchanged, and that method
 * skips header and footer rows. unbind nulls the three fields, removes the item listener and
 * throws if called a second time.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.NetErrorView;

import butterknife.internal.Utils;

/**
 * 功能:  超级学生列表
 */
public class VipStudentListActivity_ViewBinding<T extends VipStudentListActivity> implements Unbinder {
    protected T target;
    private View listView;

    @UiThread
    public VipStudentListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb, "field 'titleBar'", TitleBar.class);
        view = Utils.findRequiredView(source, R.id.lv, "field 'mLv' and method 'onItemClick'");
        target.mLv = Utils.castView(view, R.id.lv, "field 'mLv'", ListView.class);
        // Kept only so unbind can clear its item click listener.
        listView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onItemClick(p0, p1, p2, p3);
            }
        });
        target.mNev = Utils.findRequiredViewAsType(source, R.id.nev, "field 'mNev'", NetErrorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.mLv = null;
        target.mNev = null;

        ((AdapterView<?>) listView).setOnItemClickListener(null);
        listView = null;

        this.target = null;
    }
}
