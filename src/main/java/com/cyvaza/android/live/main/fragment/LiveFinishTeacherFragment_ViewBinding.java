/*
 * Connects the summary fragment's fields to the views of its inflated layout by id, and routes
 * courseware button clicks to the fragment's onClick. unbind undoes both and may be called only
 * once.
 */
package com.cyvaza.android.live.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LiveFinishTeacherFragment_ViewBinding<T extends LiveFinishTeacherFragment> implements Unbinder {
  protected T target;

  private View coursewareBtnView;

  /**
   * Each lookup fails at bind time if the id is missing from source or, for typed lookups, if the
   * view is of another class; the quoted field name goes into that error. deleteLineView is
   * fetched untyped because the fragment holds it as a plain View.
   */
  @UiThread
  public LiveFinishTeacherFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
    target.totalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'totalTime'", TextView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.costType = Utils.findRequiredViewAsType(source, R.id.cost_type, "field 'costType'", TextView.class);
    target.cost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'cost'", TextView.class);
    target.deleteLineView = Utils.findRequiredView(source, R.id.delete_line_view, "field 'deleteLineView'");
    target.unPayCost = Utils.findRequiredViewAsType(source, R.id.un_pay_cost, "field 'unPayCost'", TextView.class);
    target.costLayout = Utils.findRequiredViewAsType(source, R.id.cost_layout, "field 'costLayout'", LinearLayout.class);
    target.userWatchTimeTextview = Utils.findRequiredViewAsType(source, R.id.user_watch_time_textview, "field 'userWatchTimeTextview'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.courseware_btn, "field 'coursewareBtn' and method 'onClick'");
    target.coursewareBtn = Utils.castView(view, R.id.courseware_btn, "field 'coursewareBtn'", TextView.class);
    // Kept only so unbind can remove the click listener; the fragment's own coursewareBtn field is
    // cleared separately.
    coursewareBtnView = view;
    // Clicks go through `DebouncingOnClickListener`, and the fragment is reached only from
    // `doClick`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.coursewareBtnLayout = Utils.findRequiredViewAsType(source, R.id.courseware_btn_layout, "field 'coursewareBtnLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared here, a second call throws. The local copy is then used to null
    // each of the fragment's view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
    target.totalTime = null;
    target.nickName = null;
    target.content = null;
    target.costType = null;
    target.cost = null;
    target.deleteLineView = null;
    target.unPayCost = null;
    target.costLayout = null;
    target.userWatchTimeTextview = null;
    target.coursewareBtn = null;
    target.coursewareBtnLayout = null;

    // Removing the listener drops the anonymous listener's hold on the fragment, so later clicks
    // no longer reach onClick.
    coursewareBtnView.setOnClickListener(null);
    coursewareBtnView = null;

  }
}
