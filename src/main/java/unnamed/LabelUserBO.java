/*
 * Holds a user shown under a label and parcels it field by field. The parcel order differs from
 * the declaration order: isNoticed and label come right after user_type, and the int fields
 * follow.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 标签用户
 */

public class LabelUserBO implements Parcelable {
    public long uid;
    public String nickname;
    public String avatar;
    //用户类型：1普通用户，2名人，3老师，4教授，5助教，6企业用户,7机器人
    public int user_type;

    //该用户的等级：1平民，2富豪，3钻石，4黄金
    public int user_grade;
    //是否为VIP用户（是否付费），1是vip，0不是vip，3：体验者 4：特权用户
    public int vip_status;

    //该用户是否有超级学员资格，0没有，1有。
    public int had_superstudent_qualify;
    //识别这个用户是否被关注，1已关注，0未关注
    public boolean isNoticed;

    public String label;

    /**
     * Must follow writeToParcel's order, not the order of the fields above. Reading user_grade
     * before label would misread both.
     */
    protected LabelUserBO(Parcel in) {
        uid = in.readLong();
        nickname = in.readString();
        avatar = in.readString();
        user_type = in.readInt();
        // isNoticed is stored as one byte, and any nonzero value means true.
        isNoticed = in.readByte() != 0;
        label = in.readString();
        user_grade = in.readInt();
        vip_status = in.readInt();
        had_superstudent_qualify = in.readInt();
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
        dest.writeInt(user_type);
        // Written as 1 or 0 between user_type and label, matching the read.
        dest.writeByte((byte) (isNoticed ? 1 : 0));
        dest.writeString(label);
        dest.writeInt(user_grade);
        dest.writeInt(vip_status);
        dest.writeInt(had_superstudent_qualify);
    }

    /**
     * CREATOR is used by UserLabel through createTypedArrayList to rebuild each user.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<LabelUserBO> CREATOR = new Parcelable.Creator<LabelUserBO>() {
        @Override
        public LabelUserBO createFromParcel(Parcel in) {
            return new LabelUserBO(in);
        }

        @Override
        public LabelUserBO[] newArray(int size) {
            return new LabelUserBO[size];
        }
    };

    /**
     * Lets callers fill fields directly without a Parcel.
     */
    public LabelUserBO(){}
}
