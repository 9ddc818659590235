/*
 * Binds the country-picker activity's views to its fields and wires two listeners. Text changes in
 * the search box are forwarded to the activity's afterTextChanged, and clicks on the remove icon
 * reach its onClick through a debouncing listener. The constructor does all lookups and wiring at
 * once. unbind undoes them and may be called only once, since it clears the target and a second
 * call throws.
 */
package com.cyvaza.android.live.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.SideBar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChooseCountryActivity_ViewBinding<T extends ChooseCountryActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the watcher from the same view it was added to.
   */
  private View etView;

  private TextWatcher etTextWatcher;

  private View removeView;

  @UiThread
  public ChooseCountryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mSlhlv = Utils.findRequiredViewAsType(source, R.id.slhlv, "field 'mSlhlv'", StickyListHeadersListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.et, "field 'mEt' and method 'afterTextChanged'");
    target.mEt = Utils.castView(view, R.id.et, "field 'mEt'", EditText.class);
    etView = view;
    // Only onTextChanged does work: it passes the current text, cast to CharSequence, to the
    // activity's afterTextChanged, so the activity hears about each edit once. The other two
    // callbacks are empty.
    etTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.afterTextChanged(Utils.castParam(s, "onTextChanged", 0, "afterTextChanged", 0, CharSequence.class));
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_remove, "field 'mIvRemove' and method 'onClick'");
    target.mIvRemove = Utils.castView(view, R.id.iv_remove, "field 'mIvRemove'", ImageView.class);
    removeView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick, so a burst
    // of taps reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mTvNoResult = Utils.findRequiredViewAsType(source, R.id.tv_no_result, "field 'mTvNoResult'", TextView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'mSideBar'", SideBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; throwing here stops a second pass from touching the
    // view fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSlhlv = null;
    target.mEt = null;
    target.mIvRemove = null;
    target.mTvNoResult = null;
    target.mSideBar = null;

    ((TextView) etView).removeTextChangedListener(etTextWatcher);
    etTextWatcher = null;
    etView = null;

    // Clearing the click listener drops the anonymous listener's reference to the target.
    removeView.setOnClickListener(null);
    removeView = null;

    this.target = null;
  }
}
