/*
 * Holds the course and live-room details that the course-info request is parsed into, as public
 * fields. It implements Parcelable so an instance can be written into a Parcel and rebuilt from
 * it. writeToParcel and the Parcel constructor are a matched pair: both handle the same fields
 * with the same types in the same order. That order is not the declaration order, because
 * is_delete and unpay_price come last. A field added to the class must be written and read at the
 * same position in both, or it is lost when the object crosses a Parcel.
 */
package com.cyvaza.android.live.multilive.model;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class LiveInfoBO implements Parcelable {

    /**
     * course_id : 2
     * live_room_id : 2
     * inner_room_id : 2
     * im_room_id : 2
     * teacher_uid : 3
     * nickname : 你好
     * avatar : avatar
     * course_time : 2:00
     * course_title : course_title
     * course_theme : course_theme
     * course_duration : 30
     * course_picture : course_picture
     * course_charge : 1
     * course_content : course_content
     * course_unit_price : 3
     * course_ext : course_ext
     * live_status : 1
     * create_time : 6738
     * live_url : live_url
     * playback_url : playback_url
     * subscribe_number : 0
     * watch_number : 0
     * is_delete : 1
     * unpay_price : 0
     * subscribe_status : 0//0:未预约;1:已预约
     * pay_status : 0//0:未支付;1:已支付
     * remain_free_time : 300//剩余免费时间
     * remain_buy_time : 300//剩余购买时间
     */

    public String course_id;
    public String live_room_id;
    public String inner_room_id;
    public String im_room_id;
    public long teacher_uid;
    public String nickname;
    public String avatar;
    public String course_time;
    public String course_title;
    public String course_category;
    public String course_theme;
    public long course_duration;
    public String course_picture;
    public int course_charge;
    public String course_content;
    public int course_unit_price;
    public String course_ext;
    public int live_status;
    public long create_time;
    public String live_url;
    public String playback_url;
    public long subscribe_number;
    public long watch_number;
    public int is_delete;
    public long unpay_price;
    /**
     * 0:未预约;1:已预约
     */
    public int subscribe_status;
    public int pay_status;
    /**
     * 视频总的时长
     */
    public long duration;
    /**
     * 直播的开始时间
     */
    public long begin_time;
    /**
     * 直播的结束时间
     */
    public long end_time;
    /**
     * 剩余免费时间
     */
    public long remain_free_time;
    /**
     * 剩余购买时间
     */
    public long remain_buy_time;

    /**
     * The Parcel constructor below would otherwise be the only constructor, so this no-arg one
     * keeps plain construction available.
     */
    public LiveInfoBO() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go through writeString, which accepts null and reads back as null. The numeric
        // fields are written with writeLong or writeInt according to their declared type, and the
        // reader must use the same call for each one.
        dest.writeString(this.course_id);
        dest.writeString(this.live_room_id);
        dest.writeString(this.inner_room_id);
        dest.writeString(this.im_room_id);
        dest.writeLong(this.teacher_uid);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.course_time);
        dest.writeString(this.course_title);
        dest.writeString(this.course_category);
        dest.writeString(this.course_theme);
        dest.writeLong(this.course_duration);
        dest.writeString(this.course_picture);
        dest.writeInt(this.course_charge);
        dest.writeString(this.course_content);
        dest.writeInt(this.course_unit_price);
        dest.writeString(this.course_ext);
        dest.writeInt(this.live_status);
        dest.writeLong(this.create_time);
        dest.writeString(this.live_url);
        dest.writeString(this.playback_url);
        dest.writeLong(this.subscribe_number);
        dest.writeLong(this.watch_number);
        dest.writeInt(this.subscribe_status);
        dest.writeInt(this.pay_status);
        dest.writeLong(this.duration);
        dest.writeLong(this.begin_time);
        dest.writeLong(this.end_time);
        dest.writeLong(this.remain_free_time);
        dest.writeLong(this.remain_buy_time);
        // These two are written after remain_buy_time, out of declaration order, and the
        // constructor reads them at the same late position.
        dest.writeInt(this.is_delete);
        dest.writeLong(this.unpay_price);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Swapping two reads, or
     * using readInt where writeLong was used, would shift every later value and fill the object
     * with wrong data.
     */
    protected LiveInfoBO(Parcel in) {
        this.course_id = in.readString();
        this.live_room_id = in.readString();
        this.inner_room_id = in.readString();
        this.im_room_id = in.readString();
        this.teacher_uid = in.readLong();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.course_time = in.readString();
        this.course_title = in.readString();
        this.course_category = in.readString();
        this.course_theme = in.readString();
        this.course_duration = in.readLong();
        this.course_picture = in.readString();
        this.course_charge = in.readInt();
        this.course_content = in.readString();
        this.course_unit_price = in.readInt();
        this.course_ext = in.readString();
        this.live_status = in.readInt();
        this.create_time = in.readLong();
        this.live_url = in.readString();
        this.playback_url = in.readString();
        this.subscribe_number = in.readLong();
        this.watch_number = in.readLong();
        this.subscribe_status = in.readInt();
        this.pay_status = in.readInt();
        this.duration = in.readLong();
        this.begin_time = in.readLong();
        this.end_time = in.readLong();
        this.remain_free_time = in.readLong();
        this.remain_buy_time = in.readLong();
        this.is_delete = in.readInt();
        this.unpay_price = in.readLong();
    }

    /**
     * Android calls createFromParcel to rebuild an instance through the protected constructor, and
     * newArray to make typed arrays of this class.
     */
    public static final Creator<LiveInfoBO> CREATOR = new Creator<LiveInfoBO>() {
        @Override
        public LiveInfoBO createFromParcel(Parcel source) {
            return new LiveInfoBO(source);
        }

        @Override
        public LiveInfoBO[] newArray(int size) {
            return new LiveInfoBO[size];
        }
    };
}
