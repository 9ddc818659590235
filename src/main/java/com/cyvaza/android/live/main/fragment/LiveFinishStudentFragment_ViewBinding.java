/*
 * Wires the views of the live-finish student screen into the fragment's fields by id and routes
 * clicks on the courseware button to the fragment's onClick(). unbind nulls every field, detaches
 * that click listener and drops the target. It can run only once, and the constructor is annotated
 * for the UI thread.
 */
package com.cyvaza.android.live.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LiveFinishStudentFragment_ViewBinding<T extends LiveFinishStudentFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener installed here; the fragment's own field is
   * nulled separately.
   */
  private View coursewareBtnView;

  @UiThread
  public LiveFinishStudentFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup fails with the quoted description if the id is missing or the view has a
    // different class.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
    target.totalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'totalTime'", TextView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.followBtn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followBtn'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.costType = Utils.findRequiredViewAsType(source, R.id.cost_type, "field 'costType'", TextView.class);
    target.cost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'cost'", TextView.class);
    target.deleteLineView = Utils.findRequiredView(source, R.id.delete_line_view, "field 'deleteLineView'");
    target.unPayCost = Utils.findRequiredViewAsType(source, R.id.un_pay_cost, "field 'unPayCost'", TextView.class);
    target.costLayout = Utils.findRequiredViewAsType(source, R.id.cost_layout, "field 'costLayout'", LinearLayout.class);
    target.userWatchTimeTextview = Utils.findRequiredViewAsType(source, R.id.user_watch_time_textview, "field 'userWatchTimeTextview'", TextView.class);
    target.joinLowGroupBtn = Utils.findRequiredViewAsType(source, R.id.join_low_group_btn, "field 'joinLowGroupBtn'", TextView.class);
    target.joinLowGroupBtnLayout = Utils.findRequiredViewAsType(source, R.id.join_low_group_btn_layout, "field 'joinLowGroupBtnLayout'", RelativeLayout.class);
    View view;
    // The description names both the field and the onClick method, so a missing view reports which
    // binding needed it.
    view = Utils.findRequiredView(source, R.id.courseware_btn, "field 'coursewareBtn' and method 'onClick'");
    // castView checks that the view already found is a TextView before assigning it.
    target.coursewareBtn = Utils.castView(view, R.id.courseware_btn, "field 'coursewareBtn'", TextView.class);
    coursewareBtnView = view;
    // Clicks go through ButterKnife's debouncing listener, which forwards each accepted click to
    // target.onClick().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.coursewareBtnLayout = Utils.findRequiredViewAsType(source, R.id.courseware_btn_layout, "field 'coursewareBtnLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userIcon = null;
    target.totalTime = null;
    target.nickName = null;
    target.followBtn = null;
    target.content = null;
    target.costType = null;
    target.cost = null;
    target.deleteLineView = null;
    target.unPayCost = null;
    target.costLayout = null;
    target.userWatchTimeTextview = null;
    target.joinLowGroupBtn = null;
    target.joinLowGroupBtnLayout = null;
    target.coursewareBtn = null;
    target.coursewareBtnLayout = null;

    // Removing the listener keeps clicks after unbind from calling into a fragment whose view
    // fields are now null.
    coursewareBtnView.setOnClickListener(null);
    coursewareBtnView = null;

    this.target = null;
  }
}
