/*
 * Binds twenty views of ChatActivity from a root view into its fields, and routes clicks on eight
 * of them to the activity's single onClick(View). Each clickable view is also kept in a private
 * field, because unbind must reach it to remove the listener after the target's fields are nulled.
 * Binding is one-shot: once unbind has run, the binder holds no target and a further unbind
 * throws.
 */
package com.cyvaza.android.live.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullableListView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.im.view.MessageVoiceView;
import com.cyvaza.android.live.main.view.LiveChatSendSoundLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
    protected T target;

    /**
     * Views that hold listeners, kept so unbind can detach them; there is one per click binding,
     * including btn_start_live_lesson, which has no field on the target.
     */
    private View liveVoiceView;
    private View messageContentView;
    private View messageContentVoiceView;
    private View btnSendPhotoView;
    private View btnCameraView;
    private View enterLivingRoomView;
    private View moreMessageClickView;
    private View btnStartLiveLessonView;

    /**
     * Must run on the UI thread after the layout is in source, since every lookup is required and
     * fails when an id is missing.
     */
    @UiThread
    public ChatActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        View view;
        // A clickable view is looked up once as a plain View and then cast for the field, so the
        // same instance serves both the field and the listener; the description names the field
        // and the method for the error message.
        view = Utils.findRequiredView(source, R.id.live_voice_btn, "field 'liveVoiceBtn' and method 'onClick'");
        target.liveVoiceBtn = Utils.castView(view, R.id.live_voice_btn, "field 'liveVoiceBtn'", ImageView.class);
        liveVoiceView = view;
        // Butterknife's debouncing listener drops further clicks until a reset posted to the main
        // thread runs, then passes the view itself to target.onClick, so one handler can tell the
        // eight sources apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The function and expression buttons are bound as fields only; no listener is attached to
        // them here.
        target.liveFunctionBtn = Utils.findRequiredViewAsType(source, R.id.live_function_btn, "field 'liveFunctionBtn'", ImageView.class);
        target.liveExpressionBtn = Utils.findRequiredViewAsType(source, R.id.live_expression_btn, "field 'liveExpressionBtn'", ImageView.class);
        // The text input also reports taps to onClick, as well as taking text.
        view = Utils.findRequiredView(source, R.id.message_content, "field 'messageContent' and method 'onClick'");
        target.messageContent = Utils.castView(view, R.id.message_content, "field 'messageContent'", EditText.class);
        messageContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Bound as MessageVoiceView; castView throws if the layout uses another class for this id.
        view = Utils.findRequiredView(source, R.id.message_content_voice, "field 'messageContentVoice' and method 'onClick'");
        target.messageContentVoice = Utils.castView(view, R.id.message_content_voice, "field 'messageContentVoice'", MessageVoiceView.class);
        messageContentVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The views from here to chatEmojis are plain field bindings with no click routing.
        target.sendMessageLayout = Utils.findRequiredViewAsType(source, R.id.send_message_layout, "field 'sendMessageLayout'", RelativeLayout.class);
        target.chatLiveView = Utils.findRequiredViewAsType(source, R.id.chat_live_view, "field 'chatLiveView'", PullableListView.class);
        target.vPagerEmoji = Utils.findRequiredViewAsType(source, R.id.vPagerEmoji, "field 'vPagerEmoji'", ViewPager.class);
        target.chatEmojis = Utils.findRequiredViewAsType(source, R.id.chat_emojis, "field 'chatEmojis'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_send_photo, "field 'btnSendPhoto' and method 'onClick'");
        target.btnSendPhoto = Utils.castView(view, R.id.btn_send_photo, "field 'btnSendPhoto'", Button.class);
        btnSendPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The lesson layout is bound as a field only, while the separate id btn_start_live_lesson
        // carries the click listener further down.
        target.btnStartLiveLessonLayout = Utils.findRequiredViewAsType(source, R.id.btn_start_live_lesson_layout, "field 'btnStartLiveLessonLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_camera, "field 'btnCamera' and method 'onClick'");
        target.btnCamera = Utils.castView(view, R.id.btn_camera, "field 'btnCamera'", Button.class);
        btnCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.chatMedia = Utils.findRequiredViewAsType(source, R.id.chat_media, "field 'chatMedia'", LinearLayout.class);
        target.barBottom = Utils.findRequiredViewAsType(source, R.id.bar_bottom, "field 'barBottom'", LinearLayout.class);
        target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'pullRefreshLayout'", PullToRefreshLayout.class);
        target.viewPagerTab = Utils.findRequiredViewAsType(source, R.id.view_pager_tab, "field 'viewPagerTab'", SmartTabLayout.class);
        target.sendSoundLayout = Utils.findRequiredViewAsType(source, R.id.send_sound_layout, "field 'sendSoundLayout'", LiveChatSendSoundLayout.class);
        // The enter-room LinearLayout takes clicks as a whole.
        view = Utils.findRequiredView(source, R.id.enter_living_room_layout, "field 'enterLivingRoomLayout' and method 'onClick'");
        target.enterLivingRoomLayout = Utils.castView(view, R.id.enter_living_room_layout, "field 'enterLivingRoomLayout'", LinearLayout.class);
        enterLivingRoomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The field is named moreMessageView, but its saved click view is moreMessageClickView;
        // unbind uses the latter.
        view = Utils.findRequiredView(source, R.id.more_message_view, "field 'moreMessageView' and method 'onClick'");
        target.moreMessageView = Utils.castView(view, R.id.more_message_view, "field 'moreMessageView'", TextView.class);
        moreMessageClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Click-only binding: the view is looked up but never assigned to the target.
        view = Utils.findRequiredView(source, R.id.btn_start_live_lesson, "method 'onClick'");
        btnStartLiveLessonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a double unbind; the check runs before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the target's view fields drops its references to the view tree even if the
        // activity object lives on.
        target.titleBar = null;
        target.liveVoiceBtn = null;
        target.liveFunctionBtn = null;
        target.liveExpressionBtn = null;
        target.messageContent = null;
        target.messageContentVoice = null;
        target.sendMessageLayout = null;
        target.chatLiveView = null;
        target.vPagerEmoji = null;
        target.chatEmojis = null;
        target.btnSendPhoto = null;
        target.btnStartLiveLessonLayout = null;
        target.btnCamera = null;
        target.chatMedia = null;
        target.barBottom = null;
        target.pullRefreshLayout = null;
        target.viewPagerTab = null;
        target.sendSoundLayout = null;
        target.enterLivingRoomLayout = null;
        target.moreMessageView = null;

        // Each anonymous listener holds the target, so it is removed from its view before the
        // saved reference is dropped.
        liveVoiceView.setOnClickListener(null);
        liveVoiceView = null;
        messageContentView.setOnClickListener(null);
        messageContentView = null;
        messageContentVoiceView.setOnClickListener(null);
        messageContentVoiceView = null;
        btnSendPhotoView.setOnClickListener(null);
        btnSendPhotoView = null;
        btnCameraView.setOnClickListener(null);
        btnCameraView = null;
        enterLivingRoomView.setOnClickListener(null);
        enterLivingRoomView = null;
        moreMessageClickView.setOnClickListener(null);
        moreMessageClickView = null;
        btnStartLiveLessonView.setOnClickListener(null);
        btnStartLiveLessonView = null;

        // Clearing target last makes any later unbind throw.
        this.target = null;
    }
}
