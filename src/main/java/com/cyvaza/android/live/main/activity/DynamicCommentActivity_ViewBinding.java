/*
 * Binds eleven views of DynamicCommentActivity from the source view into its fields. Clicks on the
 * edit text and the sound button go to the activity's onClick, which receives the clicked view to
 * tell the two apart. Both clickable views are also kept in fields of this class, so unbind can
 * remove their listeners after the activity's fields are nulled. The listeners are ButterKnife's
 * debouncing kind, so rapid repeated taps do not each reach onClick.
 */
package com.cyvaza.android.live.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.AutoLoadListView;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.im.view.MessageVoiceView;
import com.cyvaza.android.live.main.view.LiveChatSendSoundLayout;
import com.cyvaza.android.live.main.view.particle.ParticleView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * view 注解类
 */
public class DynamicCommentActivity_ViewBinding<T extends DynamicCommentActivity> implements Unbinder {
    protected T target;

    private View editTextView;
    private View liveSoundView;

    @UiThread
    public DynamicCommentActivity_ViewBinding(T target, View source) {
        this.target = target;

        // One local is reused for each clickable lookup. Its value is copied into a field before
        // it is overwritten, and unbind relies on that copy.
        View clickableView;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", AutoLoadListView.class);
        // A plain lookup comes first, then a cast, so the same view serves as the EditText field
        // and as the click source.
        clickableView = Utils.findRequiredView(source, R.id.edit_text, "field 'editText' and method 'onClick'");
        target.editText = Utils.castView(clickableView, R.id.edit_text, "field 'editText'", EditText.class);
        editTextView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.particleView = Utils.findRequiredViewAsType(source, R.id.particle_view, "field 'particleView'", ParticleView.class);
        // liveExpressionBtn is bound as a field only; no click listener is set on it here.
        target.liveExpressionBtn = Utils.findRequiredViewAsType(source, R.id.live_expression_btn, "field 'liveExpressionBtn'", ImageView.class);
        target.vPagerEmoji = Utils.findRequiredViewAsType(source, R.id.vPagerEmoji, "field 'vPagerEmoji'", ViewPager.class);
        target.viewPagerTab = Utils.findRequiredViewAsType(source, R.id.view_pager_tab, "field 'viewPagerTab'", SmartTabLayout.class);
        target.chatEmojis = Utils.findRequiredViewAsType(source, R.id.chat_emojis, "field 'chatEmojis'", LinearLayout.class);
        // The local now points at the sound button, and the edit text is kept only in
        // editTextView.
        clickableView = Utils.findRequiredView(source, R.id.live_sound_btn, "field 'liveSoundBtn' and method 'onClick'");
        target.liveSoundBtn = Utils.castView(clickableView, R.id.live_sound_btn, "field 'liveSoundBtn'", ImageView.class);
        liveSoundView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.messageContentVoice = Utils.findRequiredViewAsType(source, R.id.message_content_voice, "field 'messageContentVoice'", MessageVoiceView.class);
        target.sendSoundLayout = Utils.findRequiredViewAsType(source, R.id.send_sound_layout, "field 'sendSoundLayout'", LiveChatSendSoundLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is nulled last, so this check makes a second unbind throw before it touches
        // the already-null clickable views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.listView = null;
        target.editText = null;
        target.particleView = null;
        target.liveExpressionBtn = null;
        target.vPagerEmoji = null;
        target.viewPagerTab = null;
        target.chatEmojis = null;
        target.liveSoundBtn = null;
        target.messageContentVoice = null;
        target.sendSoundLayout = null;

        // Listeners are removed through the stored views, because the activity's fields were
        // nulled above and can no longer reach them.
        editTextView.setOnClickListener(null);
        editTextView = null;
        liveSoundView.setOnClickListener(null);
        liveSoundView = null;

        this.target = null;
    }
}
