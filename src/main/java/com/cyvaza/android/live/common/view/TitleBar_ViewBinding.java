/*
 * Binds the title bar's views into the fields of a target TitleBar and routes taps on five of them
 * to the target's single onClick method. The constructor looks up each view under the given source
 * view by id. It stores the view in the target field and, for clickable views, also keeps it here
 * and attaches a debounced click listener. unbind reverses all of this, and it may run only once,
 * because it throws when the target is already null.
 */
package com.cyvaza.android.live.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TitleBar_ViewBinding<T extends TitleBar> implements Unbinder {
  /**
   * Stays set between the constructor and unbind; unbind sets it to null, which is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * The clickable views are kept in their own fields so unbind can remove their listeners even
   * after it has nulled the target fields.
   */
  private View returnView;

  private View eventRightView;

  private View eventRight2View;

  private View eventLeftView;

  private View rightView;

  @UiThread
  public TitleBar_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for every lookup that needs both a field and a click listener.
    View view;
    view = Utils.findRequiredView(source, R.id.titlebar_iv_return, "field 'mIvReturn' and method 'onClick'");
    target.mIvReturn = Utils.castView(view, R.id.titlebar_iv_return, "field 'mIvReturn'", ImageView.class);
    returnView = view;
    // ButterKnife's debouncing listener drops a tap that arrives while an earlier tap is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view here calls the same target.onClick, so TitleBar must tell them
        // apart by view id.
        target.onClick(v);
      }
    });
    // The title and the root layout only need a field and no listener, so they are looked up and
    // cast in one step.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.titlebar_tv_event_right, "field 'mTvEventRight' and method 'onClick'");
    target.mTvEventRight = Utils.castView(view, R.id.titlebar_tv_event_right, "field 'mTvEventRight'", TextView.class);
    eventRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebar_tv_event_right2, "field 'mTvEventRight2' and method 'onClick'");
    target.mTvEventRight2 = Utils.castView(view, R.id.titlebar_tv_event_right2, "field 'mTvEventRight2'", TextView.class);
    eventRight2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebar_tv_event_left, "field 'mTvEventLeft' and method 'onClick'");
    target.mTvEventLeft = Utils.castView(view, R.id.titlebar_tv_event_left, "field 'mTvEventLeft'", TextView.class);
    eventLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.titlebar_rl_root, "field 'mRlRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.titlebar_iv_right, "field 'mIvRight' and method 'onClick'");
    target.mIvRight = Utils.castView(view, R.id.titlebar_iv_right, "field 'mIvRight'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here instead of dereferencing fields that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvReturn = null;
    target.mTvTitle = null;
    target.mTvEventRight = null;
    target.mTvEventRight2 = null;
    target.mTvEventLeft = null;
    target.mRlRoot = null;
    target.mIvRight = null;

    // Removing the listeners matters because each anonymous listener captures the final target and
    // would keep it reachable through the view.
    returnView.setOnClickListener(null);
    returnView = null;
    eventRightView.setOnClickListener(null);
    eventRightView = null;
    eventRight2View.setOnClickListener(null);
    eventRight2View = null;
    eventLeftView.setOnClickListener(null);
    eventLeftView = null;
    rightView.setOnClickListener(null);
    rightView = null;

    // Cleared last, so the null check above catches any later call.
    this.target = null;
  }
}
