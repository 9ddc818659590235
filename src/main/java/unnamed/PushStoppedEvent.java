package unnamed;

/**
 * The live stream push has stopped.
 */
public class PushStoppedEvent {
}
