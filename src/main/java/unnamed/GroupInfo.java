/*
 * Parcelable group record that carries ownership, ids, naming, text, dismissal state and
 * membership state between Android components. State flags such as is_dismissed and is_joined are
 * stored as ints, not booleans. The Parcel constructor and writeToParcel share one field order
 * that differs from the declaration order, and that shared order is the one that must be kept.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupInfo implements Parcelable {
    public int group_id;
    public long owner_uid;
    public String tim_group_id;
    public String group_type;
    public String group_name;
    public String group_avatar;
    public String introduction;
    public String notification;
    public String label_id;
    public int is_dismissed;
    public long dismiss_time;
    public long create_time;
    public int member_count;
    public long join_time;
    public int is_joined;
    public int is_removed;
    public int is_seesion_delete;
    public int need_notice;
    protected GroupInfo(Parcel parcel) {
        group_id = parcel.readInt();
        owner_uid = parcel.readLong();
        tim_group_id = parcel.readString();
        group_type = parcel.readString();
        group_name = parcel.readString();
        group_avatar = parcel.readString();
        introduction = parcel.readString();
        notification = parcel.readString();
        label_id = parcel.readString();
        is_dismissed = parcel.readInt();
        dismiss_time = parcel.readLong();
        create_time = parcel.readLong();
        member_count = parcel.readInt();
        join_time = parcel.readLong();
        is_joined = parcel.readInt();
        // need_notice is read before is_removed and is_seesion_delete, unlike the declaration
        // order. This matches writeToParcel, and changing only one side would swap those three
        // values on the receiving end.
        need_notice = parcel.readInt();
        is_removed = parcel.readInt();
        is_seesion_delete = parcel.readInt();
    }

    /**
     * Leaves every field at its Java default: zero for numbers and null for strings.
     */
    public GroupInfo() {
        super();
    }
    /**
     * Creator delegating to typed helpers. newArray returns a null-filled array of the given size.
     */
    public static final Parcelable.Creator<GroupInfo> CREATOR = (new Parcelable.Creator() {
        public GroupInfo parseFrom(Parcel parcel) {
            return new GroupInfo(parcel);
        }

        public GroupInfo[] allocateArray(int size) {
            return new GroupInfo[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return this.parseFrom(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return this.allocateArray(size);
        }
    });

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(group_id);
        parcel.writeLong(owner_uid);
        parcel.writeString(tim_group_id);
        parcel.writeString(group_type);
        parcel.writeString(group_name);
        parcel.writeString(group_avatar);
        parcel.writeString(introduction);
        parcel.writeString(notification);
        parcel.writeString(label_id);
        parcel.writeInt(is_dismissed);
        parcel.writeLong(dismiss_time);
        parcel.writeLong(create_time);
        parcel.writeInt(member_count);
        parcel.writeLong(join_time);
        parcel.writeInt(is_joined);
        // Written in the same order the Parcel constructor reads them: need_notice comes before
        // is_removed and is_seesion_delete.
        parcel.writeInt(need_notice);
        parcel.writeInt(is_removed);
        parcel.writeInt(is_seesion_delete);
    }
}
