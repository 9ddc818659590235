/*
 * Assigns the views of a WatchLiveActivity to its svMain, edtChatInput and lvChatMsg fields, and
 * routes clicks on the send button to its onClick method. bind looks up each id in the source and
 * casts it to the field's type. The description strings let a missing or wrongly typed view be
 * reported by field or method name. unbind clears the three field references again.
 */
package com.cyvaza.android.live.multilive.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvaza.android.live.R;

public class WatchLiveActivity$$ViewBinder<T extends com.cyvaza.android.live.multilive.activity.WatchLiveActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sv_main, "field 'svMain'");
    target.svMain = finder.castView(view, R.id.sv_main, "field 'svMain'");
    view = finder.findRequiredView(source, R.id.edt_input, "field 'edtChatInput'");
    target.edtChatInput = finder.castView(view, R.id.edt_input, "field 'edtChatInput'");
    view = finder.findRequiredView(source, R.id.lv_chat, "field 'lvChatMsg'");
    target.lvChatMsg = finder.castView(view, R.id.lv_chat, "field 'lvChatMsg'");
    // The send button is not stored in a field; it is looked up only to attach the debouncing
    // listener that forwards to target.onClick.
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
    // Only the three view fields are nulled; the click listener stays attached to the button.
    target.svMain = null;
    target.edtChatInput = null;
    target.lvChatMsg = null;
  }
}
