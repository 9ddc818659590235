/*
 * Holds a compact user record for member lists and parcels it field by field. The uid comes first,
 * then three strings, four ints, and isNoticed as one byte.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户列表，数据比较少，就直接抽取了对应字段在里面
 */

public class GroupUserBO implements Parcelable {
    public long uid;
    public String nickname;
    public String avatar;
    public String label;
    // 该用户的等级：1平民，2富豪，3钻石，4黄金
    public int user_grade;
    //用户类型：1普通用户，2名人，3老师，4教授，5助教，6企业用户,7机器人
    public int user_type;

    // 是否为VIP用户（是否付费），
    public int vip_status;

    // 是否有超级学员资格，0没有
    public int had_superstudent_qualify;
    //是否关注该用户，1是，0否
    public boolean isNoticed;


    /**
     * Mirrors writeToParcel exactly. Reordering either side misreads every later field.
     */
    protected GroupUserBO(Parcel in) {
        uid = in.readLong();
        nickname = in.readString();
        avatar = in.readString();
        label = in.readString();
        user_grade = in.readInt();
        user_type = in.readInt();
        vip_status = in.readInt();
        had_superstudent_qualify = in.readInt();
        // Any nonzero byte reads back as true.
        isNoticed = in.readByte() != 0;
    }

    /**
     * Lets callers fill the public fields directly without a Parcel.
     */
    public GroupUserBO() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(label);
        dest.writeInt(user_grade);
        dest.writeInt(user_type);
        dest.writeInt(vip_status);
        dest.writeInt(had_superstudent_qualify);
        // The boolean is written last as 1 or 0, matching the final read in the Parcel
        // constructor.
        dest.writeByte((byte) (isNoticed ? 1 : 0));
    }

    /**
     * Android uses CREATOR to rebuild instances, and it calls the Parcel constructor.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<GroupUserBO> CREATOR = new Parcelable.Creator<GroupUserBO>() {
        @Override
    public GroupUserBO createFromParcel(Parcel in) {
        return new GroupUserBO(in);
    }

    @Override
    public GroupUserBO[] newArray(int size) {
        return new GroupUserBO[size];
    }
};
}
