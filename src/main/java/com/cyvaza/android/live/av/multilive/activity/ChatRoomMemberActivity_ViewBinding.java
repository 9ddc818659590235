/*
 * Connects the member list to its activity for ButterKnife: it finds the view with id lv, stores
 * it as mLv and sends its item clicks to the activity's onItemClick. unbind reverses this, and
 * calling it a second time throws.
 */
package com.cyvaza.android.live.av.multilive.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class ChatRoomMemberActivity_ViewBinding<T extends ChatRoomMemberActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener after target.mLv has been cleared.
     */
    private View viewLv;

    @UiThread
    public ChatRoomMemberActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws with this description in its message if the layout has no view with id lv.
        view = Utils.findRequiredView(source, R.id.lv, "field 'mLv' and method 'onItemClick'");
        target.mLv = Utils.castView(view, R.id.lv, "field 'mLv'", ListView.class);
        viewLv = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemClick(parent, itemView, position, id);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLv = null;

        ((AdapterView<?>) viewLv).setOnItemClickListener(null);
        viewLv = null;

        this.target = null;
    }
}
