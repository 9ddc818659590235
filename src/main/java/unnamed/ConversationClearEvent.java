package unnamed;

/**
 * A session list closed: posted when the message centre or the group search is left.
 */
public class ConversationClearEvent {
}
