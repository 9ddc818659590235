package unnamed;

/**
 * The playback went back to its start: board and chat were cleared.
 */
public class PlaybackResetEvent {
}
