/*
 * Describes one user attending a live room and is carried inside LiveInfo's attending list through
 * the Parcel. Identity rests on uid alone: equals and hashCode both use it, so two instances with
 * the same uid match in lists and hash sets whatever their other fields hold.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 在线学神信息
 */
public class SuperstudentInfo implements Parcelable {
    public String uid;// 用户ID
    public String avatar;//用户头像
    public int user_type;//1 主播 2 课程老师
    public int vip_status;//1 为VIP
    public int had_superstudent_qualify;//1 为学神
    public String nickname;//用户昵称

    public SuperstudentInfo() {
    }

    protected SuperstudentInfo(Parcel in) {
        uid = in.readString();
        avatar = in.readString();
        user_type = in.readInt();
        vip_status = in.readInt();
        had_superstudent_qualify = in.readInt();
        nickname = in.readString();
    }

    /**
     * Builds an instance with only uid set, which is enough to search a list or set by identity.
     */
    public SuperstudentInfo(String uid) {
        this.uid = uid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof SuperstudentInfo) {
            SuperstudentInfo superstudentInfo = (SuperstudentInfo) o;
            // A null uid never equals anything except the same instance, not even another instance
            // whose uid is also null.
            return null != uid && uid.equals(superstudentInfo.uid);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Falls back to the identity hash when uid is null. This stays consistent with equals,
        // since such instances only equal themselves.
        return null == uid ? super.hashCode() : uid.hashCode();
    }

    public static final Creator<SuperstudentInfo> CREATOR = new Creator<SuperstudentInfo>() {
        @Override
        public SuperstudentInfo createFromParcel(Parcel in) {
            return new SuperstudentInfo(in);
        }

        @Override
        public SuperstudentInfo[] newArray(int size) {
            return new SuperstudentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(avatar);
        dest.writeInt(user_type);
        dest.writeInt(vip_status);
        dest.writeInt(had_superstudent_qualify);
        dest.writeString(nickname);
    }

}
