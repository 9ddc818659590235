/*
 * Connects each of the profile fragment's twenty view fields to its view in the inflated layout,
 * by id and expected class, and clears them again on unbind. Unlike the summary fragment's
 * binding, no click handlers are attached, so the only state held is the target fragment.
 */
package com.cyvaza.android.live.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.view.BottomScrollView;

import butterknife.internal.Utils;

public class LiveUserInfoFragmentV_ViewBinding<T extends LiveUserInfoFragmentV> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required. A missing id, or a view of another class, fails here with the quoted
   * field name in the message, before any fragment code touches the field.
   */
  @UiThread
  public LiveUserInfoFragmentV_ViewBinding(T target, View source) {
    this.target = target;

    // Must be the app's BottomScrollView, because the fragment calls its scroll-direction listener
    // setter.
    target.mBottomScrollView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'mBottomScrollView'", BottomScrollView.class);
    target.superStudentTitle = Utils.findRequiredViewAsType(source, R.id.super_student_title, "field 'superStudentTitle'", TextView.class);
    target.becomeVipView = Utils.findRequiredViewAsType(source, R.id.become_vip_view, "field 'becomeVipView'", ImageView.class);
    target.skipImg = Utils.findRequiredViewAsType(source, R.id.skip_img, "field 'skipImg'", ImageView.class);
    // Only the view is bound here; the fragment supplies its layout manager in onViewCreated and
    // its adapter when the VIP list is shown.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.becomeTeacherTxtView = Utils.findRequiredViewAsType(source, R.id.become_teacher_txt_view, "field 'becomeTeacherTxtView'", TextView.class);
    target.superStudentLayout = Utils.findRequiredViewAsType(source, R.id.super_student_layout, "field 'superStudentLayout'", RelativeLayout.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
    target.videoImageView = Utils.findRequiredViewAsType(source, R.id.video_image_view, "field 'videoImageView'", ImageView.class);
    target.videoImageViewLayout = Utils.findRequiredViewAsType(source, R.id.video_image_view_layout, "field 'videoImageViewLayout'", RelativeLayout.class);
    target.mostSkilledTopicTitle = Utils.findRequiredViewAsType(source, R.id.most_skilled_topic_title, "field 'mostSkilledTopicTitle'", TextView.class);
    target.mostSkilledTopicContent = Utils.findRequiredViewAsType(source, R.id.most_skilled_topic_content, "field 'mostSkilledTopicContent'", TextView.class);
    target.selfIntroductionTitle = Utils.findRequiredViewAsType(source, R.id.self_introduction_title, "field 'selfIntroductionTitle'", TextView.class);
    target.selfIntroductionContent = Utils.findRequiredViewAsType(source, R.id.self_introduction_content, "field 'selfIntroductionContent'", TextView.class);
    target.ratingTitle = Utils.findRequiredViewAsType(source, R.id.rating_title, "field 'ratingTitle'", TextView.class);
    target.ratingContent = Utils.findRequiredViewAsType(source, R.id.rating_content, "field 'ratingContent'", TextView.class);
    target.teachingDirectionTitle = Utils.findRequiredViewAsType(source, R.id.teaching_direction_title, "field 'teachingDirectionTitle'", TextView.class);
    // Receives both teaching-direction parts, set and then appended by the fragment.
    target.teachingDirectionContent = Utils.findRequiredViewAsType(source, R.id.teaching_direction_content, "field 'teachingDirectionContent'", TextView.class);
    target.learningInfoCoinTitle = Utils.findRequiredViewAsType(source, R.id.learning_info_coin_title, "field 'learningInfoCoinTitle'", TextView.class);
    target.learningInfoCoinContent = Utils.findRequiredViewAsType(source, R.id.learning_info_coin_content, "field 'learningInfoCoinContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The cleared target marks the binding as spent, so a second unbind throws instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the fragment's view fields are all null, so its methods that use them,
    // such as showSuperStudent, need a bound view.
    target.mBottomScrollView = null;
    target.superStudentTitle = null;
    target.becomeVipView = null;
    target.skipImg = null;
    target.recyclerView = null;
    target.becomeTeacherTxtView = null;
    target.superStudentLayout = null;
    target.videoTitle = null;
    target.videoImageView = null;
    target.videoImageViewLayout = null;
    target.mostSkilledTopicTitle = null;
    target.mostSkilledTopicContent = null;
    target.selfIntroductionTitle = null;
    target.selfIntroductionContent = null;
    target.ratingTitle = null;
    target.ratingContent = null;
    target.teachingDirectionTitle = null;
    target.teachingDirectionContent = null;
    target.learningInfoCoinTitle = null;
    target.learningInfoCoinContent = null;
  }
}
