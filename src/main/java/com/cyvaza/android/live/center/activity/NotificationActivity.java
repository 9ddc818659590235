/*
 * Shows three switches for message alerts (receive, voice, vibration) and keeps them in sync
 * through a presenter. onCreate binds the views, attaches the presenter and asks it to load the
 * settings; the presenter then sets each switch through the set*Alert methods. The is*Alert
 * getters let the presenter read the current switch states. Settings are saved in onStop rather
 * than on each toggle, so every change made while the screen is visible is stored once it leaves
 * the foreground.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Context;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.SwitchButtonItem;

import unnamed.MessageSettingsView;
import unnamed.MessageSettingsPresenter;

public class NotificationActivity extends CoreActivity implements MessageSettingsView {
    @BindView(R.id.notification_receive)
    SwitchButtonItem mReceive;
    @BindView(R.id.notification_voice)
    SwitchButtonItem mVoice;
    @BindView(R.id.notification_vibration)
    SwitchButtonItem mVibration;
    private MessageSettingsPresenter presenter;

    private void initPresenter() {
        presenter = new MessageSettingsPresenter();
        presenter.attachView(this);
    }

    private void loadSettings() {
        presenter.loadSettings();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_notification);
        ButterKnife.bind(this);
        initPresenter();
        loadSettings();
    }

    @Override
    public void setPushAlert(boolean check) {
        // The method names do not match the fields: the push alert maps to the receive switch.
        mReceive.setCheacked(check);
    }

    @Override
    public void setVoiceAlert(boolean check) {
        mVoice.setCheacked(check);
    }

    @Override
    public void setShakeAlert(boolean check) {
        // The shake alert maps to the vibration switch.
        mVibration.setCheacked(check);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean isPushAlert() {
        return mReceive.isChecked();
    }

    @Override
    public boolean isVoiceAlert() {
        return mVoice.isChecked();
    }

    @Override
    public boolean isVibrationAlert() {
        return mVibration.isChecked();
    }

    @Override
    protected void onStop() {
        // The save runs before super.onStop, while the switches still hold the user's last
        // choices. presenter is used without a null check here, so onCreate must have reached
        // initPresenter.
        presenter.saveSettings();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
