/*
 * Connects a SingleLiveActivity to the views in its inflated layout and later disconnects it
 * again. The constructor looks up each view by resource id inside the given root, casts it to the
 * field's declared type and stores it in the activity's field. Thirteen of those views also get a
 * click listener that forwards to the activity's single onClick(View) method. Those views are kept
 * in private fields so that unbind() can clear every activity field and remove the listeners.
 * unbind() must be called at most once, after the constructor.
 */
package com.cyvaza.android.live.av.singlelive.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.ui.AVTextureView;
import com.cyvaza.android.live.av.ui.DragableRelativeLayout;
import com.cyvaza.android.live.av.ui.InputLinearLayout;
import com.cyvaza.android.live.main.view.RatingBar;
import com.cyvaza.android.live.whiteboard.view.WBColorTableView;
import com.cyvaza.android.live.whiteboard.view.WBDrawView;
import com.cyvaza.android.live.whiteboard.view.WBPictureView;
import com.cyvaza.android.live.whiteboard.view.WBToolView;
import com.zhy.view.flowlayout.TagFlowLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * The type parameter lets a subclass of SingleLiveActivity reuse these bindings, because the
 * fields are written through the T reference.
 */
public class SingleLiveActivity_ViewBinding<T extends SingleLiveActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind() sets it to null; a null value means the bindings are
     * already cleared.
     */
    protected T target;

    /**
     * Only views that received a click listener are kept here; purely displayed views need no
     * cleanup beyond clearing the activity's field.
     */
    private View hangUpView;
    private View answerView;
    private View cancelView;
    private View closeView;
    private View switchCameraView;
    private View cameraCloseOpenView;
    private View sendView;
    private View toolsBrushView;
    private View closeBoardView;
    private View selectPicView;
    private View openBoardView;
    private View enlargeView;
    private View becomeVipView;

    /**
     * Must run on the main thread, as the annotation says, because it touches views and installs
     * listeners; any missing id or wrong view type throws here, so the layout and these fields
     * must stay in step.
     */
    @UiThread
    public SingleLiveActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType finds the view under source and casts it in one step; the
        // quoted text only names the field in the exception message if the lookup fails.
        target.mRb = Utils.findRequiredViewAsType(source, R.id.rb, "field 'mRb'", RatingBar.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
        target.mTvNationality = Utils.findRequiredViewAsType(source, R.id.tv_nationality, "field 'mTvNationality'", TextView.class);
        target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
        target.mTfl = Utils.findRequiredViewAsType(source, R.id.tfl, "field 'mTfl'", TagFlowLayout.class);
        target.llrating = Utils.findRequiredViewAsType(source, R.id.ll_rating, "field 'llrating'", LinearLayout.class);
        target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
        target.mIvStudentQualify = Utils.findRequiredViewAsType(source, R.id.iv_vip_student_qualify, "field 'mIvStudentQualify'", ImageView.class);

        // Clickable views use two steps instead of one: the raw View is found first so the same
        // instance can be cast into the field, kept for unbind() and given a listener.
        View hangUpButton = Utils.findRequiredView(source, R.id.tv_hang_up, "field 'tvHangUp' and method 'onClick'");
        target.tvHangUp = Utils.castView(hangUpButton, R.id.tv_hang_up, "field 'tvHangUp'", TextView.class);
        // Keeping this reference lets unbind() call setOnClickListener(null) even after the
        // activity's tvHangUp field has been cleared.
        hangUpView = hangUpButton;
        // DebouncingOnClickListener drops rapid repeat clicks and calls doClick for the first one,
        // so a quick double tap on hang up reaches onClick only once.
        hangUpButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // This uses the constructor's final target parameter, not this.target, so the
                // listener keeps the activity reachable until unbind() removes it.
                target.onClick(view);
            }
        });

        // Answer and cancel share the same onClick as hang up; the activity must tell them apart
        // by the view it receives, for example by its id.
        View answerButton = Utils.findRequiredView(source, R.id.tv_answer, "field 'tvAnswer' and method 'onClick'");
        target.tvAnswer = Utils.castView(answerButton, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
        answerView = answerButton;
        answerButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View cancelButton = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = Utils.castView(cancelButton, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        cancelView = cancelButton;
        cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // Both video surfaces are plain lookups with no listener, so unbind() only clears their
        // fields.
        target.avOtherView = Utils.findRequiredViewAsType(source, R.id.av_other_view, "field 'avOtherView'", AVTextureView.class);
        target.avSelfView = Utils.findRequiredViewAsType(source, R.id.av_self_view, "field 'avSelfView'", AVTextureView.class);

        View closeButton = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
        target.ivClose = Utils.castView(closeButton, R.id.iv_close, "field 'ivClose'", ImageView.class);
        closeView = closeButton;
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View switchCameraButton = Utils.findRequiredView(source, R.id.iv_switch_camera, "field 'ivSwitchCamera' and method 'onClick'");
        target.ivSwitchCamera = Utils.castView(switchCameraButton, R.id.iv_switch_camera, "field 'ivSwitchCamera'", ImageView.class);
        switchCameraView = switchCameraButton;
        switchCameraButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View cameraCloseOpenButton = Utils.findRequiredView(source, R.id.iv_camera_close_open, "field 'ivCameraCloseOpen' and method 'onClick'");
        target.ivCameraCloseOpen = Utils.castView(cameraCloseOpenButton, R.id.iv_camera_close_open, "field 'ivCameraCloseOpen'", ImageView.class);
        cameraCloseOpenView = cameraCloseOpenButton;
        cameraCloseOpenButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // The board list, time label and text input are bound without listeners; sending is
        // handled through tvSend below.
        target.lvBoard = Utils.findRequiredViewAsType(source, R.id.lv_board, "field 'lvBoard'", ListView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.edtInput = Utils.findRequiredViewAsType(source, R.id.edt_input, "field 'edtInput'", EditText.class);

        View sendButton = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClick'");
        target.tvSend = Utils.castView(sendButton, R.id.tv_send, "field 'tvSend'", TextView.class);
        sendView = sendButton;
        sendButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // The picture view is read from the wb_bg_view id, so a layout change to that id must be
        // mirrored here.
        target.wbPictureView = Utils.findRequiredViewAsType(source, R.id.wb_bg_view, "field 'wbPictureView'", WBPictureView.class);
        target.wbDrawView = Utils.findRequiredViewAsType(source, R.id.wb_draw_view, "field 'wbDrawView'", WBDrawView.class);
        target.wbToolView = Utils.findRequiredViewAsType(source, R.id.wb_tool, "field 'wbToolView'", WBToolView.class);
        target.wbColorTableView = Utils.findRequiredViewAsType(source, R.id.wb_color, "field 'wbColorTableView'", WBColorTableView.class);

        // The four whiteboard tool buttons each route to onClick as well, with their ids differing
        // from their field names in places.
        View toolsBrushButton = Utils.findRequiredView(source, R.id.iv_tools_brush, "field 'ivToggleBrush' and method 'onClick'");
        target.ivToggleBrush = Utils.castView(toolsBrushButton, R.id.iv_tools_brush, "field 'ivToggleBrush'", ImageView.class);
        toolsBrushView = toolsBrushButton;
        toolsBrushButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View closeBoardButton = Utils.findRequiredView(source, R.id.iv_tools_close_board, "field 'ivCloseBoard' and method 'onClick'");
        target.ivCloseBoard = Utils.castView(closeBoardButton, R.id.iv_tools_close_board, "field 'ivCloseBoard'", ImageView.class);
        closeBoardView = closeBoardButton;
        closeBoardButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View selectPicButton = Utils.findRequiredView(source, R.id.iv_tools_select_pic, "field 'ivSelectPic' and method 'onClick'");
        target.ivSelectPic = Utils.castView(selectPicButton, R.id.iv_tools_select_pic, "field 'ivSelectPic'", ImageView.class);
        selectPicView = selectPicButton;
        selectPicButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // ivBoard is bound to iv_tools_open_board, so the field holds the button that opens the
        // board.
        View openBoardButton = Utils.findRequiredView(source, R.id.iv_tools_open_board, "field 'ivBoard' and method 'onClick'");
        target.ivBoard = Utils.castView(openBoardButton, R.id.iv_tools_open_board, "field 'ivBoard'", ImageView.class);
        openBoardView = openBoardButton;
        openBoardButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.llChat = Utils.findRequiredViewAsType(source, R.id.ll_chat, "field 'llChat'", InputLinearLayout.class);
        target.llTools = Utils.findRequiredViewAsType(source, R.id.ll_tools, "field 'llTools'", LinearLayout.class);

        // ivEnlarge comes from the iv_tools_switch id; its stored view is enlargeView, which
        // unbind() uses for cleanup.
        View enlargeButton = Utils.findRequiredView(source, R.id.iv_tools_switch, "field 'ivEnlarge' and method 'onClick'");
        target.ivEnlarge = Utils.castView(enlargeButton, R.id.iv_tools_switch, "field 'ivEnlarge'", ImageView.class);
        enlargeView = enlargeButton;
        enlargeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View becomeVipButton = Utils.findRequiredView(source, R.id.iv_become_vip, "field 'ivBecomeVip' and method 'onClick'");
        target.ivBecomeVip = Utils.castView(becomeVipButton, R.id.iv_become_vip, "field 'ivBecomeVip'", ImageView.class);
        becomeVipView = becomeVipButton;
        becomeVipButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // The last four lookups are root and container layouts with no listeners.
        target.tvSingleTip = Utils.findRequiredViewAsType(source, R.id.tv_single_tip, "field 'tvSingleTip'", TextView.class);
        target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FrameLayout.class);
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", DragableRelativeLayout.class);
        target.llInput = Utils.findRequiredViewAsType(source, R.id.ll_input, "field 'llInput'", LinearLayout.class);
    }

    /**
     * Subclasses that override unbind() must call this implementation, or the activity fields and
     * listeners stay in place.
     */
    @CallSuper
    @Override
    public void unbind() {
        // A local copy is read once so the null check and the field clearing below act on the same
        // instance.
        T target = this.target;
        // A second unbind() fails here with a clear message; without this check it would fail
        // later with a NullPointerException on hangUpView, which the first call set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field written by the constructor is set back to null, so the activity no longer
        // holds the views after this point.
        target.mRb = null;
        target.mIvAvatar = null;
        target.mTvNickname = null;
        target.mTvAge = null;
        target.mTvNationality = null;
        target.mTvLocation = null;
        target.mTfl = null;
        target.llrating = null;
        target.mIvVip = null;
        target.mIvStudentQualify = null;
        target.tvHangUp = null;
        target.tvAnswer = null;
        target.tvCancel = null;
        target.avOtherView = null;
        target.avSelfView = null;
        target.ivClose = null;
        target.ivSwitchCamera = null;
        target.ivCameraCloseOpen = null;
        target.lvBoard = null;
        target.tvTime = null;
        target.edtInput = null;
        target.tvSend = null;
        target.wbPictureView = null;
        target.wbDrawView = null;
        target.wbToolView = null;
        target.wbColorTableView = null;
        target.ivToggleBrush = null;
        target.ivCloseBoard = null;
        target.ivSelectPic = null;
        target.ivBoard = null;
        target.llChat = null;
        target.llTools = null;
        target.ivEnlarge = null;
        target.ivBecomeVip = null;
        target.tvSingleTip = null;
        target.flRoot = null;
        target.rlRoot = null;
        target.llInput = null;

        // Removing each listener drops the anonymous class that captured the activity, so a view
        // that outlives the activity cannot call onClick on it; the stored view reference is then
        // cleared too.
        hangUpView.setOnClickListener(null);
        hangUpView = null;
        answerView.setOnClickListener(null);
        answerView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        switchCameraView.setOnClickListener(null);
        switchCameraView = null;
        cameraCloseOpenView.setOnClickListener(null);
        cameraCloseOpenView = null;
        sendView.setOnClickListener(null);
        sendView = null;
        toolsBrushView.setOnClickListener(null);
        toolsBrushView = null;
        closeBoardView.setOnClickListener(null);
        closeBoardView = null;
        selectPicView.setOnClickListener(null);
        selectPicView = null;
        openBoardView.setOnClickListener(null);
        openBoardView = null;
        enlargeView.setOnClickListener(null);
        enlargeView = null;
        becomeVipView.setOnClickListener(null);
        becomeVipView = null;

        // Cleared last, so if anything above throws, target is still set and a retry reaches the
        // same steps instead of the guard.
        this.target = null;
    }
}
