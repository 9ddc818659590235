package unnamed;

/**
 * The count of new fans changed (0 clears the badge).
 */
public class FriendsEvent {
    public final int type;

    public FriendsEvent(int type) {
        this.type = type;
    }
}
