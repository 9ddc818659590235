/*
 * Binds the group-data screen's views to fields of a GroupDataActivity and connects three
 * clickable rows to its onClick. The constructor looks up every view by id in the given source
 * view and stores it on the target. unbind reverses this: it nulls the same fields, removes the
 * click listeners and drops the target. Construct the binding once on the UI thread and unbind it
 * at most once.
 */
package com.cyvaza.android.live.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.MGridView;
import com.cyvaza.android.live.common.view.SwitchButtonItem;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GroupDataActivity_ViewBinding<T extends GroupDataActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that is how a second unbind
   * call is detected.
   */
  protected T target;

  /**
   * Clickable rows are kept here only so unbind can remove their listeners.
   */
  private View niamLayoutView;

  private View bulletinLayoutView;

  /**
   * This row has no matching activity field, so this reference is the only handle unbind has on
   * it.
   */
  private View adminUserInfoLayoutView;

  @UiThread
  public GroupDataActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class,
    // and the quoted field name appears in the message. A layout change that drops or retypes one
    // of these views therefore fails at construction time.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.userGridView = Utils.findRequiredViewAsType(source, R.id.user_grid_view, "field 'userGridView'", MGridView.class);
    target.adminTxtView = Utils.findRequiredViewAsType(source, R.id.admin_txt_view, "field 'adminTxtView'", TextView.class);
    target.adminIconView = Utils.findRequiredViewAsType(source, R.id.admin_icon_view, "field 'adminIconView'", ImageView.class);
    target.adminName = Utils.findRequiredViewAsType(source, R.id.admin_name, "field 'adminName'", TextView.class);
    target.adminNameTxtView = Utils.findRequiredViewAsType(source, R.id.admin_name_txt_view, "field 'adminNameTxtView'", TextView.class);
    target.adminArrowView = Utils.findRequiredViewAsType(source, R.id.admin_arrow_view, "field 'adminArrowView'", ImageView.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    target.adminTimeTxtView = Utils.findRequiredViewAsType(source, R.id.admin_time_txt_view, "field 'adminTimeTxtView'", TextView.class);
    target.adminArrowView1 = Utils.findRequiredViewAsType(source, R.id.admin_arrow_view1, "field 'adminArrowView1'", ImageView.class);
    target.groupExpirationTimeView = Utils.findRequiredViewAsType(source, R.id.group_expiration_time_view, "field 'groupExpirationTimeView'", TextView.class);
    target.groupExpirationLayout = Utils.findRequiredViewAsType(source, R.id.group_expiration_layout, "field 'groupExpirationLayout'", RelativeLayout.class);
    // Bound as a plain View, so any view type with this id is accepted.
    target.expirationTimeLineView = Utils.findRequiredView(source, R.id.expiration_time_line_view, "field 'expirationTimeLineView'");
    target.adminNoticeTxtView = Utils.findRequiredViewAsType(source, R.id.admin_notice_txt_view, "field 'adminNoticeTxtView'", TextView.class);
    target.adminArrowView2 = Utils.findRequiredViewAsType(source, R.id.admin_arrow_view2, "field 'adminArrowView2'", ImageView.class);
    target.groupBulletinView = Utils.findRequiredViewAsType(source, R.id.group_bulletin_view, "field 'groupBulletinView'", TextView.class);
    // For each clickable row, the view is found once, cast into the field, remembered for unbind
    // and then given a listener. The description names both the field and the method, so a missing
    // id reports both.
    View view;
    view = Utils.findRequiredView(source, R.id.group_niam_layout, "field 'groupNiamLayout' and method 'onClick'");
    target.groupNiamLayout = Utils.castView(view, R.id.group_niam_layout, "field 'groupNiamLayout'", RelativeLayout.class);
    niamLayoutView = view;
    // DebouncingOnClickListener drops rapid repeat clicks. Every accepted click goes to the
    // activity's single onClick, which must tell the rows apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_bulletin_layout, "field 'groupBulletinLayout' and method 'onClick'");
    target.groupBulletinLayout = Utils.castView(view, R.id.group_bulletin_layout, "field 'groupBulletinLayout'", RelativeLayout.class);
    bulletinLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSbiMessageDisturb = Utils.findRequiredViewAsType(source, R.id.sbi_message_disturb, "field 'mSbiMessageDisturb'", SwitchButtonItem.class);
    target.switchButtonTv = Utils.findRequiredViewAsType(source, R.id.switch_button_tv, "field 'switchButtonTv'", TextView.class);
    // This row is looked up only for its click listener and is never stored on the activity.
    view = Utils.findRequiredView(source, R.id.admin_userinfo_layout, "method 'onClick'");
    adminUserInfoLayoutView = view;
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
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.titleBar = null;
    target.userGridView = null;
    target.adminTxtView = null;
    target.adminIconView = null;
    target.adminName = null;
    target.adminNameTxtView = null;
    target.adminArrowView = null;
    target.groupName = null;
    target.adminTimeTxtView = null;
    target.adminArrowView1 = null;
    target.groupExpirationTimeView = null;
    target.groupExpirationLayout = null;
    target.expirationTimeLineView = null;
    target.adminNoticeTxtView = null;
    target.adminArrowView2 = null;
    target.groupBulletinView = null;
    target.groupNiamLayout = null;
    target.groupBulletinLayout = null;
    target.mSbiMessageDisturb = null;
    target.switchButtonTv = null;

    // Clearing the listeners releases the anonymous listeners, which hold the activity through the
    // captured target.
    niamLayoutView.setOnClickListener(null);
    niamLayoutView = null;
    bulletinLayoutView.setOnClickListener(null);
    bulletinLayoutView = null;
    adminUserInfoLayoutView.setOnClickListener(null);
    adminUserInfoLayoutView = null;

    this.target = null;
  }
}
