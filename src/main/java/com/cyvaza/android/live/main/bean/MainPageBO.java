/*
 * Holds one entry of a message page with its type codes, counters, notice flags, the related
 * user's data and an optional image message. writeToParcel flattens every field into a Parcel and
 * the protected constructor, reached through CREATOR, reads them back in the identical order, so
 * both sequences must change together when a field is added, removed or moved; Parcel keeps no
 * field names, only positions.
 */
package com.cyvaza.android.live.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MainPageBO implements Parcelable {
    public int uid;
    public String record_id;
    public int data_type; //0:系统消息,1:私信,2:评论通知,3:点赞通知,4:奖赏通知
    public int action_type;// 1:评论,2:我说,3:关注,4:取消关注,5:点赞
    public int rel_uid;//关联id
    public String rel_nickname;//关联姓名
    public String content;//内容
    public Integer content_owner_uid;//内容所属的用户
    public long create_time;
    public long read_time;
    public int is_praised;
    public int live_status;
    public int comment_count;
    public int praise_count;
    //是否需要显示 通知标识，0不显示，1显示
    public int is_notice;
    //最近未读消息数量，大于0显示，=0不显示
    public int unread_count;

    public int online_status;
    public UserDataBO userData;
    public ImageMsg imageMsg;

    @Override
    public String toString() {
        // Null fields print as "null"; for example rel_nickname "Ann", content "hi" and record_id
        // "7" give [ rel_nickname = Ann, content = hi, record_id = 7 ].
        return "[ " +
                "rel_nickname = " + rel_nickname +
                ", content = " + content +
                ", record_id = " + record_id +
                " ]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeString(this.record_id);
        dest.writeInt(this.data_type);
        dest.writeInt(this.action_type);
        dest.writeInt(this.rel_uid);
        dest.writeString(this.rel_nickname);
        dest.writeString(this.content);
        // content_owner_uid is a boxed Integer, so writeValue is used because it tags the type and
        // can carry null, which a plain writeInt cannot.
        dest.writeValue(this.content_owner_uid);
        dest.writeLong(this.create_time);
        dest.writeLong(this.read_time);
        dest.writeInt(this.is_praised);
        dest.writeInt(this.live_status);
        dest.writeInt(this.comment_count);
        dest.writeInt(this.praise_count);
        dest.writeInt(this.is_notice);
        dest.writeInt(this.unread_count);
        dest.writeInt(this.online_status);
        // Nested objects are written with their class name, so a null userData or imageMsg reads
        // back as null.
        dest.writeParcelable(this.userData, 0);
        dest.writeParcelable(this.imageMsg, 0);
    }

    public MainPageBO() {
    }

    protected MainPageBO(Parcel in) {
        this.uid = in.readInt();
        this.record_id = in.readString();
        this.data_type = in.readInt();
        this.action_type = in.readInt();
        this.rel_uid = in.readInt();
        this.rel_nickname = in.readString();
        this.content = in.readString();
        // readValue needs a class loader to resolve the tagged value; the cast restores the
        // Integer or null.
        this.content_owner_uid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.create_time = in.readLong();
        this.read_time = in.readLong();
        this.is_praised = in.readInt();
        this.live_status = in.readInt();
        this.comment_count = in.readInt();
        this.praise_count = in.readInt();
        this.is_notice = in.readInt();
        this.unread_count = in.readInt();
        this.online_status = in.readInt();
        this.userData = in.readParcelable(UserDataBO.class.getClassLoader());
        this.imageMsg = in.readParcelable(ImageMsg.class.getClassLoader());
    }

    public static final Creator<MainPageBO> CREATOR = new Creator<MainPageBO>() {
        @Override
        public MainPageBO createFromParcel(Parcel source) {
            return new MainPageBO(source);
        }

        @Override
        public MainPageBO[] newArray(int size) {
            return new MainPageBO[size];
        }
    };
}
