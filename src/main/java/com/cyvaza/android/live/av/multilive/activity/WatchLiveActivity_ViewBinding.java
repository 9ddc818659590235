/*
 * Binds the views of a watch-live layout to fields of a WatchLiveActivity and routes their clicks
 * to its single onClick method. The constructor looks up twenty-five views, casts them and stores
 * them on the target. It attaches a debounced click listener to eleven views, keeping a private
 * reference to each. Seven of those are also target fields, and four (close, praise, award,
 * message) exist only here. unbind must follow the constructor exactly once: it nulls all
 * twenty-five target fields, detaches the eleven listeners, drops its references and finally
 * clears target.
 */
package com.cyvaza.android.live.av.multilive.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.core.danmu.SceneView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.ui.DragableRelativeLayout;
import com.cyvaza.android.live.av.ui.DraggableTextureView;
import com.cyvaza.android.live.av.ui.InputLinearLayout;
import com.cyvaza.android.live.common.view.AVInfoView;
import com.cyvaza.android.live.whiteboard.view.WBDrawView;
import com.cyvaza.android.live.whiteboard.view.WBPictureView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Each private View field pairs with one listener set in the constructor, so unbind can remove it
 * without searching the layout again.
 */
public class WatchLiveActivity_ViewBinding<T extends WatchLiveActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared last in unbind. A null here makes a repeated unbind throw.
   */
  protected T target;

  private View aviView;
  private View attentionView;
  private View sendView;
  private View barrageView;
  private View enlargeView;
  private View watchNumView;
  private View shareView;
  private View closeView;
  private View praiseView;
  private View awardView;
  private View msgView;

  /**
   * Lookups run in a fixed sequence, and the first missing or wrongly typed view throws, leaving
   * later fields unassigned.
   */
  @UiThread
  public WatchLiveActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts. The description string appears only in the
    // exception if either step fails.
    target.avView = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'avView'", DraggableTextureView.class);
    target.mEdtInput = Utils.findRequiredViewAsType(source, R.id.edt_input, "field 'mEdtInput'", EditText.class);
    target.lvChatMsg = Utils.findRequiredViewAsType(source, R.id.lv_chat, "field 'lvChatMsg'", ListView.class);
    target.lvBoard = Utils.findRequiredViewAsType(source, R.id.lv_board, "field 'lvBoard'", ListView.class);
    target.sceneView = Utils.findRequiredViewAsType(source, R.id.scene_view, "field 'sceneView'", SceneView.class);
    // When a view is both a field and a click source, it is looked up once with findRequiredView
    // and then cast. The same instance then serves the field and the listener.
    view = Utils.findRequiredView(source, R.id.avi, "field 'mAvi' and method 'onClick'");
    target.mAvi = Utils.castView(view, R.id.avi, "field 'mAvi'", AVInfoView.class);
    aviView = view;
    // The debounce gate is shared by every DebouncingOnClickListener, so a tap on one control
    // briefly blocks taps on all the others bound here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Every listener forwards the clicked view itself, so the activity's one onClick can
        // branch on which view was tapped.
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_attention, "field 'mTvAttention' and method 'onClick'");
    target.mTvAttention = Utils.castView(view, R.id.tv_attention, "field 'mTvAttention'", TextView.class);
    attentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClick'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_barrage, "field 'ivBarrage' and method 'onClick'");
    target.ivBarrage = Utils.castView(view, R.id.iv_barrage, "field 'ivBarrage'", ImageView.class);
    barrageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.llInput = Utils.findRequiredViewAsType(source, R.id.ll_input, "field 'llInput'", LinearLayout.class);
    // The field name and the id differ here. ivEnlarge is bound to iv_tools_switch, so renaming
    // either one means checking this pairing.
    view = Utils.findRequiredView(source, R.id.iv_tools_switch, "field 'ivEnlarge' and method 'onClick'");
    target.ivEnlarge = Utils.castView(view, R.id.iv_tools_switch, "field 'ivEnlarge'", ImageView.class);
    enlargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.llTools = Utils.findRequiredViewAsType(source, R.id.ll_tools, "field 'llTools'", LinearLayout.class);
    target.wbDrawView = Utils.findRequiredViewAsType(source, R.id.wb_draw_view, "field 'wbDrawView'", WBDrawView.class);
    target.wbBgView = Utils.findRequiredViewAsType(source, R.id.wb_bg_view, "field 'wbBgView'", WBPictureView.class);
    // The watcher count text is clickable, while its container llWatchNum below is bound without a
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_watch_num, "field 'tvWatchNumber' and method 'onClick'");
    target.tvWatchNumber = Utils.castView(view, R.id.tv_watch_num, "field 'tvWatchNumber'", TextView.class);
    watchNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.llWatchNum = Utils.findRequiredViewAsType(source, R.id.ll_watch_num, "field 'llWatchNum'", LinearLayout.class);
    target.ivStopPlayMask = Utils.findRequiredViewAsType(source, R.id.iv_stop_play_mask, "field 'ivStopPlayMask'", ImageView.class);
    target.rvVipStudents = Utils.findRequiredViewAsType(source, R.id.rv_vip_student, "field 'rvVipStudents'", RecyclerView.class);
    // flRoot comes from the id rootView, not from an id matching its name.
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'flRoot'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_tools_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.iv_tools_share, "field 'ivShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_watch_tip, "field 'tvTips'", TextView.class);
    // Bound as a plain View with no cast, so any view type under vs_follow_tip satisfies it.
    target.viewFolloTip = Utils.findRequiredView(source, R.id.vs_follow_tip, "field 'viewFolloTip'");
    target.rlRenderContainer = Utils.findRequiredViewAsType(source, R.id.render_container, "field 'rlRenderContainer'", DragableRelativeLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", InputLinearLayout.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    // The close, praise, award and message views get listeners but no target field. The activity
    // can reach them only through onClick's argument.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tools_praise, "method 'onClick'");
    praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tools_award, "method 'onClick'");
    awardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tools_msg, "method 'onClick'");
    msgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Must run once after the constructor. Every listener view is dereferenced, so it relies on
   * construction having completed.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reading target into a local first means the check and the clearing below act on the same
    // object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only fields the constructor assigned are nulled. Views kept solely for listeners are handled
    // after this block.
    target.avView = null;
    target.mEdtInput = null;
    target.lvChatMsg = null;
    target.lvBoard = null;
    target.sceneView = null;
    target.mAvi = null;
    target.mTvAttention = null;
    target.tvSend = null;
    target.ivBarrage = null;
    target.llInput = null;
    target.ivEnlarge = null;
    target.llTools = null;
    target.wbDrawView = null;
    target.wbBgView = null;
    target.tvWatchNumber = null;
    target.llWatchNum = null;
    target.ivStopPlayMask = null;
    target.rvVipStudents = null;
    target.flRoot = null;
    target.ivShare = null;
    target.tvTips = null;
    target.viewFolloTip = null;
    target.rlRenderContainer = null;
    target.llBottom = null;
    target.sv = null;

    // Setting each listener to null releases the anonymous class that captured target. Otherwise
    // the views would keep the activity reachable.
    aviView.setOnClickListener(null);
    aviView = null;
    attentionView.setOnClickListener(null);
    attentionView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    barrageView.setOnClickListener(null);
    barrageView = null;
    enlargeView.setOnClickListener(null);
    enlargeView = null;
    watchNumView.setOnClickListener(null);
    watchNumView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    // The close view is released like the others even though the target never had a field for it.
    closeView.setOnClickListener(null);
    closeView = null;
    praiseView.setOnClickListener(null);
    praiseView = null;
    awardView.setOnClickListener(null);
    awardView = null;
    msgView.setOnClickListener(null);
    msgView = null;

    // Cleared last, so the null check at the top reports "already cleared" only once every step
    // above has run.
    this.target = null;
  }
}
