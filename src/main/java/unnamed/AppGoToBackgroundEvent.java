package unnamed;

/**
 * Posted on the bus when the last started activity of the app stops.
 */
public class AppGoToBackgroundEvent {
}
