/*
 * Binds the eight view fields of an UserIntroduceAdapter.ViewHolder to child views of a row, and
 * releases them again. The constructor looks up each view by id with Utils.findRequiredViewAsType,
 * which fails, naming the quoted field, when a view is missing or has the wrong type. unbind nulls
 * the same fields and then the target, so each binding can be unbound only once.
 */
package com.cyvaza.android.live.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class UserIntroduceAdapter$ViewHolder_ViewBinding<T extends UserIntroduceAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder whose fields are filled in. It is null after unbind, which is how a second unbind
   * is detected.
   */
  protected T target;

  @UiThread
  public UserIntroduceAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.videoImageViewLayout = Utils.findRequiredViewAsType(source, R.id.video_image_view_layout, "field 'videoImageViewLayout'", RelativeLayout.class);
    target.videoImageView = Utils.findRequiredViewAsType(source, R.id.video_image_view, "field 'videoImageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.superStudentLayout = Utils.findRequiredViewAsType(source, R.id.super_student_layout, "field 'superStudentLayout'", RelativeLayout.class);
    target.becomeVipView = Utils.findRequiredViewAsType(source, R.id.become_vip_view, "field 'becomeVipView'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.becomeTeacherTxtView = Utils.findRequiredViewAsType(source, R.id.become_teacher_txt_view, "field 'becomeTeacherTxtView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoImageViewLayout = null;
    target.videoImageView = null;
    target.title = null;
    target.content = null;
    target.superStudentLayout = null;
    target.becomeVipView = null;
    target.recyclerView = null;
    target.becomeTeacherTxtView = null;

    this.target = null;
  }
}
