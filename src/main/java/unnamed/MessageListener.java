package unnamed;

/**
 * Receives the whiteboard messages that a WhiteBoardChannel reads, with the id of their sender.
 */
public interface MessageListener {

    void onMessage(WhiteBoardMessage msg, String senderId);
}
