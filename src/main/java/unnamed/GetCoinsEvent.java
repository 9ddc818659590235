package unnamed;

/**
 * The viewer tapped the "get coins" link in a chat line.
 */
public class GetCoinsEvent {
}
