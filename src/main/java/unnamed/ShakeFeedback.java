/*
 * Plays a short sound and a vibration as feedback, each allowed by the current user's settings,
 * which play reads again on every call. The MediaPlayer is created on first use and reused. stop
 * releases the player and the vibrator, and the next play creates whichever one it needs. The
 * sound is skipped while LiveRoomManager reports a live activity, but the vibration still runs.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.cyvaza.android.live.R;

public class ShakeFeedback implements MediaPlayer.OnErrorListener {


    private boolean vibrateEnabled;
    private boolean soundEnabled;
    private int soundResId;
    private MediaPlayer player;
    private Vibrator vibrator;

    public ShakeFeedback() {
        this(R.raw.shake);
    }

    public ShakeFeedback(int sound) {
        soundResId = sound;
        vibrator = (Vibrator) AppHelper.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrateEnabled = CurrentUser.isVibrationEnabled();
        soundEnabled = CurrentUser.isVoiceEnabled();
    }


    /**
     * Reading the settings here lets a change take effect without a new instance.
     */
    public void play() {
        vibrateEnabled = CurrentUser.isVibrationEnabled();
        soundEnabled = CurrentUser.isVoiceEnabled();
        // Any Exception while creating or starting the player is dropped, so vibration still runs.
        try {

            if (!LiveRoomManager.getInstance().isInLiveActivity()) {
                if (soundEnabled) {
                    if (player == null) {
                        player = MediaPlayer.create(AppHelper.getContext(), soundResId);
                        player.setOnErrorListener(this);
                    }
                    player.start();
                }
            }
        } catch (Exception e) {
        }
        if (vibrateEnabled) {
            if (vibrator == null) {
                vibrator = (Vibrator) AppHelper.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            }
            // Vibrator pattern: wait 100 ms, then vibrate 400 ms. Repeat index -1 plays it once.
            long[] pattern = {100, 400};
            vibrator.vibrate(pattern, -1);
        }

    }

    public void stop() {
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
                // release runs even when the player was not playing. An IllegalStateException is
                // dropped, and the field is cleared either way.
                player.release();
            } catch (IllegalStateException e) {
            }
            player = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }

    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Releases the failed player, and clears the field only when it is the current one, so the
        // next play builds a fresh player. Returning false also lets MediaPlayer call any
        // completion listener.
        mp.release();
        if (player == mp) {
            player = null;
        }
        return false;
    }
}
