/*
 * Connects the views of the center fragment's layout to its fields and click handler. bind looks
 * up each view by resource id under source, casts it to the target field's type and stores it; six
 * of those views also get a listener that forwards clicks to target.onClick. unbind clears the
 * same eighteen fields so the target stops holding the views. bind must run after the layout is
 * inflated and before any of these fields are read.
 */
package com.cyvaza.android.live.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.MScrollView;
import com.cyvaza.android.live.common.view.MScrollableLayout;

/**
 * The type parameter lets this binder serve CenterFragment or any subclass, because it touches
 * only fields declared on CenterFragment.
 */
public class CenterFragment$$ViewBinder<T extends CenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is consumed before the next
    // findRequiredView overwrites it.
    View view;
    // findRequiredView fails with an error that includes the quoted description if the id is not
    // found under source, so a layout lacking any of these ids stops binding instead of leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.self_center_header_iv_bg, "field 'mIvBg'");
    // castView converts to the field's declared type, here ImageView; a view of another type fails
    // with the same field description.
    target.mIvBg = finder.castView(view, R.id.self_center_header_iv_bg, "field 'mIvBg'");
    view = finder.findRequiredView(source, R.id.self_center_header_tv_attention, "field 'mTvAttention'");
    target.mTvAttention = finder.castView(view, R.id.self_center_header_tv_attention, "field 'mTvAttention'");
    view = finder.findRequiredView(source, R.id.self_center_header_tv_fans, "field 'mTvFans'");
    target.mTvFans = finder.castView(view, R.id.self_center_header_tv_fans, "field 'mTvFans'");
    view = finder.findRequiredView(source, R.id.self_center_header_tv_new_fans, "field 'mTvNewFans'");
    target.mTvNewFans = finder.castView(view, R.id.self_center_header_tv_new_fans, "field 'mTvNewFans'");
    view = finder.findRequiredView(source, R.id.center_sl, "field 'mSl'");
    target.mSl = finder.castView(view, R.id.center_sl, "field 'mSl'");
    // The description names both field and method because this view also feeds onClick; the six
    // clickable ids match the @OnClick list in CenterFragment, and onClick tells them apart by
    // view id.
    view = finder.findRequiredView(source, R.id.self_navigation_setting, "field 'mSetting' and method 'onClick'");
    target.mSetting = finder.castView(view, R.id.self_navigation_setting, "field 'mSetting'");
    // DebouncingOnClickListener ignores a click that arrives right after the previous one, so a
    // fast double tap does not open the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // target is final so the anonymous listener can capture it; the listener holds the
        // fragment for as long as the view holds the listener.
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.self_navigation_edit, "field 'mEdit' and method 'onClick'");
    target.mEdit = finder.castView(view, R.id.self_navigation_edit, "field 'mEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.center_rl_top, "field 'mRlTop'");
    target.mRlTop = finder.castView(view, R.id.center_rl_top, "field 'mRlTop'");
    view = finder.findRequiredView(source, R.id.center_sv, "field 'mSv'");
    target.mSv = finder.castView(view, R.id.center_sv, "field 'mSv'");
    view = finder.findRequiredView(source, R.id.center_rl_wallet, "field 'mRlWallet' and method 'onClick'");
    target.mRlWallet = finder.castView(view, R.id.center_rl_wallet, "field 'mRlWallet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.center_rl_learning_record, "field 'mRlLearningRecord' and method 'onClick'");
    target.mRlLearningRecord = finder.castView(view, R.id.center_rl_learning_record, "field 'mRlLearningRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.self_center_header_ll_attention, "field 'mLlAttention' and method 'onClick'");
    target.mLlAttention = finder.castView(view, R.id.self_center_header_ll_attention, "field 'mLlAttention'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.self_center_header_ll_fans, "field 'mLlFans' and method 'onClick'");
    target.mLlFans = finder.castView(view, R.id.self_center_header_ll_fans, "field 'mLlFans'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.center_teacher_tv_self_introduction_content, "field 'mTvSelfIntroduction'");
    target.mTvSelfIntroduction = finder.castView(view, R.id.center_teacher_tv_self_introduction_content, "field 'mTvSelfIntroduction'");
    view = finder.findRequiredView(source, R.id.center_teacher_tv_label_content, "field 'mTvLabel'");
    target.mTvLabel = finder.castView(view, R.id.center_teacher_tv_label_content, "field 'mTvLabel'");
    view = finder.findRequiredView(source, R.id.center_teacher_tv_teaching_direction_content, "field 'mTvTeachingDirection'");
    target.mTvTeachingDirection = finder.castView(view, R.id.center_teacher_tv_teaching_direction_content, "field 'mTvTeachingDirection'");
    view = finder.findRequiredView(source, R.id.center_teacher_tv_grade_content, "field 'mTvGrade'");
    target.mTvGrade = finder.castView(view, R.id.center_teacher_tv_grade_content, "field 'mTvGrade'");
    view = finder.findRequiredView(source, R.id.center_ll_teacher, "field 'mLlTeacher'");
    target.mLlTeacher = finder.castView(view, R.id.center_ll_teacher, "field 'mLlTeacher'");
  }

  @Override
  public void unbind(T target) {
    // Nulls each of the eighteen fields set in bind, so a binding added to bind needs a matching
    // line here.
    target.mIvBg = null;
    target.mTvAttention = null;
    target.mTvFans = null;
    target.mTvNewFans = null;
    target.mSl = null;
    target.mSetting = null;
    target.mEdit = null;
    target.mRlTop = null;
    target.mSv = null;
    target.mRlWallet = null;
    target.mRlLearningRecord = null;
    target.mLlAttention = null;
    target.mLlFans = null;
    target.mTvSelfIntroduction = null;
    target.mTvLabel = null;
    target.mTvTeachingDirection = null;
    target.mTvGrade = null;
    target.mLlTeacher = null;
  }
}
