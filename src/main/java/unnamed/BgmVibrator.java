/*
 * Plays a raw sound resource in a loop and runs a repeating vibration pattern, each gated by user
 * settings read once in the constructor. start() creates the MediaPlayer on first use and restarts
 * it from the beginning on later calls. release() cancels the vibration and frees the player, and
 * onError frees a player that fails. Neither the looping sound nor the vibration ends by itself,
 * so release() must be called to stop them.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.cyvaza.android.live.R;

import java.io.IOException;

/**
 * 播放bgm、振动
 */
public class BgmVibrator implements MediaPlayer.OnErrorListener {

    private Context context;
    private MediaPlayer mPlayer;
    private boolean looping = true; //播放完成后继续播放
    private Vibrator vibrator;
    private boolean vibrate;
    private int resId;
    private boolean soundEnabled;

    public BgmVibrator(Context context, boolean vibrate) {
        this(context, R.raw.bgm, vibrate);
    }

    public BgmVibrator(Context context, int resId, boolean vibrate) {
        this.context = context;
        this.resId = resId;
        this.vibrate = vibrate;
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        //震动
        boolean enableVibration = CurrentUser.isVibrationEnabled();
        // A disabled user setting overrides the vibrate argument, but an enabled setting never
        // turns vibration on when the caller passed false.
        if (!enableVibration) {
            this.vibrate = enableVibration;
        }
        //提示音
        soundEnabled = CurrentUser.isVoiceEnabled();
    }

    public void start() {
        //设置了声音提醒
        if (soundEnabled) {
            if (mPlayer == null) {
                try {
                    // create() returns an already prepared player, or null on failure, so a null
                    // result just skips playback.
                    mPlayer = MediaPlayer.create(context, resId);
                    if (mPlayer != null) {
                        mPlayer.setLooping(looping);
                        mPlayer.setOnErrorListener(this);
                        mPlayer.start();
                    }
                } catch (Resources.NotFoundException e) {
                    if (mPlayer != null) {
                        mPlayer.release();
                        mPlayer = null;
                    }
                }
            } else {
                // stop() leaves the player in the stopped state, so prepare() must run before
                // start() can play it again from the beginning.
                mPlayer.stop();
                try {
                    mPlayer.prepare();
                    mPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.log("播放异常：" + e.toString());
                    mPlayer.release();
                    mPlayer = null;
                }
            }
        }
        //震动
        if (vibrate) {
            if (vibrator == null) {
                // release() sets the vibrator to null, so a start() after release() fetches the
                // service again.
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
            long[] pattern = {1000, 1000}; // wait 1 second, vibrate for 1 second, repeating
            // Repeat index 0 loops the pattern from its start until release() calls cancel().
            vibrator.vibrate(pattern, 0);
        }
    }

    public void release() {
        Logger.log("release......");
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        if (mPlayer != null) {
            // Catches IllegalStateException, e.g. when the player is in a state that does not
            // allow these calls.
            try {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                mPlayer.release();
                mPlayer = null;
            } catch (IllegalStateException e) {
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mp.release();
        // The field is cleared only when the failing player is the current one, so the next
        // start() builds a fresh player; returning false tells MediaPlayer the error was not
        // handled.
        if (mp == mPlayer) {
            mPlayer = null;
        }
        return false;
    }
}
