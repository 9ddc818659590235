/*
 * Wraps VideoView's start and pause so that, after the platform call returns, an optional
 * PlayPauseListener hears onPlay or onPause. Only calls through these two overridden methods are
 * reported; stopPlayback, for one, is not.
 */
package com.cyvaza.android.lib.imageselector.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that tells a listener when playback starts or pauses.
 */
public class MVideoView extends VideoView {

    private PlayPauseListener playPauseListener;

    public MVideoView(Context context) {
        super(context);
    }

    public MVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null removes the listener; start and pause then only play or pause.
     */
    public void setPlayPauseListener(PlayPauseListener listener) {
        this.playPauseListener = listener;
    }

    @Override
    public void start() {
        super.start();
        if (playPauseListener != null) {
            playPauseListener.onPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (playPauseListener != null) {
            playPauseListener.onPause();
        }
    }

    public interface PlayPauseListener {
        void onPlay();

        void onPause();
    }
}
