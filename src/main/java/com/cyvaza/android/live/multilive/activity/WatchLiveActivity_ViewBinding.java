/*
 * Binds a WatchLiveActivity's surface view, chat input and chat list fields from its inflated
 * layout, and sends clicks on the send button to the activity's onClick. Unbind clears all of
 * this. The constructor runs once for each inflated layout. Unbind may run only once after it,
 * because a second call throws.
 */
package com.cyvaza.android.live.multilive.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class WatchLiveActivity_ViewBinding<T extends com.cyvaza.android.live.multilive.activity.WatchLiveActivity> implements Unbinder {

    protected T target;

    /**
     * Kept so that unbind can remove the click listener set on this button.
     */
    private View viewBtnSend;

    @UiThread
    public WatchLiveActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is not in the inflated layout, so every bound view must
        // exist in live_activity_watch_live_legacy.
        target.svMain = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'svMain'", SurfaceView.class);
        target.edtChatInput = Utils.findRequiredViewAsType(source, R.id.edt_input, "field 'edtChatInput'", EditText.class);
        target.lvChatMsg = Utils.findRequiredViewAsType(source, R.id.lv_chat, "field 'lvChatMsg'", ListView.class);
        view = Utils.findRequiredView(source, R.id.btn_send, "method 'onClick'");
        viewBtnSend = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so one tap sends only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.svMain = null;
        target.edtChatInput = null;
        target.lvChatMsg = null;

        // Clearing the listener drops the anonymous listener's hold on the target, so the button
        // no longer keeps the activity reachable.
        viewBtnSend.setOnClickListener(null);
        viewBtnSend = null;

        this.target = null;
    }
}

