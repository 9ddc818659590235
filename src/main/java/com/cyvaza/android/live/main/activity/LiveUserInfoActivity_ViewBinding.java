/*
 * Binds the user profile screen's views under the given root view into the activity's fields and
 * sends clicks on five views to the activity's onClick(View). All lookups happen in the
 * constructor, so every listed id must already exist under source with the named type, or
 * construction throws. Two click targets, the private letter layout and the follow button layout,
 * get listeners but no activity field, so this binding holds the only references used to detach
 * them. unbind clears the activity fields first, then removes the five listeners, and must not be
 * called twice.
 */
package com.cyvaza.android.live.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.CallTeacherView;
import com.cyvaza.android.live.main.view.RatingBar;
import com.cyvaza.android.live.main.view.StickyNavLayout;
import com.cyvaza.android.live.main.view.particle.ParticleView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LiveUserInfoActivity_ViewBinding<T extends LiveUserInfoActivity> implements Unbinder {
  protected T target;

  /**
   * One field per click-enabled view; unbind uses these to set each listener back to null.
   */
  private View followNumLayoutView;

  private View fansNumLayoutView;

  private View callTeacherBtnView;

  private View privateLetterLayoutView;

  private View followBtnLayoutView;

  @UiThread
  public LiveUserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.idStickynavlayoutTopview = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_topview, "field 'idStickynavlayoutTopview'", LinearLayout.class);
    target.idStickynavlayoutIndicator = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'idStickynavlayoutIndicator'", LinearLayout.class);
    target.idStickynavlayoutViewpager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'idStickynavlayoutViewpager'", ViewPager.class);
    target.topBgView = Utils.findRequiredViewAsType(source, R.id.top_bg_view, "field 'topBgView'", ImageView.class);
    target.userUid = Utils.findRequiredViewAsType(source, R.id.user_uid, "field 'userUid'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    // privateLetter is bound as a field only, with no listener; the listener is placed on
    // private_letter_layout further down.
    target.privateLetter = Utils.findRequiredViewAsType(source, R.id.private_letter, "field 'privateLetter'", ImageView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
    // followBtn likewise gets no listener here; the listener goes on follow_btn_layout below.
    target.followBtn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followBtn'", ImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.followCount = Utils.findRequiredViewAsType(source, R.id.follow_count, "field 'followCount'", TextView.class);
    target.fansCount = Utils.findRequiredViewAsType(source, R.id.fans_count, "field 'fansCount'", TextView.class);
    target.stickyNavLayout = Utils.findRequiredViewAsType(source, R.id.sticky_nav_layout, "field 'stickyNavLayout'", StickyNavLayout.class);
    target.dynaimcHeadLayout = Utils.findRequiredViewAsType(source, R.id.dynaimc_head_layout, "field 'dynaimcHeadLayout'", LinearLayout.class);
    View view;
    // The shared local view takes the raw lookup so the same instance is cast into the field,
    // remembered for unbind and given a listener; the description string names the field and
    // method in the exception raised when the id is missing.
    target.followNumLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.follow_num_layout, "field 'followNumLayout' and method 'onClick'"), R.id.follow_num_layout, "field 'followNumLayout'", LinearLayout.class);
    followNumLayoutView = view;
    // Every handler here forwards the clicked view to the same onClick(View), so one activity
    // method serves all five targets, and the view it receives is the only thing telling them
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.fansNumLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.fans_num_layout, "field 'fansNumLayout' and method 'onClick'"), R.id.fans_num_layout, "field 'fansNumLayout'", LinearLayout.class);
    fansNumLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.learningRecordStl = Utils.findRequiredViewAsType(source, R.id.learning_record_stl, "field 'learningRecordStl'", SmartTabLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.particleView = Utils.findRequiredViewAsType(source, R.id.particle_view, "field 'particleView'", ParticleView.class);
    target.userAuthority = Utils.findRequiredViewAsType(source, R.id.user_authority, "field 'userAuthority'", ImageView.class);
    target.userCrown = Utils.findRequiredViewAsType(source, R.id.user_crown, "field 'userCrown'", ImageView.class);
    // The cast is to CallTeacherView, so the layout must declare that custom type for this id or
    // the lookup throws.
    target.callTeacherBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.call_teacher_btn, "field 'callTeacherBtn' and method 'onClick'"), R.id.call_teacher_btn, "field 'callTeacherBtn'", CallTeacherView.class);
    callTeacherBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Looked up without a cast and assigned to no activity field; the description mentions only
    // the method, and that is what a lookup error will report.
    view = Utils.findRequiredView(source, R.id.private_letter_layout, "method 'onClick'");
    privateLetterLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_btn_layout, "method 'onClick'");
    followBtnLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; throwing here keeps a second call from dereferencing
    // the nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.idStickynavlayoutTopview = null;
    target.idStickynavlayoutIndicator = null;
    target.idStickynavlayoutViewpager = null;
    target.topBgView = null;
    target.userUid = null;
    target.ratingBar = null;
    target.privateLetter = null;
    target.userIcon = null;
    target.followBtn = null;
    target.nickName = null;
    target.address = null;
    target.followCount = null;
    target.fansCount = null;
    target.stickyNavLayout = null;
    target.dynaimcHeadLayout = null;
    target.followNumLayout = null;
    target.fansNumLayout = null;
    target.learningRecordStl = null;
    target.titleBar = null;
    target.particleView = null;
    target.userAuthority = null;
    target.userCrown = null;
    target.callTeacherBtn = null;

    // Listeners are removed after the activity fields are nulled; these saved references are the
    // only way to reach the two layouts that have no activity field.
    followNumLayoutView.setOnClickListener(null);
    followNumLayoutView = null;
    fansNumLayoutView.setOnClickListener(null);
    fansNumLayoutView = null;
    callTeacherBtnView.setOnClickListener(null);
    callTeacherBtnView = null;
    privateLetterLayoutView.setOnClickListener(null);
    privateLetterLayoutView = null;
    followBtnLayoutView.setOnClickListener(null);
    followBtnLayoutView = null;

    // Nulling target last marks the binding as cleared for the check at the top.
    this.target = null;
  }
}
