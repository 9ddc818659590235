/*
 * Fills the three view fields of ReleaseGroupNoticeActivity from a view tree by id and clears them
 * again. findRequiredViewAsType fails when an id is missing or a view has another type. Each
 * binding can be unbound once.
 */
package com.cyvaza.android.live.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.Utils;

public class ReleaseGroupNoticeActivity_ViewBinding<T extends ReleaseGroupNoticeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReleaseGroupNoticeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.exceedNumTextView = Utils.findRequiredViewAsType(source, R.id.exceed_num_text_view, "field 'exceedNumTextView'", TextView.class);
    target.groupNoticeView = Utils.findRequiredViewAsType(source, R.id.group_notice_view, "field 'groupNoticeView'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.exceedNumTextView = null;
    target.groupNoticeView = null;

    // Nulling target is what makes any later unbind call throw.
    this.target = null;
  }
}
