/*
 * Describes one prize win: item price, id, picture, status, quantity and name, plus the winner's
 * uid, avatar link and the message time. create_time is kept as a String rather than a number.
 * toString prints every field under the label AwardJsonBO.
 */
package unnamed;

/**
 * 中奖信息实体
 */
public class GiftAwardInfo {

    /**
     * gift_price : 单品价格
     * gift_id : 单品ID
     * gift_picture : 单品的图片
     * gift_status : 中奖的状态
     * gift_numbber : 中奖数量
     * gift_name : 中奖的单品名字
     * sender : 中奖人的UID
     * create_time : 消息发出的时间
     * sender_avatar : 中奖人的头像链接
     */

    public int gift_price;
    public String gift_id;
    public String gift_picture;
    public int gift_status;
    public int gift_numbber;
    public String gift_name;
    public String sender;
    public String create_time;
    public String sender_avatar;

    @Override
    public String toString() {
        return "AwardJsonBO{" +
                "gift_price=" + gift_price +
                ", gift_id='" + gift_id + '\'' +
                ", gift_picture='" + gift_picture + '\'' +
                ", gift_status=" + gift_status +
                ", gift_numbber=" + gift_numbber +
                ", gift_name='" + gift_name + '\'' +
                ", sender='" + sender + '\'' +
                ", create_time='" + create_time + '\'' +
                ", sender_avatar='" + sender_avatar + '\'' +
                '}';
    }
}
