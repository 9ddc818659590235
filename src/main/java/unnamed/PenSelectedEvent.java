package unnamed;

/**
 * The whiteboard pen tool was chosen.
 */
public class PenSelectedEvent {
}
