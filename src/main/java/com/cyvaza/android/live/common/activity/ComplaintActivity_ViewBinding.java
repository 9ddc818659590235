/*
 * Binds the complaint screen's title bar and photo grid to the activity's fields. Grid item clicks
 * are forwarded, with all four arguments unchanged, to the activity's onItemClick.
 */
package com.cyvaza.android.live.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.Utils;

public class ComplaintActivity_ViewBinding<T extends ComplaintActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can still clear the grid's item-click listener after the activity's field has
   * been nulled.
   */
  private View gvView;

  @UiThread
  public ComplaintActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'mTb'", TitleBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.gv, "field 'mGv' and method 'onItemClick'");
    target.mGv = Utils.castView(view, R.id.gv, "field 'mGv'", GridView.class);
    gvView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        target.onItemClick(parent, view, position, id);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTb = null;
    target.mGv = null;

    ((AdapterView<?>) gvView).setOnItemClickListener(null);
    gvView = null;

    this.target = null;
  }
}
