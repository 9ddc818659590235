/*
 * Binds the VIP student price screen's views onto an EditVipStudentPriceActivity and routes taps
 * on its three modify rows to the activity's single onClick method. The constructor looks up each
 * view in the source tree and stores it on the target. For each clickable row it also keeps its
 * own reference, so that unbind can detach the listener later. unbind may run only once: it clears
 * the target's fields, removes the three click listeners and then drops the target.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditVipStudentPriceActivity_ViewBinding<T extends EditVipStudentPriceActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the target's field because unbind nulls that field first and still needs the
   * view to clear its listener.
   */
  private View viewModifyVipStudentPriceLayout;

  private View viewModifyTicket10NumLayout;

  private View viewModifyTicket30NumLayout;

  @UiThread
  public EditVipStudentPriceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", TitleBar.class);
    target.vipStudentPriceView = Utils.findRequiredViewAsType(source, R.id.vip_student_price_view, "field 'vipStudentPriceView'", TextView.class);
    // Found first as a plain View so the listener can be attached, then castView checks that it is
    // a RelativeLayout; either step throws IllegalStateException naming the field if the id is
    // missing or the type differs.
    view = Utils.findRequiredView(source, R.id.modify_vip_student_price_layout, "field 'modifyVipStudentPriceLayout' and method 'onClick'");
    target.modifyVipStudentPriceLayout = Utils.castView(view, R.id.modify_vip_student_price_layout, "field 'modifyVipStudentPriceLayout'", RelativeLayout.class);
    viewModifyVipStudentPriceLayout = view;
    // The debouncing listener filters rapid repeat taps, and all three rows call the same
    // target.onClick with the tapped view, so that one method serves them all.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ticket10View = Utils.findRequiredViewAsType(source, R.id.ticket_10_view, "field 'ticket10View'", TextView.class);
    view = Utils.findRequiredView(source, R.id.modify_ticket10_num_layout, "field 'modifyTicket10NumLayout' and method 'onClick'");
    target.modifyTicket10NumLayout = Utils.castView(view, R.id.modify_ticket10_num_layout, "field 'modifyTicket10NumLayout'", RelativeLayout.class);
    viewModifyTicket10NumLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ticket30View = Utils.findRequiredViewAsType(source, R.id.ticket_30_view, "field 'ticket30View'", TextView.class);
    view = Utils.findRequiredView(source, R.id.modify_ticket30_num_layout, "field 'modifyTicket30NumLayout' and method 'onClick'");
    target.modifyTicket30NumLayout = Utils.castView(view, R.id.modify_ticket30_num_layout, "field 'modifyTicket30NumLayout'", RelativeLayout.class);
    viewModifyTicket30NumLayout = view;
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
    // A second call fails here, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tb = null;
    target.vipStudentPriceView = null;
    target.modifyVipStudentPriceLayout = null;
    target.ticket10View = null;
    target.modifyTicket10NumLayout = null;
    target.ticket30View = null;
    target.modifyTicket30NumLayout = null;

    viewModifyVipStudentPriceLayout.setOnClickListener(null);
    viewModifyVipStudentPriceLayout = null;
    viewModifyTicket10NumLayout.setOnClickListener(null);
    viewModifyTicket10NumLayout = null;
    viewModifyTicket30NumLayout.setOnClickListener(null);
    viewModifyTicket30NumLayout = null;

    this.target = null;
  }
}
