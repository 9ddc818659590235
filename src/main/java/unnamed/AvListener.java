package unnamed;

/**
 * Told what a segmented video player is doing; positions and durations are in milliseconds on the
 * whole timeline.
 */
public interface AvListener {

    void onBufferingStart();

    void onBufferingEnd();

    void onNetworkBandwidth(int bandwidth);

    void onPrepared(int index, int duration, int width, int height);

    void onCompleted();

    void onError(int what, int extra, String message);

    void onPaused();

    void onStarted(int index);
}
