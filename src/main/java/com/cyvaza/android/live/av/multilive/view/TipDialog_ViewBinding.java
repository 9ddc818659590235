/*
 * Binds a TipDialog to its radio group, input field, coin label and two buttons, and attaches a
 * text watcher and click listeners that call back into the dialog. The views and the watcher are
 * kept here so that unbind can detach them and null the dialog's fields.
 */
package com.cyvaza.android.live.av.multilive.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.MultiLinesRadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TipDialog_ViewBinding<T extends TipDialog> implements Unbinder {
  protected T target;

  /**
   * Kept with the watcher so that unbind removes exactly the listener that was added.
   */
  private View etView;

  private TextWatcher etTextWatcher;

  private View tvDetermineView;

  private View tvCancelView;

  @UiThread
  public TipDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view has another type,
    // so a layout mismatch fails here rather than later.
    target.mMlrg = Utils.findRequiredViewAsType(source, R.id.mlrg, "field 'mMlrg'", MultiLinesRadioGroup.class);
    view = Utils.findRequiredView(source, R.id.et, "field 'mEt' and method 'afterTextChanged'");
    target.mEt = Utils.castView(view, R.id.et, "field 'mEt'", EditText.class);
    etView = view;
    etTextWatcher = new TextWatcher() {
      // Fires on every edit. The dialog's afterTextChanged receives the new CharSequence cast to
      // Editable, and the other two callbacks do nothing.
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etTextWatcher);
    target.mTvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mTvCoin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_determine, "field 'mTvDetermine' and method 'onClick'");
    target.mTvDetermine = Utils.castView(view, R.id.tv_determine, "field 'mTvDetermine'", TextView.class);
    tvDetermineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Cancel is bound for clicks only and gets no field. Both buttons call the same onClick, so
    // only the view argument tells them apart.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMlrg = null;
    target.mEt = null;
    target.mTvCoin = null;
    target.mTvDetermine = null;

    ((TextView) etView).removeTextChangedListener(etTextWatcher);
    etTextWatcher = null;
    etView = null;

    tvDetermineView.setOnClickListener(null);
    tvDetermineView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;

    this.target = null;
  }
}
