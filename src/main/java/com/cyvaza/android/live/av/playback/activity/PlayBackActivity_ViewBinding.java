/*
 * Looks up each view of the playback screen's layout by id inside the given source view and stores
 * it in the matching field of the target activity, checking its type. Nine of the views also get a
 * click listener that forwards the click to the activity's single onClick method. The constructor
 * must run once the layout is in place. unbind reverses everything: it clears the activity's
 * fields, detaches every listener and drops the target, so a second unbind fails.
 */
package com.cyvaza.android.live.av.playback.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.core.danmu.SceneView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.ui.XCVideoView;
import com.cyvaza.android.live.common.view.AVInfoView;
import com.cyvaza.android.live.whiteboard.view.WBDrawView;
import com.cyvaza.android.live.whiteboard.view.WBPictureView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * The type parameter lets a subclass of PlayBackActivity be bound, with its fields assigned the
 * same way.
 */
public class PlayBackActivity_ViewBinding<T extends PlayBackActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listeners set in the constructor; each holds the same
   * view object that was cast into the activity's field.
   */
  private View mAttentionView;
  private View playControlView;
  private View enlargeView;
  private View awardView;
  private View msgView;
  private View reportView;
  private View shareView;
  private View downView;
  private View closeView;

  /**
   * Each lookup goes through ButterKnife's Utils, which throws when the id is absent or the view
   * has the wrong class, using the quoted description in the message, so a layout missing any of
   * these ids fails here.
   */
  @UiThread
  public PlayBackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.avView = Utils.findRequiredViewAsType(source, R.id.tv_av, "field 'avView'", XCVideoView.class);
    target.sbPlayer = Utils.findRequiredViewAsType(source, R.id.sb_player, "field 'sbPlayer'", SeekBar.class);
    target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tvPlayTime'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
    target.ivMask = Utils.findRequiredViewAsType(source, R.id.iv_mask, "field 'ivMask'", ImageView.class);
    target.wbBgView = Utils.findRequiredViewAsType(source, R.id.wb_bg_view, "field 'wbBgView'", WBPictureView.class);
    target.wbDrawView = Utils.findRequiredViewAsType(source, R.id.wb_draw_view, "field 'wbDrawView'", WBDrawView.class);
    target.sceneView = Utils.findRequiredViewAsType(source, R.id.scene_view, "field 'sceneView'", SceneView.class);
    target.lvChat = Utils.findRequiredViewAsType(source, R.id.lv_chat, "field 'lvChat'", ListView.class);
    target.lvBoard = Utils.findRequiredViewAsType(source, R.id.lv_board, "field 'lvBoard'", ListView.class);
    // Views that are both a field and a click target are found once as a plain View, then cast, so
    // the same object can be stored in the private field for unbind.
    view = Utils.findRequiredView(source, R.id.tv_attention, "field 'mTvAttention' and method 'onClick'");
    target.mTvAttention = Utils.castView(view, R.id.tv_attention, "field 'mTvAttention'", TextView.class);
    mAttentionView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View unusedView) {
        // The clicked view is passed on, not ignored, so the activity tells the buttons apart by
        // its id.
        target.onClick(unusedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_control, "field 'ivPlayCtrl' and method 'onClick'");
    target.ivPlayCtrl = Utils.castView(view, R.id.iv_play_control, "field 'ivPlayCtrl'", ImageView.class);
    playControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View unusedView) {
        target.onClick(unusedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tools_switch, "field 'ivEnlarge' and method 'onClick'");
    target.ivEnlarge = Utils.castView(view, R.id.iv_tools_switch, "field 'ivEnlarge'", ImageView.class);
    enlargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View unusedView) {
        target.onClick(unusedView);
      }
    });
    target.llTools = Utils.findRequiredViewAsType(source, R.id.ll_tools, "field 'llTools'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_tools_award, "field 'ivAward' and method 'onClick'");
    target.ivAward = Utils.castView(view, R.id.iv_tools_award, "field 'ivAward'", ImageView.class);
    awardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View unusedView) {
        target.onClick(unusedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tools_msg, "field 'ivMsg' and method 'onClick'");
    target.ivMsg = Utils.castView(view, R.id.iv_tools_msg, "field 'ivMsg'", ImageView.class);
    msgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View unusedView) {
        target.onClick(unusedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tools_report, "field 'ivReport' and method 'onClick'");
    target.ivReport = Utils.castView(view, R.id.iv_tools_report, "field 'ivReport'", ImageView.class);
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View unusedView) {
        target.onClick(unusedView);
      }
    });
    target.mAvi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'mAvi'", AVInfoView.class);
    target.tvWatchNumber = Utils.findRequiredViewAsType(source, R.id.tv_watch_num, "field 'tvWatchNumber'", TextView.class);
    target.llWatchNum = Utils.findRequiredViewAsType(source, R.id.ll_watch_num, "field 'llWatchNum'", LinearLayout.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_tools_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.iv_tools_share, "field 'ivShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View unusedView) {
        target.onClick(unusedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_down, "field 'ivDown' and method 'onClick'");
    target.ivDown = Utils.castView(view, R.id.iv_down, "field 'ivDown'", ImageView.class);
    downView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View unusedView) {
        target.onClick(unusedView);
      }
    });
    // iv_close has no activity field; the view is held only in closeView so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View unusedView) {
        target.onClick(unusedView);
      }
    });
  }

  /**
   * CallSuper requires a subclass that overrides unbind to call this version so these fields are
   * still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws rather than failing later on the already-null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from keeping references to views after unbind.
    target.avView = null;
    target.sbPlayer = null;
    target.tvPlayTime = null;
    target.tvTotalTime = null;
    target.ivMask = null;
    target.wbBgView = null;
    target.wbDrawView = null;
    target.sceneView = null;
    target.lvChat = null;
    target.lvBoard = null;
    target.mTvAttention = null;
    target.ivPlayCtrl = null;
    target.ivEnlarge = null;
    target.llTools = null;
    target.ivAward = null;
    target.ivMsg = null;
    target.ivReport = null;
    target.mAvi = null;
    target.tvWatchNumber = null;
    target.llWatchNum = null;
    target.rlRoot = null;
    target.ivShare = null;
    target.ivDown = null;

    // The listeners capture the target, so they are removed before the private references are
    // dropped; otherwise the views would keep the activity reachable.
    mAttentionView.setOnClickListener(null);
    mAttentionView = null;
    playControlView.setOnClickListener(null);
    playControlView = null;
    enlargeView.setOnClickListener(null);
    enlargeView = null;
    awardView.setOnClickListener(null);
    awardView = null;
    msgView.setOnClickListener(null);
    msgView = null;
    reportView.setOnClickListener(null);
    reportView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    downView.setOnClickListener(null);
    downView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    // Cleared last so the guard above sees a finished unbind.
    this.target = null;
  }
}
