// Stand-in for the NodeMedia player's older static API, which no registry serves: it drives one
// NodePlayer stand-in (see there for the playback and the event codes) on a SurfaceView.
package cn.nodemedia;

import android.content.Context;
import android.view.SurfaceView;

public class LivePlayer {
    /** Made by init; stopPlay may come without it. */
    private static NodePlayer player;
    private static LivePlayerDelegate delegate;

    public interface LivePlayerDelegate {
        void onEventCallback(int event, String msg);
    }

    public static void init(Context context) {
        player = new NodePlayer(context);
        player.setDelegate(new NodePlayerDelegate() {
            @Override
            public void onEventCallback(NodePlayer player, int event, String msg) {
                if (delegate != null) {
                    delegate.onEventCallback(event, msg);
                }
            }
        });
    }

    public static void setDelegate(LivePlayerDelegate playerDelegate) {
        delegate = playerDelegate;
    }

    public static void setUIVIew(SurfaceView view) {
        player.setSurfaceHolder(view.getHolder());
    }

    public static void setBufferTime(int ms) {
    }

    public static void setMaxBufferTime(int ms) {
    }

    public static void startPlay(String url) {
        player.startPlay(url);
    }

    public static void stopPlay() {
        if (player != null) {
            player.stopPlay();
        }
    }
}
