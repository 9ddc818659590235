package unnamed;

/**
 * Posted on the bus when the first activity of the app starts again after all were stopped.
 */
public class AppGoToForegroundEvent {
}
