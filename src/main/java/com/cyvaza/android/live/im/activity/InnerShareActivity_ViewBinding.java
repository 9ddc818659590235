/*
 * Fills the five bound fields of an InnerShareActivity from its layout and clears them again. The
 * constructor looks up each id in source and throws if a view is missing or of another class.
 * unbind nulls those fields and the target, and a second unbind throws.
 */
package com.cyvaza.android.live.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.Utils;

public class InnerShareActivity_ViewBinding<T extends InnerShareActivity> implements Unbinder {
  protected T target;

  @UiThread
  public InnerShareActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.liveEmptyLayout = Utils.findRequiredViewAsType(source, R.id.live_empty_layout, "field 'liveEmptyLayout'", LinearLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.titleBar = null;
    target.listView = null;
    target.liveEmptyLayout = null;
    target.titleText = null;
    target.infoText = null;

    this.target = null;
  }
}
