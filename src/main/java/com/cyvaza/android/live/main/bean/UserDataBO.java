/*
 * Holds a user's data record of ids, texts, counters and two client-side flags, and serializes it
 * through an Android Parcel. writeToParcel and the protected Parcel constructor walk the same
 * thirty-one fields in the same sequence; Parcel stores values by position only, so inserting,
 * removing or reordering a field on one side without the other shifts every later value.
 * MainPageBO and FindData.LabelListEntity embed it as a nested parcelable, so its layout also
 * governs what they read back.
 */
package com.cyvaza.android.live.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDataBO implements Parcelable {
    public int uid;
    public int user_type;
    public int user_grade;
    public String phone;
    public String nickname;
    public int gender; //1:男 2:女
    public String birthday;
    public String nation;
    public String province;
    public String city;
    public String nationality;
    public String signature;
    public String avatar;
    /**
     * register_time is a long and evaluate_star a double, so each takes its own typed write and
     * read; reading either with readInt would misalign everything after it.
     */
    public long register_time;
    public String introduce;
    public String teaching_direction;
    public int charging_standard;
    public String hot_tag;
    public double evaluate_star;
    public int online_status; //优特使用0在线,1忙碌,2未认证, 普通用户使用0离线，1在线
    public int verify_status;
    public int notice_status;
    public int subscribe_count;
    public int teach_count;
    public int attention_count;
    public int fans_count;
    public int singlelive_unit_price;
    public int multilive_unit_price;
    public String label;

    public boolean isNoticed; // 前端使用，消息通知关闭
    public int readStatus; // 0 未读，1已读

    public UserDataBO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeInt(this.user_type);
        dest.writeInt(this.user_grade);
        dest.writeString(this.phone);
        dest.writeString(this.nickname);
        dest.writeInt(this.gender);
        dest.writeString(this.birthday);
        dest.writeString(this.nation);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.nationality);
        dest.writeString(this.signature);
        dest.writeString(this.avatar);
        dest.writeLong(this.register_time);
        dest.writeString(this.introduce);
        dest.writeString(this.teaching_direction);
        dest.writeInt(this.charging_standard);
        dest.writeString(this.hot_tag);
        dest.writeDouble(this.evaluate_star);
        dest.writeInt(this.online_status);
        dest.writeInt(this.verify_status);
        dest.writeInt(this.notice_status);
        dest.writeInt(this.subscribe_count);
        dest.writeInt(this.teach_count);
        dest.writeInt(this.attention_count);
        dest.writeInt(this.fans_count);
        dest.writeInt(this.singlelive_unit_price);
        dest.writeInt(this.multilive_unit_price);
        dest.writeString(this.label);
        // The flag is stored as a single byte, 1 for true and 0 for false; the reading constructor
        // turns any nonzero byte back into true.
        dest.writeByte(this.isNoticed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.readStatus);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a UserDataBO embedded in
     * another parcel is rebuilt here through CREATOR.
     */
    protected UserDataBO(Parcel in) {
        this.uid = in.readInt();
        this.user_type = in.readInt();
        this.user_grade = in.readInt();
        this.phone = in.readString();
        this.nickname = in.readString();
        this.gender = in.readInt();
        this.birthday = in.readString();
        this.nation = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.nationality = in.readString();
        this.signature = in.readString();
        this.avatar = in.readString();
        this.register_time = in.readLong();
        this.introduce = in.readString();
        this.teaching_direction = in.readString();
        this.charging_standard = in.readInt();
        this.hot_tag = in.readString();
        this.evaluate_star = in.readDouble();
        this.online_status = in.readInt();
        this.verify_status = in.readInt();
        this.notice_status = in.readInt();
        this.subscribe_count = in.readInt();
        this.teach_count = in.readInt();
        this.attention_count = in.readInt();
        this.fans_count = in.readInt();
        this.singlelive_unit_price = in.readInt();
        this.multilive_unit_price = in.readInt();
        this.label = in.readString();
        this.isNoticed = in.readByte() != 0;
        this.readStatus = in.readInt();
    }

    /**
     * Parcel readers such as createTypedArrayList in FindData look up this field to rebuild users
     * and user arrays.
     */
    public static final Parcelable.Creator<UserDataBO> CREATOR = new Parcelable.Creator<UserDataBO>() {
        @Override
        public UserDataBO createFromParcel(Parcel source) {
            return new UserDataBO(source);
        }

        @Override
        public UserDataBO[] newArray(int size) {
            return new UserDataBO[size];
        }
    };
}
