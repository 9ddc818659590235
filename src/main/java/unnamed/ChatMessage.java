/*
 * Group chat message; translate stays empty until BoardMessageAdapter stores a translation in it.
 */
package unnamed;

/**
 * 消息实体（群聊消息）
 */
public class ChatMessage {

    public String sender;

    public String text;

    public String translate;

}
