/*
 * Parcelable value object for another user's entry (uid, type, nickname, avatar, VIP status,
 * creation and read times, read flag, qualification flag), together with the uid of the account
 * that owns it. Fields can be set directly, through the all-field constructor or through setters.
 * writeToParcel and the Parcel constructor move all ten fields in the same fixed order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class SuperStudentEntity implements Parcelable {

    public long uid;
    public int user_type;
    public String nickname;
    public String avatar;
    public int vip_status;
    public long create_time;
    public int is_read;
    public long read_time;
    public int had_superstudent_qualify;
    /**
     * Private, unlike the other fields. It is set only by the full constructor or setOwnerUid, and
     * is still written to the parcel and printed by toString.
     */
    private long ownerUid;

    /**
     * Leaves every number 0 and both strings null until setters or field writes fill them.
     */
    public SuperStudentEntity() {

    }

    /**
     * Takes ownerUid first, though the parcel carries it last.
     */
    public SuperStudentEntity(long ownerUid, long uid, int user_type, String nickname, String avatar,
                              int vip_status, long create_time, int is_read, long read_time, int had_superstudent_qualify) {
        this.ownerUid = ownerUid;
        this.uid = uid;
        this.user_type = user_type;
        this.nickname = nickname;
        this.avatar = avatar;
        this.vip_status = vip_status;
        this.create_time = create_time;
        this.is_read = is_read;
        this.read_time = read_time;
        this.had_superstudent_qualify = had_superstudent_qualify;
    }

    /**
     * Reads must match writeToParcel one for one in order and type. A field added to one side
     * without the other shifts every later read.
     */
    protected SuperStudentEntity(Parcel in) {
        uid = in.readLong();
        user_type = in.readInt();
        nickname = in.readString();
        avatar = in.readString();
        vip_status = in.readInt();
        create_time = in.readLong();
        is_read = in.readInt();
        read_time = in.readLong();
        had_superstudent_qualify = in.readInt();
        ownerUid = in.readLong();
    }

    /**
     * Parcelable requires this static CREATOR field; the framework uses it to rebuild single
     * objects and arrays.
     */
    public static final Creator<SuperStudentEntity> CREATOR = new Creator<SuperStudentEntity>() {
        @Override
        public SuperStudentEntity createFromParcel(Parcel in) {
            return new SuperStudentEntity(in);
        }

        @Override
        public SuperStudentEntity[] newArray(int size) {
            return new SuperStudentEntity[size];
        }
    };

    public long getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(long ownerUid) {
        this.ownerUid = ownerUid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getVip_status() {
        return vip_status;
    }

    public void setVip_status(int vip_status) {
        this.vip_status = vip_status;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public long getRead_time() {
        return read_time;
    }

    public void setRead_time(long read_time) {
        this.read_time = read_time;
    }

    public int getHad_superstudent_qualify() {
        return had_superstudent_qualify;
    }

    public void setHad_superstudent_qualify(int had_superstudent_qualify) {
        this.had_superstudent_qualify = had_superstudent_qualify;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract the Parcel constructor reads back; ownerUid goes last.
        dest.writeLong(uid);
        dest.writeInt(user_type);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(vip_status);
        dest.writeLong(create_time);
        dest.writeInt(is_read);
        dest.writeLong(read_time);
        dest.writeInt(had_superstudent_qualify);
        dest.writeLong(ownerUid);
    }

    @Override
    public String toString() {
        // Lists ownerUid first and quotes both strings.
        return "SuperStudentEntity{" +
                "ownerUid=" + ownerUid +
                ", uid=" + uid +
                ", user_type=" + user_type +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", vip_status=" + vip_status +
                ", create_time=" + create_time +
                ", is_read=" + is_read +
                ", read_time=" + read_time +
                ", had_superstudent_qualify=" + had_superstudent_qualify +
                '}';
    }
}
