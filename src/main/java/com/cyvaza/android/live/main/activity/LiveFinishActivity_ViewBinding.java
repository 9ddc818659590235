/*
 * Looks up the finish screen's views under the given root view, stores them in the activity's
 * fields, and sends clicks on four of them to the activity's click handlers. The constructor does
 * every lookup at once, so it must run after a layout containing all the listed ids is inflated; a
 * missing id or a wrongly typed view throws there. The four clicked views are also kept here, so
 * unbind can detach their listeners after clearing the activity's fields, and unbind may run only
 * once per binding.
 */
package com.cyvaza.android.live.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LiveFinishActivity_ViewBinding<T extends LiveFinishActivity> implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Views that received click listeners are held separately so unbind can remove those listeners
   * even after the matching activity fields are nulled.
   */
  private View closeBtnView;

  private View followBtnView;

  private View userIconView;

  private View coursewareBtnView;

  @UiThread
  public LiveFinishActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    View view;
    // The shared local view takes the raw lookup so the same instance can be cast into the field,
    // saved here and given a listener; the description string only appears in the exception raised
    // when the id is absent or the type does not match.
    target.closeBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onClick'"), R.id.close_btn, "field 'closeBtn'", TextView.class);
    closeBtnView = view;
    // The debouncing listener ignores a click that follows another too quickly, so a double tap
    // does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.finishBg = Utils.findRequiredViewAsType(source, R.id.finish_bg, "field 'finishBg'", ImageView.class);
    target.liveFinishInfoK = Utils.findRequiredViewAsType(source, R.id.live_finish_info_k, "field 'liveFinishInfoK'", TextView.class);
    target.liveFinishFollowInfo = Utils.findRequiredViewAsType(source, R.id.live_finish_follow_info, "field 'liveFinishFollowInfo'", TextView.class);
    target.followBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.follow_btn, "field 'followBtn' and method 'onClick'"), R.id.follow_btn, "field 'followBtn'", TextView.class);
    followBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.userIcon = Utils.castView(view = Utils.findRequiredView(source, R.id.user_icon, "field 'userIcon' and method 'onClick'"), R.id.user_icon, "field 'userIcon'", ImageView.class);
    userIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.costType = Utils.findRequiredViewAsType(source, R.id.cost_type, "field 'costType'", TextView.class);
    target.totalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'totalTime'", TextView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.cost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'cost'", TextView.class);
    target.deleteLineView = Utils.findRequiredView(source, R.id.delete_line_view, "field 'deleteLineView'");
    target.unPayCost = Utils.findRequiredViewAsType(source, R.id.un_pay_cost, "field 'unPayCost'", TextView.class);
    target.coursewareBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.courseware_btn, "field 'coursewareBtn' and method 'onClick'"), R.id.courseware_btn, "field 'coursewareBtn'", TextView.class);
    coursewareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Unlike the other three handlers, this one calls the activity's no-argument onClick, so
        // the clicked view is not passed along.
        target.onClick();
      }
    });
    target.coursewareBtnLayout = Utils.findRequiredViewAsType(source, R.id.courseware_btn_layout, "field 'coursewareBtnLayout'", LinearLayout.class);
    target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tvRemind'", TextView.class);
    target.userWatchTimeTextview = Utils.findRequiredViewAsType(source, R.id.user_watch_time_textview, "field 'userWatchTimeTextview'", TextView.class);
    target.costLayout = Utils.findRequiredViewAsType(source, R.id.cost_layout, "field 'costLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throwing when target is already null stops a repeated unbind before it reaches the nulled
    // listener views below, which would otherwise fail with a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.closeBtn = null;
    target.finishBg = null;
    target.liveFinishInfoK = null;
    target.liveFinishFollowInfo = null;
    target.followBtn = null;
    target.userIcon = null;
    target.costType = null;
    target.totalTime = null;
    target.nickName = null;
    target.content = null;
    target.cost = null;
    target.deleteLineView = null;
    target.unPayCost = null;
    target.coursewareBtn = null;
    target.coursewareBtnLayout = null;
    target.tvRemind = null;
    target.userWatchTimeTextview = null;
    target.costLayout = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which capture
    // the activity.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    followBtnView.setOnClickListener(null);
    followBtnView = null;
    userIconView.setOnClickListener(null);
    userIconView = null;
    coursewareBtnView.setOnClickListener(null);
    coursewareBtnView = null;

    this.target = null;
  }
}
