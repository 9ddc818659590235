package unnamed;

/**
 * A system message (tags 107, 996) asks the open session list to be read again.
 */
public class ConversationRefreshEvent {
}
