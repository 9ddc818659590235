/*
 * Shows the popup for a voice recording in one of three states. The recording state shows the
 * microphone with an animated level, the cancel state shows an icon and a highlighted text, and
 * the error state shows an error icon. showError clears itself after 500 ms and hides the whole
 * layout. A sequence counter lets any later state change cancel that pending step.
 */
package com.cyvaza.android.live.main.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvaza.android.live.R;

import unnamed.AppHelper;

/**
 * 录音时弹出的布局
 */
public class LiveChatSendSoundLayout extends LinearLayout {

    private View contentView;
    private Context context;

    private ImageView errorView;
    private ImageView cancelView;
    private ImageView microPhoneView;
    private ImageView soundProgressView;
    private TextView infoTextView;

    private AnimationDrawable soundAnimation;

    /**
     * Each state change increments this counter. A delayed hide runs only if the counter still
     * equals the value it captured.
     */
    private int errorSeq;

    public LiveChatSendSoundLayout(Context context) {
        this(context, null);
    }

    public LiveChatSendSoundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveChatSendSoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fills its parent and centres the inflated content.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);
        this.setGravity(Gravity.CENTER);

        this.context = context;

        initViews();
        initAnimation();
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.live_chat_send_sound_content_layout, null);

        errorView = (ImageView) contentView.findViewById(R.id.error_view);
        cancelView = (ImageView) contentView.findViewById(R.id.cancel_view);
        microPhoneView = (ImageView) contentView.findViewById(R.id.micro_phone_view);
        soundProgressView = (ImageView) contentView.findViewById(R.id.sound_progress_view);
        infoTextView = (TextView) contentView.findViewById(R.id.chat_sound_send_info_txt_view);

        this.addView(contentView);
    }

    private void initAnimation() {
        // The background of sound_progress_view must be an AnimationDrawable, or this cast throws.
        soundAnimation = (AnimationDrawable)soundProgressView.getBackground();
    }

    public void startSoundAnim() {
        // A new recording shows the recording state and cancels a pending hide from showError.
        setCancelState(false);
        // Reads the drawable again if it was not set, so start and stop always have an instance.
        if (soundAnimation == null) {
            soundAnimation = (AnimationDrawable)soundProgressView.getBackground();
        }
        soundAnimation.start();
    }

    public void stopSoundAnim() {
        if (soundAnimation == null) {
            soundAnimation = (AnimationDrawable)soundProgressView.getBackground();
        }
        soundAnimation.stop();
    }

    public void setCancelState(boolean isCancel) {
        // Incrementing here makes any pending hide from showError stale.
        errorSeq++;
        errorView.setVisibility(GONE);
        // true shows the cancel icon and highlighted text, and false shows the microphone and
        // level animation.
        if (isCancel) {
            infoTextView.setText(R.string.live_chat_voice_recoring_cancle_txt);
            infoTextView.setBackgroundResource(R.drawable.live_chat_sound_cancel_txt_bg);
            microPhoneView.setVisibility(GONE);
            soundProgressView.setVisibility(GONE);
            cancelView.setVisibility(VISIBLE);
        } else {
            infoTextView.setText(R.string.live_chat_voice_recoring_txt);
            infoTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
            microPhoneView.setVisibility(VISIBLE);
            soundProgressView.setVisibility(VISIBLE);
            cancelView.setVisibility(GONE);
        }
    }

    public void showError() {
        errorView.setVisibility(VISIBLE);
        infoTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
        infoTextView.setText(R.string.live_chat_voice_recoring_error_txt);
        microPhoneView.setVisibility(GONE);
        soundProgressView.setVisibility(GONE);
        cancelView.setVisibility(GONE);
        // After 500 ms, the error is cleared and the whole layout is hidden. This is skipped if
        // setCancelState, startSoundAnim or showError was called in the meantime.
        final int seq = ++errorSeq;
        // For example, if the counter moves from 4 to 5 here, seq is 5. A setCancelState call
        // before the delay runs moves it to 6, so the callback returns without hiding.
        AppHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (seq != errorSeq) {
                    return;
                }
                errorView.setVisibility(GONE);
                infoTextView.setText(R.string.live_chat_voice_recoring_txt);
                // Hides this whole layout, not only the error icon. A caller has to make it
                // visible again before the next recording.
                setVisibility(GONE);
            }
        }, 500);

    }
}
