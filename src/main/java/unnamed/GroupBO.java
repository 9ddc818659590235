/*
 * A group with its owner fields, expiry flags and member list, made Parcelable so Android can pass
 * it between components through a Parcel. The Parcel constructor and writeToParcel form a pair:
 * writeToParcel emits the fields in one fixed order and the constructor reads them back in that
 * same order, since a Parcel holds no field names. CREATOR is the entry point Android uses to
 * rebuild instances and arrays. Adding, removing or reordering a field therefore means changing
 * both methods identically, or every value read after that point shifts.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GroupBO implements Parcelable {

    public long uid;
    public String group_id;
    public String group_type;
    public String name;
    public String group_avatar;
    public String introduction;
    public String notification;
    public long create_time;
    public String nickname;
    public String avatar;
    public long expire_time;
    public int is_expired;
    public int need_notify_expired;
    public int group_number_count;
    public int need_notice;
    /**
     * Travels through the Parcel as a typed list, so SuperStudentEntity must itself be Parcelable
     * and expose a CREATOR.
     */
    public List<SuperStudentEntity> group_number_list;  //超级学生类
    public int is_seesion_delete;


    public GroupBO() {
    }

    /**
     * Reads exactly the sequence writeToParcel writes: long, six strings, long, two strings, long,
     * four ints, typed list, int. One mismatch misaligns every later read.
     */
    protected GroupBO(Parcel in) {
        uid = in.readLong();
        group_id = in.readString();
        group_type = in.readString();
        name = in.readString();
        group_avatar = in.readString();
        introduction = in.readString();
        notification = in.readString();
        create_time = in.readLong();
        nickname = in.readString();
        avatar = in.readString();
        expire_time = in.readLong();
        is_expired = in.readInt();
        need_notify_expired = in.readInt();
        group_number_count = in.readInt();
        need_notice = in.readInt();
        // Uses SuperStudentEntity.CREATOR to build each element; a list that was null on the
        // writing side comes back as null rather than empty.
        group_number_list = in.createTypedArrayList(SuperStudentEntity.CREATOR);
        is_seesion_delete = in.readInt();
    }

    /**
     * Android looks up this static field by name to unparcel GroupBO, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<GroupBO> CREATOR = new Creator<GroupBO>() {
        @Override
        public GroupBO createFromParcel(Parcel in) {
            return new GroupBO(in);
        }

        @Override
        public GroupBO[] newArray(int size) {
            return new GroupBO[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the flattened form contains no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return "GroupBO{" +
                "uid=" + uid +
                ", group_id='" + group_id + '\'' +
                ", group_type='" + group_type + '\'' +
                ", name='" + name + '\'' +
                ", group_avatar='" + group_avatar + '\'' +
                ", introduction='" + introduction + '\'' +
                ", notification='" + notification + '\'' +
                ", create_time=" + create_time +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", expire_time=" + expire_time +
                ", is_expired=" + is_expired +
                ", need_notify_expired=" + need_notify_expired +
                ", group_number_count=" + group_number_count +
                ", need_notice=" + need_notice +
                ", group_number_list=" + group_number_list +
                ", is_seesion_delete=" + is_seesion_delete +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(group_id);
        dest.writeString(group_type);
        dest.writeString(name);
        dest.writeString(group_avatar);
        dest.writeString(introduction);
        dest.writeString(notification);
        dest.writeLong(create_time);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeLong(expire_time);
        dest.writeInt(is_expired);
        dest.writeInt(need_notify_expired);
        dest.writeInt(group_number_count);
        dest.writeInt(need_notice);
        // Paired with createTypedArrayList at the matching position in the constructor.
        dest.writeTypedList(group_number_list);
        dest.writeInt(is_seesion_delete);
    }
}
