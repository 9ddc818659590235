/*
 * Binds the activity's views and button clicks to an AVMultiActivity. The constructor looks each
 * view up in the inflated source and writes it into the target's fields. It then attaches one
 * click listener to each of three buttons, and each listener forwards the tap to target.onClick.
 * unbind reverses both steps and may run only once after construction; a second call throws
 * IllegalStateException.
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
import com.tencent.av.opengl.ui.GLRootView;

import butterknife.internal.Utils;

/**
 * Binds the four views by id and routes the three buttons to onClick, which switches on the view
 * id.
 */
public class AVMultiActivity_ViewBinding<T extends com.cyvaza.android.live.multilive.activity.AVMultiActivity> implements Unbinder {

    /**
     * Stays non-null from construction until unbind; unbind uses null here as its "already
     * unbound" marker.
     */
    protected T target;

    /**
     * The buttons are kept only so unbind can remove their listeners, since the target has no
     * fields for them.
     */
    private View viewBtnClose;
    private View viewBtnSwitchCamera;
    private View viewBtnSend;

    @UiThread
    public AVMultiActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the id, so every bound view must exist in the
        // layout.
        target.avView = Utils.findRequiredViewAsType(source, R.id.av_view, "field 'avView'", GLRootView.class);
        target.svHide = Utils.findRequiredViewAsType(source, R.id.sv_hide, "field 'svHide'", SurfaceView.class);
        target.edtChatInput = Utils.findRequiredViewAsType(source, R.id.edt_input, "field 'edtChatInput'", EditText.class);
        target.lvChatMsg = Utils.findRequiredViewAsType(source, R.id.lv_chat, "field 'lvChatMsg'", ListView.class);
        // The untyped lookup is enough because only a listener is attached; the description string
        // goes into the exception message if the id is missing.
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
        viewBtnClose = view;
        // Debouncing drops further clicks until the next main-loop pass, so a fast double tap runs
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Each listener passes the tapped view through unchanged, so onClick gets the
                // button that was pressed.
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_switch_camera, "method 'onClick'");
        viewBtnSwitchCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_send, "method 'onClick'");
        viewBtnSend = view;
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
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // After this the activity must not touch these fields, because they are null until a new
        // binding is made.
        target.avView = null;
        target.svHide = null;
        target.edtChatInput = null;
        target.lvChatMsg = null;

        // Removing the listener also drops the anonymous class's captured reference to the target.
        viewBtnClose.setOnClickListener(null);
        viewBtnClose = null;
        viewBtnSwitchCamera.setOnClickListener(null);
        viewBtnSwitchCamera = null;
        viewBtnSend.setOnClickListener(null);
        viewBtnSend = null;

        // This is cleared last, so a repeat call fails at the check above instead of hitting the
        // already-null button fields.
        this.target = null;
    }
}

