/*
 * Pairs a TIMMessage with the id of the conversation it belongs to; both fields are final.
 */
package unnamed;

import com.tencent.TIMMessage;

public class MessageEntry {

    public final TIMMessage message;
    public final String conversationId;

    public MessageEntry(TIMMessage message, String conversationId) {
        this.message = message;
        this.conversationId = conversationId;
    }
}
