/*
 * Holds one posted dynamic with its counts, reward summary strings and an optional ImageMsg, and
 * carries it through an Android Parcel; writeToParcel and the protected constructor must keep the
 * same field order.
 */
package com.cyvaza.android.live.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDynamic implements Parcelable {
    public String dynamic_id;
    public int type; //1:将学 记笔记 2:机构 发布动态
    public int owner_uid; //动态所属用户id
    public String content;
    public long create_time;
    public int comment_count;
    public int praise_count;
    public int live_status;
    public int is_praised;

    /**
     * is_notice, rewardList and reward_count are kept as strings, not numbers, so they go through
     * writeString and may be null.
     */
    public String is_notice; //关注的人是否发布动态，1存在，0不存在
    public String rewardList; //前3个打赏数据 ,以 ； 号隔开
    public String reward_count; //总计打赏数
    public ImageMsg imageMsg;

    @Override
    public String toString() {
        // Appends content to Object's default text, the fully qualified class name, an @ and a hex
        // hash code, so the content follows with no separator, or "null" when content is unset.
        return super.toString() + content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dynamic_id);
        dest.writeInt(this.type);
        dest.writeInt(this.owner_uid);
        dest.writeString(this.content);
        dest.writeLong(this.create_time);
        dest.writeInt(this.comment_count);
        dest.writeInt(this.praise_count);
        dest.writeInt(this.live_status);
        dest.writeInt(this.is_praised);
        dest.writeString(this.is_notice);
        dest.writeString(this.rewardList);
        dest.writeString(this.reward_count);
        // imageMsg is nested with flags 0 and read back with ImageMsg's class loader; null stays
        // null.
        dest.writeParcelable(this.imageMsg, 0);
    }

    public UserDynamic() {
    }

    protected UserDynamic(Parcel in) {
        this.dynamic_id = in.readString();
        this.type = in.readInt();
        this.owner_uid = in.readInt();
        this.content = in.readString();
        this.create_time = in.readLong();
        this.comment_count = in.readInt();
        this.praise_count = in.readInt();
        this.live_status = in.readInt();
        this.is_praised = in.readInt();
        this.is_notice = in.readString();
        this.rewardList = in.readString();
        this.reward_count = in.readString();
        this.imageMsg = in.readParcelable(ImageMsg.class.getClassLoader());
    }

    public static final Creator<UserDynamic> CREATOR = new Creator<UserDynamic>() {
        @Override
        public UserDynamic createFromParcel(Parcel source) {
            return new UserDynamic(source);
        }

        @Override
        public UserDynamic[] newArray(int size) {
            return new UserDynamic[size];
        }
    };
}
