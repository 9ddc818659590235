/*
 * A press-and-hold TextView that records audio into an AAC file in the audio cache directory while
 * pressed, and reports progress to a SoundRecordListener. A valid down event starts a new
 * SoundRecorder and posts a timeout. Moving more than cancelDistance above the view flags a
 * cancel. Up or cancel removes the timeout, stops recording, and reports too short, cancelled or
 * finished with the path and whole seconds. If the timeout fires first, it stops recording and
 * reports the end at the maximum length, and the next release only clears timeoutFired.
 */
package com.cyvaza.android.live.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import unnamed.AppHelper;
import unnamed.CacheManager;
import unnamed.Logger;
import unnamed.SoundRecorder;

public class MessageVoiceView extends TextView {

    private boolean recording = false;
    private boolean cancelled = false;
    /**
     * This is in pixels, because it is compared with MotionEvent.getY.
     */
    private int cancelDistance = 120;
    private long pressStartTime = 0;
    private int minDuration = 1000;
    /**
     * 1000 * 60 gives 60000 ms, so a timed-out recording is reported as 60 seconds.
     */
    private int maxDuration = minDuration * 60;
    private long lastPressTime = 0L;
    private long lastReleaseTime = 0L;
    private int minInterval = 1000;
    private boolean validPress = true;
    private SoundRecorder recorder;
    private int sampleRate = 16000;
    private String recordDir = CacheManager.getAudioCacheDir().getAbsolutePath();
    private String currentFile;

    private Runnable stopRecordTask;
    private SoundRecordListener listener;
    private boolean timeoutFired = false;

    public MessageVoiceView(Context context) {
        this(context, null);
    }

    public MessageVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageVoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchListener();
    }

    private void initTouchListener() {
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Logger.log(" ** ACTION_DOWN **");
                        // The interval is the previous press's own length, from its recorded press
                        // time to the last release. For a press at 10000 and release at 10400 it
                        // is 400, below 1000, so the press is rejected and lastPressTime stays
                        // put. A release at 12000 would then give 2000 and allow the next press.
                        if (MessageVoiceView.this.lastPressTime != 0) {
                            long interval = MessageVoiceView.this.lastReleaseTime
                                    - MessageVoiceView.this.lastPressTime;
                            if (interval < minInterval) {
                                validPress = false;
                                // A rejected press starts nothing, and its later release only
                                // records the release time.
                                break;
                            } else {
                                validPress = true;
                                MessageVoiceView.this.lastPressTime = System
                                        .currentTimeMillis();
                            }
                        } else {
                            validPress = true;
                            MessageVoiceView.this.lastPressTime = System
                                    .currentTimeMillis();
                        }
                        pressStartTime = Calendar.getInstance()
                                .getTimeInMillis();
                        float startYValue = event.getY();
                        cancelled = false;

                        // Start and prepared callbacks fire only when the flag is clear;
                        // setSoundRecording can change that flag from outside.
                        if (!recording) {
                            recording = true;
                            if (listener != null) {
                                listener.onRecordStart();
                                listener.onRecordPrepared();
                            }
                        }

                        // A new recording starts on every valid down, even when the flag was
                        // already set.
                        startRecording();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        Logger.log(" ** ACTION_MOVE **");
                        // getY is relative to the view's top, so negative values lie above it. A y
                        // of -150 sets cancelled, while -100 does not, and every move reports the
                        // current choice through onCancelChanged.
                        float moveY = event.getY() - 0.0f;
                        if (Math.abs(moveY) > cancelDistance && moveY < 0) {
                            cancelled = true;
                            if (listener != null) {
                                listener.onCancelChanged(true);
                            }
                        } else {
                            cancelled = false;
                            if (listener != null) {
                                listener.onCancelChanged(false);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        Logger.log(" ** ACTION_UP || ACTION_CANCEL **");
                        // The release time is stored even for rejected presses, and the next
                        // down's check uses it.
                        lastReleaseTime = System.currentTimeMillis();
                        if (validPress) {
                            // 停止录制定时器任务
                            AppHelper.removeCallbacks(stopRecordTask);

                            // The timeout has already stopped the recording and reported it, so
                            // this release only resets the flag.
                            if (timeoutFired) {
                                timeoutFired = false;
                                break;
                            }

                            stopRecording();

                            recording = false;
                            // The length is measured from pressStartTime. For example, 2500 ms
                            // passes 2 to notifyRecordEnd through integer division, while 800 ms
                            // counts as too short.
                            long lastPressDuration = Calendar.getInstance()
                                    .getTimeInMillis()
                                    - pressStartTime;
                            pressStartTime = 0;

                            // A too-short press reports only onRecordTooShort, even when it was
                            // cancelled, and gets no finish callback.
                            if (lastPressDuration < minDuration) {
                                if (listener != null) {
                                    listener.onRecordTooShort();
                                }
                                break;
                            }

                            notifyRecordEnd(lastPressDuration / 1000);
                        }
                        break;
                }

                return true;
            }
        });
    }

    private void startRecording() {
        currentFile = null;

        // The name has one-second resolution, so two recordings started within the same second
        // share a path.
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(System.currentTimeMillis());
        currentFile = recordDir + "/live_" + fileName + ".aac";

        // Each start builds a fresh recorder, replacing the reference to the previous one.
        recorder = new SoundRecorder(currentFile);
        recorder.setSampleRate(sampleRate);
        recorder.start();

        // 设置录制定时器
        scheduleTimeout();
    }

    private void stopRecording() {
        if (recorder != null) {
            recorder.stop();
        }
    }

    /**
     * Tells the listener that a recording ended after the given seconds. After a cancel, listeners
     * get onRecordCancel and then a finish with a null path and a duration of -1.
     */
    private void notifyRecordEnd(long seconds) {
        if (listener != null) {
            if (!cancelled) {
                listener.onRecordFinish(currentFile, seconds);
            } else {
                listener.onRecordCancel();
                listener.onRecordFinish(null, -1);
            }
        }
    }

    private void scheduleTimeout() {
        // A new task is built on each start and kept so the release can remove it.
        stopRecordTask = new Runnable() {
            @Override
            public void run() {
                Logger.log(" **** run() **** ");
                timeoutFired = true;
                stopRecording();
                recording = false;
                // The end is reported with the cancelled flag as it stands, so a cancel that is
                // still flagged gives the cancel callbacks.
                notifyRecordEnd(maxDuration / 1000);
            }
        };
        // The timeout is posted with a delay of maxDuration milliseconds.
        AppHelper.postDelayed(stopRecordTask, maxDuration);
    }

    public boolean isRecording() {
        return recording;
    }

    public SoundRecordListener getOnSoundRecordListener() {
        return listener;
    }

    public void setOnSoundRecordListener(SoundRecordListener listener) {
        this.listener = listener;
    }

    /**
     * Changing this flag decides whether the next down fires onRecordStart and onRecordPrepared.
     */
    public void setSoundRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * On a valid down, onRecordStart and then onRecordPrepared arrive, and onCancelChanged follows
     * on each move. The release then brings onRecordTooShort, onRecordFinish, or onRecordCancel
     * followed by a null finish.
     */
    public interface SoundRecordListener {

        void onRecordStart();

        void onRecordFinish(String path, long duration);

        void onCancelChanged(boolean willCancel);

        void onRecordPrepared();


        void onRecordCancel();

        void onRecordTooShort();
    }
}
