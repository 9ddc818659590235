/*
 * Binds the group search screen's cancel button, clear icon, input field and sticky-header list
 * into the activity's fields. It wires the first three to the activity's onClick through debounced
 * listeners. unbind clears the fields, detaches the listeners and may run only once.
 */
package com.cyvaza.android.live.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddLowGroupActivity_ViewBinding<T extends AddLowGroupActivity> implements Unbinder {
  /**
   * Null after unbind, which lets a repeated unbind be detected.
   */
  protected T target;

  /**
   * The views that get listeners are kept here so unbind can remove them.
   */
  private View cancelView;

  private View clearView;

  private View etView;

  @UiThread
  public AddLowGroupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onClick'");
    target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The input field gets a click listener too, but the activity's onClick ignores its id.
    view = Utils.findRequiredView(source, R.id.et, "field 'mEt' and method 'onClick'");
    target.mEt = Utils.castView(view, R.id.et, "field 'mEt'", EditText.class);
    etView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The list needs no listener here; the activity attaches its own item and scroll listeners.
    target.mSlhlv = Utils.findRequiredViewAsType(source, R.id.slhlv, "field 'mSlhlv'", StickyListHeadersListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call rather than failing on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvCancel = null;
    target.mIvClear = null;
    target.mEt = null;
    target.mSlhlv = null;

    // Each listener captures the activity, so it is removed to stop the views keeping the activity
    // reachable.
    cancelView.setOnClickListener(null);
    cancelView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    etView.setOnClickListener(null);
    etView = null;

    // Cleared last so the null check above guards any later call.
    this.target = null;
  }
}
