/*
 * Connects UploadCertificationActivity to its layout, filling the root layout, title bar and grid
 * fields from the source view. It routes grid item clicks to the activity's onItemClick. The grid
 * view is also kept here so that unbind can detach the click listener after clearing the
 * activity's fields.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.Utils;

public class UploadCertificationActivity_ViewBinding<T extends UploadCertificationActivity> implements Unbinder {
  protected T target;

  /**
   * Kept separately from target.mGv so the listener can still be removed after that field is
   * nulled.
   */
  private View gridView;

  @UiThread
  public UploadCertificationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.upload_certification_ll_root, "field 'mLlRoot'", LinearLayout.class);
    target.mTb = Utils.findRequiredViewAsType(source, R.id.upload_certification_tb, "field 'mTb'", TitleBar.class);
    View view;
    // The grid is looked up once as a plain view, then cast for the field and used as an
    // AdapterView for the listener, and a missing id fails here.
    view = Utils.findRequiredView(source, R.id.upload_certification_gv, "field 'mGv' and method 'onItemClick'");
    target.mGv = Utils.castView(view, R.id.upload_certification_gv, "field 'mGv'", GridView.class);
    gridView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
        target.onItemClick(adapterView, itemView, position, id);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlRoot = null;
    target.mTb = null;
    target.mGv = null;

    ((AdapterView<?>) gridView).setOnItemClickListener(null);
    gridView = null;

    this.target = null;
  }
}
