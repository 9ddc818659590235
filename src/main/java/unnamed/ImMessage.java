package unnamed;

public class ImMessage {

    public int msgType;     // 消息类型（0 系统 1 聊天）
    public int msgTextType; //消息内容类型

    public String groupId;  //群ID
    public String senderId; //发送者ID
    public String nickName; //昵称
    public String avatar;   //头像
    public long time;       //时间
    public String text;     //消息内容

    //消息类型
    public static final int MSG_TYPE_SYS = 0; // 系统消息
    public static final int MSG_TYPE_CHAT = 1; // 聊天消息
    public static final int MSG_TYPE_EVENT = 3; // 事件消息
    public static final int MSG_TYPE_LEAKE_COINS = 4; // 余额不足
    public static final int MSG_TYPE_ARREAS_COINS_LIMIT = 5; //欠费达到上限
}
