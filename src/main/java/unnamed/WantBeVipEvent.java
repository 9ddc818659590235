package unnamed;

/**
 * The viewer tapped "+" in the superstudent list to become one.
 */
public class WantBeVipEvent {
}
