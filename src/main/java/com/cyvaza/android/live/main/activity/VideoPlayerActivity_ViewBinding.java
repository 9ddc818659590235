/*
 * Binds the views of a VideoPlayerActivity layout onto the activity's fields and wires two click
 * handlers, then undoes all of it in unbind. The constructor finds each view in source by resource
 * id and assigns it to the matching field of target. For the iv_tools_switch and iv_close views it
 * also keeps its own reference, so their listeners can be removed later. The constructor must run
 * before target reads any bound field. unbind may run only once after that, because a second call
 * throws.
 */
package com.cyvaza.android.live.main.activity;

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
import com.cyvaza.android.live.av.videoplayer.XcVideoView;
import com.cyvaza.android.live.common.view.AVInfoView;
import com.cyvaza.android.live.whiteboard.view.WBDrawView;
import com.cyvaza.android.live.whiteboard.view.WBPictureView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Generic over T so a subclass of VideoPlayerActivity can be bound by the same code; target is
 * held until unbind clears it.
 */
public class VideoPlayerActivity_ViewBinding<T extends VideoPlayerActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from the target's fields so unbind can detach the listener without going through
     * target.
     */
    private View enlargeView;
    private View closeView;

    @UiThread
    public VideoPlayerActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the given
        // class, and the quoted text names the field in that error.
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", XcVideoView.class);
        target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
        target.llMediaController = Utils.findRequiredViewAsType(source, R.id.ll_media_controller, "field 'llMediaController'", LinearLayout.class);
        target.ivPlayControl = Utils.findRequiredViewAsType(source, R.id.iv_play_control, "field 'ivPlayControl'", ImageView.class);
        target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tvPlayTime'", TextView.class);
        target.sbPlayer = Utils.findRequiredViewAsType(source, R.id.sb_player, "field 'sbPlayer'", SeekBar.class);
        target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
        target.lvBoard = Utils.findRequiredViewAsType(source, R.id.lv_board, "field 'lvBoard'", ListView.class);
        target.lvChat = Utils.findRequiredViewAsType(source, R.id.lv_chat, "field 'lvChat'", ListView.class);
        target.wbDrawView = Utils.findRequiredViewAsType(source, R.id.wb_draw_view, "field 'wbDrawView'", WBDrawView.class);
        target.sceneView = Utils.findRequiredViewAsType(source, R.id.scene_view, "field 'sceneView'", SceneView.class);
        target.avInfoView = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avInfoView'", AVInfoView.class);
        // Looked up as a plain View first because the same view feeds both a field and a click
        // handler; the description string names both for the error message.
        View iv_enlarge = Utils.findRequiredView(source, R.id.iv_tools_switch, "field 'ivEnlarge' and method 'onClick'");
        target.ivEnlarge = Utils.castView(iv_enlarge, R.id.iv_tools_switch, "field 'ivEnlarge'", ImageView.class);
        enlargeView = iv_enlarge;
        // ButterKnife's debouncing listener drops a second click that arrives before the first has
        // been handled, so onClick is not run twice for a quick double tap.
        iv_enlarge.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both clickable views call the same target.onClick, so that method has to tell
                // them apart by the view it receives.
                target.onClick(v);
            }
        });
        target.wbBgView = Utils.findRequiredViewAsType(source, R.id.wb_bg_view, "field 'wbBgView'", WBPictureView.class);
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        View iv_close = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
        target.ivClose = Utils.castView(iv_close, R.id.iv_close, "field 'ivClose'", ImageView.class);
        closeView = iv_close;
        iv_close.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // this.target doubles as the "still bound" flag; it is nulled last, so a repeated call
        // fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields lets the views be collected even while the activity object lives on.
        target.mVideoView = null;
        target.mIvLoading = null;
        target.llMediaController = null;
        target.ivPlayControl = null;
        target.tvPlayTime = null;
        target.sbPlayer = null;
        target.tvTotalTime = null;
        target.lvBoard = null;
        target.lvChat = null;
        target.wbDrawView = null;
        target.sceneView = null;
        target.avInfoView = null;
        target.ivEnlarge = null;
        target.wbBgView = null;
        target.rlRoot = null;
        target.ivClose = null;

        // The anonymous listeners capture target, so removing them from the views breaks the
        // reference from the view tree back to the activity.
        enlargeView.setOnClickListener(null);
        enlargeView = null;
        closeView.setOnClickListener(null);
        closeView = null;

        this.target = null;
    }
}
