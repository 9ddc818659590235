// Stand-in for ijkplayer (a native FFmpeg player no registry serves): playback is handed to
// android.media.MediaPlayer (see AndroidMediaPlayer).
// The FFmpeg options and log level have no MediaPlayer counterpart and are not used; MediaPlayer
// never starts by itself after preparing, which is what the "start-on-prepared" 0 option asks.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer extends AndroidMediaPlayer {
    public static final int IJK_LOG_DEBUG = 3;
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    /** The pixel format code "RV32". */
    public static final int SDL_FCC_RV32 = 0x32335652;

    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, long value) {
    }
}
