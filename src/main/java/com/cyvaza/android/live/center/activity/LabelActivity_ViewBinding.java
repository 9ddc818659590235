/*
 * Binds LabelActivity's title bar and list view, found under the center_multiple_choice ids. Item
 * clicks on the list go to the activity's onItemClick with all four arguments. The list view is
 * kept in listView so unbind can remove the item listener after nulling the fields. unbind throws
 * if it is called a second time.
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

import butterknife.internal.Utils;

public class LabelActivity_ViewBinding<T extends LabelActivity> implements Unbinder {
    protected T target;

    /**
     * Held as a plain View and cast to AdapterView both when the item listener is set and when it
     * is cleared.
     */
    private View listView;

    @UiThread
    public LabelActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mTb = Utils.findRequiredViewAsType(source, R.id.center_multiple_choice_tb, "field 'mTb'", TitleBar.class);
        // Found as a View first because the same instance is needed for both the mLv field and the
        // item listener.
        view = Utils.findRequiredView(source, R.id.center_multiple_choice_lv, "field 'mLv' and method 'onItemClick'");
        target.mLv = Utils.castView(view, R.id.center_multiple_choice_lv, "field 'mLv'", ListView.class);
        listView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the click bindings in the other activities, item clicks pass straight
                // through with no debouncing.
                target.onItemClick(parent, view, position, id);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The fields are nulled before the listener is removed; listView still holds the view, so
        // the order does not matter here.
        target.mTb = null;
        target.mLv = null;

        ((AdapterView<?>) listView).setOnItemClickListener(null);
        listView = null;

        this.target = null;
    }
}
