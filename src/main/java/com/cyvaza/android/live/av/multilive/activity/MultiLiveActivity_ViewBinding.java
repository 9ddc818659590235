/*
 * Looks up the views of a MultiLiveActivity layout inside a source hierarchy, stores them in the
 * activity's fields, and forwards clicks on thirteen of them to the activity's single
 * onClick(View), which must tell them apart by view id. The constructor does every lookup and all
 * the listener wiring at once. unbind undoes both, nulling each bound field and removing each
 * listener it installed. Views that get a click handler are also kept in private fields of this
 * class, because unbind needs them after the activity's own fields have been cleared. The
 * constructor must run first, and unbind may run only once.
 */
package com.cyvaza.android.live.av.multilive.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.core.danmu.SceneView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.ui.AVTextureView;
import com.cyvaza.android.live.av.ui.DragableRelativeLayout;
import com.cyvaza.android.live.av.ui.InputLinearLayout;
import com.cyvaza.android.live.common.view.AVInfoView;
import com.cyvaza.android.live.whiteboard.view.WBColorTableView;
import com.cyvaza.android.live.whiteboard.view.WBDrawView;
import com.cyvaza.android.live.whiteboard.view.WBPictureView;
import com.cyvaza.android.live.whiteboard.view.WBToolView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * T lets one binding serve MultiLiveActivity or a subclass, so the field writes land on the
 * subclass instance's inherited fields.
 */
public class MultiLiveActivity_ViewBinding<T extends MultiLiveActivity> implements Unbinder {
  /**
   * Kept so unbind knows which object to clear; it is set to null at the end of unbind, and that
   * is how a second call is detected.
   */
  protected T target;

  /**
   * Held only so unbind can remove this view's click listener; every private View field below
   * follows the same pattern.
   */
  private View viewToolsSwitch;

  private View viewBook;

  private View viewSend;

  private View viewSwitchCamera;

  private View viewAvi;

  private View viewWatchNum;

  private View viewOpenBoard;

  private View viewCloseBoard;

  private View viewSelectPic;

  private View viewBrush;

  private View viewMsg;

  private View viewShareInner;

  private View viewClose;

  /**
   * Must run on the UI thread, since it touches views. Each required lookup throws if the id is
   * absent from source or the view has the wrong type, and the quoted string names the field or
   * method in that error. A layout missing any of these ids therefore fails here, not later
   * through a null field.
   */
  @UiThread
  public MultiLiveActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for every clickable view: the view is found once, cast into the target's field,
    // remembered in a private field, then given a listener.
    View view;
    // Views without a click handler are found and cast in a single call, and unbind only has to
    // null their field.
    target.avView = Utils.findRequiredViewAsType(source, R.id.av_view, "field 'avView'", AVTextureView.class);
    target.mEdtInput = Utils.findRequiredViewAsType(source, R.id.edt_input, "field 'mEdtInput'", EditText.class);
    target.lvChatMsg = Utils.findRequiredViewAsType(source, R.id.lv_chat, "field 'lvChatMsg'", ListView.class);
    target.lvBoard = Utils.findRequiredViewAsType(source, R.id.lv_board, "field 'lvBoard'", ListView.class);
    target.sceneView = Utils.findRequiredViewAsType(source, R.id.scene_view, "field 'sceneView'", SceneView.class);
    view = Utils.findRequiredView(source, R.id.iv_tools_switch, "field 'ivEnlarge' and method 'onClick'");
    target.ivEnlarge = Utils.castView(view, R.id.iv_tools_switch, "field 'ivEnlarge'", ImageView.class);
    viewToolsSwitch = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap reaches target.onClick once. The anonymous class captures target, which is
    // why unbind must clear it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_book, "field 'mIvBook' and method 'onClick'");
    target.mIvBook = Utils.castView(view, R.id.iv_book, "field 'mIvBook'", ImageView.class);
    viewBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClick'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llInput = Utils.findRequiredViewAsType(source, R.id.ll_input, "field 'llInput'", LinearLayout.class);
    target.llTools = Utils.findRequiredViewAsType(source, R.id.ll_tools, "field 'llTools'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.avi, "field 'mAvi' and method 'onClick'");
    target.mAvi = Utils.castView(view, R.id.avi, "field 'mAvi'", AVInfoView.class);
    viewAvi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTimeMovable = Utils.findRequiredViewAsType(source, R.id.tv_time_movable, "field 'tvTimeMovable'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_watch_num, "field 'tvWatchNumber' and method 'onClick'");
    target.tvWatchNumber = Utils.castView(view, R.id.tv_watch_num, "field 'tvWatchNumber'", TextView.class);
    viewWatchNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llWatchNum = Utils.findRequiredViewAsType(source, R.id.ll_watch_num, "field 'llWatchNum'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_tools_open_board, "field 'ivOpenBoard' and method 'onClick'");
    target.ivOpenBoard = Utils.castView(view, R.id.iv_tools_open_board, "field 'ivOpenBoard'", ImageView.class);
    viewOpenBoard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tools_close_board, "field 'ivCloseBoard' and method 'onClick'");
    target.ivCloseBoard = Utils.castView(view, R.id.iv_tools_close_board, "field 'ivCloseBoard'", ImageView.class);
    viewCloseBoard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tools_select_pic, "field 'ivSelectPic' and method 'onClick'");
    target.ivSelectPic = Utils.castView(view, R.id.iv_tools_select_pic, "field 'ivSelectPic'", ImageView.class);
    viewSelectPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tools_brush, "field 'ivToggleBrush' and method 'onClick'");
    target.ivToggleBrush = Utils.castView(view, R.id.iv_tools_brush, "field 'ivToggleBrush'", ImageView.class);
    viewBrush = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.wbPictureView = Utils.findRequiredViewAsType(source, R.id.wb_bg_view, "field 'wbPictureView'", WBPictureView.class);
    target.wbDrawView = Utils.findRequiredViewAsType(source, R.id.wb_draw_view, "field 'wbDrawView'", WBDrawView.class);
    target.wbToolView = Utils.findRequiredViewAsType(source, R.id.wb_tool, "field 'wbToolView'", WBToolView.class);
    target.wbColorTableView = Utils.findRequiredViewAsType(source, R.id.wb_color, "field 'wbColorTableView'", WBColorTableView.class);
    view = Utils.findRequiredView(source, R.id.iv_tools_msg, "field 'ivMsg' and method 'onClick'");
    target.ivMsg = Utils.castView(view, R.id.iv_tools_msg, "field 'ivMsg'", ImageView.class);
    viewMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvVipStudents = Utils.findRequiredViewAsType(source, R.id.rv_vip_student, "field 'rvVipStudents'", RecyclerView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", DragableRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_tools_share_inner, "field 'ivShareInner' and method 'onClick'");
    target.ivShareInner = Utils.castView(view, R.id.iv_tools_share_inner, "field 'ivShareInner'", ImageView.class);
    viewShareInner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llWbTool = Utils.findRequiredViewAsType(source, R.id.ll_wb_tool, "field 'llWbTool'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", InputLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_switch_camera, "field 'ivSwitchCamera' and method 'onClick'");
    target.ivSwitchCamera = Utils.castView(view, R.id.iv_switch_camera, "field 'ivSwitchCamera'", ImageView.class);
    viewSwitchCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.sbBeauty = Utils.findRequiredViewAsType(source, R.id.sb_beauty, "field 'sbBeauty'", SeekBar.class);
    target.sbWhite = Utils.findRequiredViewAsType(source, R.id.sb_white, "field 'sbWhite'", SeekBar.class);
    // iv_close has a click handler but no field in the activity, so there is no cast. The view is
    // still stored so that its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * CallSuper means an override in a subclass binding must call this method, so these fields and
   * listeners still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails fast here, rather than with a NullPointerException on the first view
    // field below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references lets the view tree be collected while the activity object lives
    // on; any code that reads these fields after unbind sees null.
    target.avView = null;
    target.mEdtInput = null;
    target.lvChatMsg = null;
    target.lvBoard = null;
    target.sceneView = null;
    target.ivEnlarge = null;
    target.mIvBook = null;
    target.tvSend = null;
    target.llInput = null;
    target.llTools = null;
    target.mAvi = null;
    target.tvTime = null;
    target.tvTimeMovable = null;
    target.tvWatchNumber = null;
    target.llWatchNum = null;
    target.ivOpenBoard = null;
    target.ivCloseBoard = null;
    target.ivSelectPic = null;
    target.ivToggleBrush = null;
    target.wbPictureView = null;
    target.wbDrawView = null;
    target.wbToolView = null;
    target.wbColorTableView = null;
    target.ivMsg = null;
    target.rvVipStudents = null;
    target.rlRoot = null;
    target.ivShareInner = null;
    target.llWbTool = null;
    target.llBottom = null;
    target.ivSwitchCamera = null;
    target.sbBeauty = null;
    target.sbWhite = null;

    // Listeners are removed before the references are dropped; otherwise each view would keep a
    // listener that holds the activity.
    viewToolsSwitch.setOnClickListener(null);
    viewToolsSwitch = null;
    viewBook.setOnClickListener(null);
    viewBook = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewAvi.setOnClickListener(null);
    viewAvi = null;
    viewWatchNum.setOnClickListener(null);
    viewWatchNum = null;
    viewOpenBoard.setOnClickListener(null);
    viewOpenBoard = null;
    viewCloseBoard.setOnClickListener(null);
    viewCloseBoard = null;
    viewSelectPic.setOnClickListener(null);
    viewSelectPic = null;
    viewBrush.setOnClickListener(null);
    viewBrush = null;
    viewMsg.setOnClickListener(null);
    viewMsg = null;
    viewShareInner.setOnClickListener(null);
    viewShareInner = null;
    viewSwitchCamera.setOnClickListener(null);
    viewSwitchCamera = null;
    viewClose.setOnClickListener(null);
    viewClose = null;

    // Cleared last; from now on unbind throws the IllegalStateException above.
    this.target = null;
  }
}
