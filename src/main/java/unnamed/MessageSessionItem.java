/*
 * Represents one chat session row for a user or a group, and is Parcelable, Comparable and usable
 * as a hash key. equals and hashCode identify a session by peer when it is set, and by type when
 * both sides lack a peer. compareTo puts newer timestamps first. The fields, including three
 * nested Parcelables, are written and read in one fixed order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MessageSessionItem implements Parcelable, Comparable<MessageSessionItem> {

    /**
     * isGroup and isLowGroup are separate flags, and both are parcelled as bytes.
     */
    public boolean isGroup;
    public boolean isLowGroup;
    public String groupId;

    public int type;

    public String peer;

    public UserInfoEntity userInfoEntity;

    public GroupBO groupBO;

    public GroupInfo lowGroupItemBO;

    public long unreadMessageNum;

    public String content;

    public long timestamp;

    public long from_uid;

    public int operationType;

    public String jsonType;

    /**
     * 当前消息是否选中状态
     */
    public boolean isCheckShare;

    /**
     * 当前的会话是否被删除
     */
    public boolean isDeleted;

    public TextOption chatMessageItemBO;

    public MessageSessionItem() {

    }

    /**
     * Reads in exactly the order writeToParcel writes. Any field added must take the same position
     * on both sides.
     */
    protected MessageSessionItem(Parcel in) {
        isGroup = in.readByte() != 0;
        isLowGroup = in.readByte() != 0;
        groupId = in.readString();
        type = in.readInt();
        peer = in.readString();
        // Each nested object is read with its own class's loader. A null written by
        // writeParcelable reads back as null.
        userInfoEntity = in.readParcelable(UserInfoEntity.class.getClassLoader());
        groupBO = in.readParcelable(GroupBO.class.getClassLoader());
        lowGroupItemBO = in.readParcelable(GroupInfo.class.getClassLoader());
        unreadMessageNum = in.readLong();
        content = in.readString();
        timestamp = in.readLong();
        from_uid = in.readLong();
        operationType = in.readInt();
        jsonType = in.readString();
        isCheckShare = in.readByte() != 0;
        isDeleted = in.readByte() != 0;
        chatMessageItemBO = in.readParcelable(TextOption.class.getClassLoader());
    }

    @Override
    public int hashCode() {

        // A non-empty peer hashes by peer. Without a peer, every type uses type*19, e.g. type 3
        // gives 57.
        if (!TextUtils.isEmpty(peer))
            return peer.hashCode();
        else
            return type * 19;

    }

    @Override
    public boolean equals(Object o) {

        // A session with a peer matches any item with an equal peer. A session without a peer
        // matches only another peerless item of the same type, so two peerless type 2 items are
        // equal, but a peerless item never equals one that has a peer. A null or foreign object
        // returns false.
        if (o instanceof MessageSessionItem) {
            MessageSessionItem item = (MessageSessionItem) o;

            if (!TextUtils.isEmpty(peer))
                return peer.equals(item.peer);
            else if (TextUtils.isEmpty(item.peer))
                return type == item.type;
        }
        return false;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as 1 or 0 bytes to match the != 0 reads in the Parcel constructor.
        dest.writeByte(isGroup ? (byte) 1 : (byte) 0);
        dest.writeByte(isLowGroup ? (byte) 1 : (byte) 0);
        dest.writeString(groupId);
        dest.writeInt(type);
        dest.writeString(peer);
        dest.writeParcelable(userInfoEntity, flags);
        dest.writeParcelable(groupBO, flags);
        dest.writeParcelable(lowGroupItemBO, flags);
        dest.writeLong(unreadMessageNum);
        dest.writeString(content);
        dest.writeLong(timestamp);
        dest.writeLong(from_uid);
        dest.writeInt(operationType);
        dest.writeString(jsonType);
        dest.writeByte(isCheckShare ? (byte) 1 : (byte) 0);
        dest.writeByte(isDeleted ? (byte) 1 : (byte) 0);
        dest.writeParcelable(chatMessageItemBO, flags);
    }

    /**
     * CREATOR rebuilds sessions through the Parcel constructor.
     */
    public static final Creator<MessageSessionItem> CREATOR = new Creator<MessageSessionItem>() {
        @Override
        public MessageSessionItem createFromParcel(Parcel in) {
            return new MessageSessionItem(in);
        }

        @Override
        public MessageSessionItem[] newArray(int size) {
            return new MessageSessionItem[size];
        }
    };

    /**
     * Orders by timestamp, newest first. With this at 100 and the other at 200 it returns 1, so
     * this sorts after. Equal timestamps, or a null other, return 0.
     */
    @Override
    public int compareTo(MessageSessionItem o) {

        if (o != null) {
            if (timestamp < o.timestamp) {
                return 1;
            } else if (timestamp != o.timestamp) {
                return -1;
            }
        }

        return 0;

    }

}
