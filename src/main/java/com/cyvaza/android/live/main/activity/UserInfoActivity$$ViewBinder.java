/*
 * Connects the views of UserInfoActivity's layout to its fields and sends five of them to its
 * onClick handler. ButterKnife's finder looks up each id in the source and casts the result to the
 * field's type. bind fills every field in one pass and attaches a debouncing click listener right
 * after each clickable view is bound. unbind sets the same eighteen fields back to null so the
 * activity stops holding its views. The two methods must stay paired: a field added to bind needs
 * a matching null in unbind.
 */
package com.cyvaza.android.live.main.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.view.StickyNavLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * The bound T lets one binder serve UserInfoActivity or any subclass, since every write goes
 * through target.
 */
public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout that lacks one of these ids makes the finder fail with
   * the quoted description naming the missing field, and the fields after it stay unbound; the
   * description strings only feed such error messages.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local View is reused for every lookup, so each listener must be attached before the
    // variable is reassigned by the next lookup.
    View view;
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_topview, "field 'idStickynavlayoutTopview'");
    target.idStickynavlayoutTopview = finder.castView(view, R.id.id_stickynavlayout_topview, "field 'idStickynavlayoutTopview'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_indicator, "field 'idStickynavlayoutIndicator'");
    target.idStickynavlayoutIndicator = finder.castView(view, R.id.id_stickynavlayout_indicator, "field 'idStickynavlayoutIndicator'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager, "field 'idStickynavlayoutViewpager'");
    target.idStickynavlayoutViewpager = finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'idStickynavlayoutViewpager'");
    view = finder.findRequiredView(source, R.id.top_bg_view, "field 'topBgView'");
    target.topBgView = finder.castView(view, R.id.top_bg_view, "field 'topBgView'");
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
    // The description names both the field and 'onClick' because this view is bound and also
    // clickable; the listener goes on the found view, which is the same object as the cast field.
    view = finder.findRequiredView(source, R.id.private_letter, "field 'privateLetter' and method 'onClick'");
    target.privateLetter = finder.castView(view, R.id.private_letter, "field 'privateLetter'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onClick once; the handler tells the five sources apart by view.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'");
    target.userIcon = finder.castView(view, R.id.user_icon, "field 'userIcon'");
    view = finder.findRequiredView(source, R.id.follow_btn, "field 'followBtn' and method 'onClick'");
    target.followBtn = finder.castView(view, R.id.follow_btn, "field 'followBtn'");
    // Like the other four listeners, this only forwards to target.onClick, so whether a click
    // follows or unfollows is decided there from notice_status, not here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.nick_name, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.nick_name, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.follow_count, "field 'followCount'");
    target.followCount = finder.castView(view, R.id.follow_count, "field 'followCount'");
    view = finder.findRequiredView(source, R.id.fans_count, "field 'fansCount'");
    target.fansCount = finder.castView(view, R.id.fans_count, "field 'fansCount'");
    view = finder.findRequiredView(source, R.id.call_teacher_btn, "field 'callTeacherBtn' and method 'onClick'");
    target.callTeacherBtn = finder.castView(view, R.id.call_teacher_btn, "field 'callTeacherBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.sticky_nav_layout, "field 'stickyNavLayout'");
    target.stickyNavLayout = finder.castView(view, R.id.sticky_nav_layout, "field 'stickyNavLayout'");
    view = finder.findRequiredView(source, R.id.dynaimc_head_layout, "field 'dynaimcHeadLayout'");
    target.dynaimcHeadLayout = finder.castView(view, R.id.dynaimc_head_layout, "field 'dynaimcHeadLayout'");
    view = finder.findRequiredView(source, R.id.follow_num_layout, "field 'followNumLayout' and method 'onClick'");
    target.followNumLayout = finder.castView(view, R.id.follow_num_layout, "field 'followNumLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.fans_num_layout, "field 'fansNumLayout' and method 'onClick'");
    target.fansNumLayout = finder.castView(view, R.id.fans_num_layout, "field 'fansNumLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The tab strip is bound here and later attached to the ViewPager bound above.
    view = finder.findRequiredView(source, R.id.learning_record_stl, "field 'learningRecordStl'");
    target.learningRecordStl = finder.castView(view, R.id.learning_record_stl, "field 'learningRecordStl'");
  }

  /**
   * Nulling the references lets the activity's view tree be collected once it is unbound; after
   * this, any field access on the target sees null.
   */
  @Override
  public void unbind(T target) {
    target.idStickynavlayoutTopview = null;
    target.idStickynavlayoutIndicator = null;
    target.idStickynavlayoutViewpager = null;
    target.topBgView = null;
    target.ratingBar = null;
    target.privateLetter = null;
    target.userIcon = null;
    target.followBtn = null;
    target.nickName = null;
    target.address = null;
    target.followCount = null;
    target.fansCount = null;
    target.callTeacherBtn = null;
    target.stickyNavLayout = null;
    target.dynaimcHeadLayout = null;
    target.followNumLayout = null;
    target.fansNumLayout = null;
    target.learningRecordStl = null;
  }
}
