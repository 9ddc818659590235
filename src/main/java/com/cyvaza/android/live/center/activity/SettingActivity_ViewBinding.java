/*
 * Binds the eight settings rows and sends their clicks to SettingActivity.onClick. For each id the
 * constructor looks up the view, casts it to the field's type, keeps it in a private field, and
 * installs a debounced listener that forwards the click. unbind clears the activity's fields,
 * removes every listener it installed, and drops all view references and the target, so the views
 * no longer point back to the activity.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.SettingItem;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * These private references exist only so that unbind can remove the listeners it set on each
   * view.
   */
  private View notificationView;

  private View multiLanguageView;

  private View feedbackView;

  private View clearCacheView;

  private View aboutView;

  private View switchNetView;

  private View debugPageView;

  private View exitLoginView;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing. The description names both the field and the
    // onClick method that depend on it.
    view = Utils.findRequiredView(source, R.id.setting_notification, "field 'mNotification' and method 'onClick'");
    // castView throws if the view has the wrong class. Seven rows are cast to SettingItem, but the
    // exit-login view is cast to TextView.
    target.mNotification = Utils.castView(view, R.id.setting_notification, "field 'mNotification'", SettingItem.class);
    notificationView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
    // been handled, so a fast double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_multi_language, "field 'mMultiLanguage' and method 'onClick'");
    target.mMultiLanguage = Utils.castView(view, R.id.setting_multi_language, "field 'mMultiLanguage'", SettingItem.class);
    multiLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_feedback, "field 'mFeedback' and method 'onClick'");
    target.mFeedback = Utils.castView(view, R.id.setting_feedback, "field 'mFeedback'", SettingItem.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_clear_cache, "field 'mClearCache' and method 'onClick'");
    target.mClearCache = Utils.castView(view, R.id.setting_clear_cache, "field 'mClearCache'", SettingItem.class);
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_about, "field 'mAbout' and method 'onClick'");
    target.mAbout = Utils.castView(view, R.id.setting_about, "field 'mAbout'", SettingItem.class);
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_switch_net, "field 'mSwitchNet' and method 'onClick'");
    target.mSwitchNet = Utils.castView(view, R.id.setting_switch_net, "field 'mSwitchNet'", SettingItem.class);
    switchNetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_debug_page, "field 'mDebugPage' and method 'onClick'");
    target.mDebugPage = Utils.castView(view, R.id.setting_debug_page, "field 'mDebugPage'", SettingItem.class);
    debugPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_tv_exit_login, "field 'mTvExitLogin' and method 'onClick'");
    // This is the only row bound as a plain TextView.
    target.mTvExitLogin = Utils.castView(view, R.id.setting_tv_exit_login, "field 'mTvExitLogin'", TextView.class);
    exitLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNotification = null;
    target.mMultiLanguage = null;
    target.mFeedback = null;
    target.mClearCache = null;
    target.mAbout = null;
    target.mSwitchNet = null;
    target.mDebugPage = null;
    target.mTvExitLogin = null;

    // Removing each listener breaks the link from the view, through the anonymous listener, back
    // to the activity.
    notificationView.setOnClickListener(null);
    notificationView = null;

    multiLanguageView.setOnClickListener(null);
    multiLanguageView = null;

    feedbackView.setOnClickListener(null);
    feedbackView = null;

    clearCacheView.setOnClickListener(null);
    clearCacheView = null;

    aboutView.setOnClickListener(null);
    aboutView = null;

    switchNetView.setOnClickListener(null);
    switchNetView = null;

    debugPageView.setOnClickListener(null);
    debugPageView = null;

    exitLoginView.setOnClickListener(null);
    exitLoginView = null;


    // Dropping target last is what makes a repeated unbind fail at the check above.
    this.target = null;
  }
}
