/*
 * Connects an AVMultiActivity to its layout. bind finds four required views by id and casts them
 * into the activity's avView, svHide, edtChatInput and lvChatMsg fields. It then attaches
 * debounced click listeners that pass taps on the close, switch-camera and send buttons to the
 * activity's single onClick. unbind nulls those four fields.
 */
package com.cyvaza.android.live.multilive.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvaza.android.live.R;
import com.tencent.av.opengl.ui.GLRootView;

public class AVMultiActivity$$ViewBinder<T extends com.cyvaza.android.live.multilive.activity.AVMultiActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted text names the
    // field in that failure, so each lookup carries its own description.
    view = finder.findRequiredView(source, R.id.av_view, "field 'avView'");
    target.avView = finder.castView(view, R.id.av_view, "field 'avView'");
    view = finder.findRequiredView(source, R.id.sv_hide, "field 'svHide'");
    target.svHide = finder.castView(view, R.id.sv_hide, "field 'svHide'");
    view = finder.findRequiredView(source, R.id.edt_input, "field 'edtChatInput'");
    target.edtChatInput = finder.castView(view, R.id.edt_input, "field 'edtChatInput'");
    view = finder.findRequiredView(source, R.id.lv_chat, "field 'lvChatMsg'");
    target.lvChatMsg = finder.castView(view, R.id.lv_chat, "field 'lvChatMsg'");
    view = finder.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    // DebouncingOnClickListener drops repeat taps that arrive in quick succession, so a rapid
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_switch_camera, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared; the click listeners set in bind stay on their views.
    target.avView = null;
    target.svHide = null;
    target.edtChatInput = null;
    target.lvChatMsg = null;
  }
}
