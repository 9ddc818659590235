/*
 * Coupon record that can pass between Android components inside a Parcel. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them, and Android uses CREATOR to
 * rebuild instances. After a coupon loads, TradeDetailPresenter overwrites the user display fields
 * (nickname, avatar, vip_status, had_superstudent_qualify, user_type) with values from the trade's
 * order description. Those fields therefore show the trade's values on screen.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class Coupon implements Parcelable {
    public String coupon_id;
    public long owner_uid;
    public long to_uid;
    public int duration;
    public long begin_time;
    public long end_time;

    public int src_type;

    public int use_type;

    // 创建优惠券时间
    public long create_time;

    // 是否已经被使用

    public int use_status;

    // 使用优惠券时间
    public long use_time;

    public long use_to_uid;

    public String use_record_id;

    public int user_type;

    public String nickname;

    public String avatar;

    public int vip_status;

    public int had_superstudent_qualify;

    /**
     * Debug text listing every field in declaration order.
     */
    @Override
    public String toString() {
        return "CouponBO{" +
                "coupon_id='" + coupon_id + '\'' +
                ", owner_uid=" + owner_uid +
                ", to_uid=" + to_uid +
                ", duration=" + duration +
                ", begin_time=" + begin_time +
                ", end_time=" + end_time +
                ", src_type=" + src_type +
                ", use_type=" + use_type +
                ", create_time=" + create_time +
                ", use_status=" + use_status +
                ", use_time=" + use_time +
                ", use_to_uid=" + use_to_uid +
                ", use_record_id='" + use_record_id + '\'' +
                ", user_type=" + user_type +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", vip_status=" + vip_status +
                ", had_superstudent_qualify=" + had_superstudent_qualify +
                '}';
    }

    /**
     * Empty constructor; every field stays null or zero until assigned.
     */
    public Coupon() {

    }

    @Override
    public int describeContents() {
        return 0;
    }




    /**
     * Reads fields in the same sequence writeToParcel writes them. Parcel values carry no names,
     * so adding or reordering a field here without the same change there shifts every later value.
     */
    protected Coupon(Parcel in) {
        coupon_id = in.readString();
        owner_uid = in.readLong();
        to_uid = in.readLong();
        duration = in.readInt();
        begin_time = in.readLong();
        end_time = in.readLong();
        src_type = in.readInt();
        use_type = in.readInt();
        create_time = in.readLong();
        use_status = in.readInt();
        use_time = in.readLong();
        use_to_uid = in.readLong();
        use_record_id = in.readString();
        user_type = in.readInt();
        nickname = in.readString();
        avatar = in.readString();
        vip_status = in.readInt();
        had_superstudent_qualify = in.readInt();
    }

    /**
     * Write order is the contract with the Parcel constructor: the String coupon_id first, then
     * the longs, ints and Strings as listed, ending with had_superstudent_qualify.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coupon_id);
        dest.writeLong(owner_uid);
        dest.writeLong(to_uid);
        dest.writeInt(duration);
        dest.writeLong(begin_time);
        dest.writeLong(end_time);
        dest.writeInt(src_type);
        dest.writeInt(use_type);
        dest.writeLong(create_time);
        dest.writeInt(use_status);
        dest.writeLong(use_time);
        dest.writeLong(use_to_uid);
        dest.writeString(use_record_id);
        dest.writeInt(user_type);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(vip_status);
        dest.writeInt(had_superstudent_qualify);
    }

    /**
     * Static factory that Parcelable requires; newArray only allocates an array of nulls.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
