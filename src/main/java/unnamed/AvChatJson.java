/*
 * Holds one chat message as four strings (type, text, sender ID and nickname), with a toString
 * that quotes each value under the label AVChatJsonBO.
 */
package unnamed;

/**
 * 聊天内容的JSONBO类
 */
public class AvChatJson {
    /**
     * type : 消息类型
     * text : 消息内容
     * sender : 发送者ID
     * nickname : 发送者昵称
     */

    public String type;
    public String text;
    public String sender;
    public String nickname;

    @Override
    public String toString() {
        return "AVChatJsonBO{" +
                "type='" + type + '\'' +
                ", text='" + text + '\'' +
                ", sender='" + sender + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
