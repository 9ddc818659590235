/*
 * Binds eleven views of the name card layout to NameCardPopup fields. Five of them get a
 * debouncing listener that forwards clicks to the popup's onClick: attention, private chat, home
 * page, ban and report. unbind nulls every field, detaches those five listeners and allows only
 * one call.
 */
package com.cyvaza.android.live.av.multilive.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NameCardPopup_ViewBinding<T extends NameCardPopup> implements Unbinder {
  protected T target;

  /**
   * Only views with a click listener are kept here, so unbind can detach each one.
   */
  private View viewAttention;

  private View viewPrivateChat;

  private View viewHomePage;

  private View viewBan;

  private View viewReport;

  @UiThread
  public NameCardPopup_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not a
    // TextView.
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mIvGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'mIvGender'", ImageView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    // For views that are both a field and a click target, one lookup serves both: the view is
    // found once, cast for the field, then given the listener.
    view = Utils.findRequiredView(source, R.id.tv_attention, "field 'mTvAttention' and method 'onClick'");
    target.mTvAttention = Utils.castView(view, R.id.tv_attention, "field 'mTvAttention'", TextView.class);
    viewAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_private_chat, "field 'mTvPrivateChat' and method 'onClick'");
    target.mTvPrivateChat = Utils.castView(view, R.id.tv_private_chat, "field 'mTvPrivateChat'", TextView.class);
    viewPrivateChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home_page, "field 'mTvHomePage' and method 'onClick'");
    target.mTvHomePage = Utils.castView(view, R.id.tv_home_page, "field 'mTvHomePage'", TextView.class);
    viewHomePage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_ban, "field 'mTvBan' and method 'onClick'");
    target.mTvBan = Utils.castView(view, R.id.tv_ban, "field 'mTvBan'", TextView.class);
    viewBan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'mTvReport' and method 'onClick'");
    target.mTvReport = Utils.castView(view, R.id.tv_report, "field 'mTvReport'", TextView.class);
    viewReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // line2 is kept as a plain View, so no cast is needed.
    target.mLine2 = Utils.findRequiredView(source, R.id.line2, "field 'mLine2'");
    target.mIvVIp = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVIp'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvNickname = null;
    target.mIvGender = null;
    target.mTvLocation = null;
    target.mTvAttention = null;
    target.mTvPrivateChat = null;
    target.mTvHomePage = null;
    target.mIvAvatar = null;
    target.mTvBan = null;
    target.mTvReport = null;
    target.mLine2 = null;
    target.mIvVIp = null;

    // Removing the listeners breaks the views' references to the anonymous classes that capture
    // target.
    viewAttention.setOnClickListener(null);
    viewAttention = null;
    viewPrivateChat.setOnClickListener(null);
    viewPrivateChat = null;
    viewHomePage.setOnClickListener(null);
    viewHomePage = null;
    viewBan.setOnClickListener(null);
    viewBan = null;
    viewReport.setOnClickListener(null);
    viewReport = null;

    this.target = null;
  }
}
