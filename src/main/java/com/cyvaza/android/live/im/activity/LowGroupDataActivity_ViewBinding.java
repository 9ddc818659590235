/*
 * Wires LowGroupDataActivity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each required view by id and throws if one is missing or has the wrong
 * type. For the four clickable views it installs a debouncing listener that forwards to
 * target.onClick. It keeps those four views so unbind can remove their listeners, and unbind then
 * nulls every field it filled; unbind may run only once per binding.
 */
package com.cyvaza.android.live.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.MGridView;
import com.cyvaza.android.live.common.view.PersonalDataItem;
import com.cyvaza.android.live.common.view.SwitchButtonItem;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.NetErrorView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LowGroupDataActivity_ViewBinding<T extends LowGroupDataActivity> implements Unbinder {

  /**
   * Set in the constructor and cleared by unbind; null afterwards marks this binding as released.
   */
  protected T target;

  /**
   * Held only so unbind can detach the click listeners set on these four views.
   */
  private View allMembersView;
  private View bottomButtonView;
  private View groupNoticeView;
  private View groupNameView;

  @UiThread
  public LowGroupDataActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener: the view is found once,
    // cast, stored and given the listener.
    View view;
    target.mTb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'mTb'", TitleBar.class);
    target.mGv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'mGv'", MGridView.class);
    // The description string becomes part of the exception message if the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.pdi_all_members, "field 'mPdiAllMembers' and method 'onClick'");
    target.mPdiAllMembers = Utils.castView(view, R.id.pdi_all_members, "field 'mPdiAllMembers'", PersonalDataItem.class);
    allMembersView = view;
    // DebouncingOnClickListener ignores further clicks until the main looper has run once more, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPdiGroupAdmin = Utils.findRequiredViewAsType(source, R.id.pdi_group_admin, "field 'mPdiGroupAdmin'", PersonalDataItem.class);
    target.mPdiGroupId = Utils.findRequiredViewAsType(source, R.id.pdi_group_id, "field 'mPdiGroupId'", PersonalDataItem.class);
    view = Utils.findRequiredView(source, R.id.pdi_group_name, "field 'mPdiGroupName' and method 'onClick'");
    target.mPdiGroupName = Utils.castView(view, R.id.pdi_group_name, "field 'mPdiGroupName'", PersonalDataItem.class);
    groupNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPdiGroupCategory = Utils.findRequiredViewAsType(source, R.id.pdi_group_category, "field 'mPdiGroupCategory'", PersonalDataItem.class);
    target.mTvGroupNotice = Utils.findRequiredViewAsType(source, R.id.tv_group_notice, "field 'mTvGroupNotice'", TextView.class);
    target.mIvGroupNoticeSkip = Utils.findRequiredViewAsType(source, R.id.iv_group_notice_skip, "field 'mIvGroupNoticeSkip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_group_notice, "field 'mLlGroupNotice' and method 'onClick'");
    target.mLlGroupNotice = Utils.castView(view, R.id.ll_group_notice, "field 'mLlGroupNotice'", LinearLayout.class);
    groupNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSbiMessageDisturb = Utils.findRequiredViewAsType(source, R.id.sbi_message_disturb, "field 'mSbiMessageDisturb'", SwitchButtonItem.class);
    target.mSbiVerify = Utils.findRequiredViewAsType(source, R.id.sbi_verify, "field 'mSbiVerify'", SwitchButtonItem.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom_button, "field 'mTvBottomButton' and method 'onClick'");
    target.mTvBottomButton = Utils.castView(view, R.id.tv_bottom_button, "field 'mTvBottomButton'", TextView.class);
    bottomButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // After this line all fourteen bound fields are set; presenter and memberAdapter are not
    // touched by the binding.
    target.mNev = Utils.findRequiredViewAsType(source, R.id.nev, "field 'mNev'", NetErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTb = null;
    target.mGv = null;
    target.mPdiAllMembers = null;
    target.mPdiGroupAdmin = null;
    target.mPdiGroupId = null;
    target.mPdiGroupName = null;
    target.mPdiGroupCategory = null;
    target.mTvGroupNotice = null;
    target.mIvGroupNoticeSkip = null;
    target.mLlGroupNotice = null;
    target.mSbiMessageDisturb = null;
    target.mSbiVerify = null;
    target.mTvBottomButton = null;
    target.mNev = null;

    // Removing the listeners drops their references to target, so these views no longer hold on to
    // the activity.
    allMembersView.setOnClickListener(null);
    allMembersView = null;
    groupNameView.setOnClickListener(null);
    groupNameView = null;
    groupNoticeView.setOnClickListener(null);
    groupNoticeView = null;
    bottomButtonView.setOnClickListener(null);
    bottomButtonView = null;

    this.target = null;
  }
}
