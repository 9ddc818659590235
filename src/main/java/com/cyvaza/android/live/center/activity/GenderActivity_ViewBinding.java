/*
 * Binds the two gender rows and their check images to a GenderActivity and sends taps on either
 * row to its onSelect with the tapped view. Each row gets its own debouncing listener. Both rows
 * are kept in fields, so unbind can remove the listeners after clearing the target's four view
 * fields.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GenderActivity_ViewBinding<T extends GenderActivity> implements Unbinder {
  protected T target;

  private View viewMale;

  private View viewFemale;

  @UiThread
  public GenderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIvMaleCheck = Utils.findRequiredViewAsType(source, R.id.gender_iv_male_check, "field 'mIvMaleCheck'", ImageView.class);
    // The description names both the field and onSelect, so a missing view reports the binding
    // that needed it.
    view = Utils.findRequiredView(source, R.id.gender_rl_male, "field 'mRlMale' and method 'onSelect'");
    target.mRlMale = Utils.castView(view, R.id.gender_rl_male, "field 'mRlMale'", RelativeLayout.class);
    viewMale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelect(p0);
      }
    });
    target.mIvFemaleCheck = Utils.findRequiredViewAsType(source, R.id.gender_iv_female_check, "field 'mIvFemaleCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.gender_rl_female, "field 'mRlFemale' and method 'onSelect'");
    target.mRlFemale = Utils.castView(view, R.id.gender_rl_female, "field 'mRlFemale'", RelativeLayout.class);
    viewFemale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelect(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvMaleCheck = null;
    target.mRlMale = null;
    target.mIvFemaleCheck = null;
    target.mRlFemale = null;

    // Clearing the listeners drops their captured references to the target.
    viewMale.setOnClickListener(null);
    viewMale = null;
    viewFemale.setOnClickListener(null);
    viewFemale = null;

    this.target = null;
  }
}
