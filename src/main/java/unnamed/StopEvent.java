package unnamed;

/**
 * The live recorder has stopped.
 */
public class StopEvent {
}
