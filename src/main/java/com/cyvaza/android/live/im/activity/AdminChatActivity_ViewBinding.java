/*
 * Binds the admin chat screen's log button, message list and input field into the activity's
 * fields. Only the button is wired, through a debounced listener, to the activity's onClick.
 * unbind clears the fields, detaches the listener and may run only once.
 */
package com.cyvaza.android.live.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AdminChatActivity_ViewBinding<T extends AdminChatActivity> implements Unbinder {
  /**
   * Null after unbind, which lets a second unbind be caught.
   */
  protected T target;

  /**
   * Kept so unbind can remove the listener after the field is cleared.
   */
  private View logButtonView;

  @UiThread
  public AdminChatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_get_log, "field 'btnGetLog' and method 'onClick'");
    target.btnGetLog = Utils.castView(view, R.id.btn_get_log, "field 'btnGetLog'", Button.class);
    logButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener captures the activity until unbind removes it.
        target.onClick(v);
      }
    });
    // The list and input need no listeners, so each is found and cast in one step.
    target.rvChat = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'rvChat'", RecyclerView.class);
    target.edtInput = Utils.findRequiredViewAsType(source, R.id.edt_input, "field 'edtInput'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnGetLog = null;
    target.rvChat = null;
    target.edtInput = null;

    logButtonView.setOnClickListener(null);
    logButtonView = null;

    this.target = null;
  }
}
