/*
 * Parcelable invitation record holding a group id, the inviting user's id, the invite time and a
 * search flag. The boolean goes into the parcel as a single byte through writeByte, and the
 * reading constructor turns any non-zero byte back into true.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupInvite implements Parcelable {
    public int groupId;
    public long inviteUid;
    public long inviteTime;
    public boolean isSearch;

    /**
     * This class has no no-arg constructor, so every instance starts either from these four values
     * or from a parcel.
     */
    public GroupInvite(int groupId, long inviteUid, long inviteTime, boolean isSearch) {
        this.groupId = groupId;
        this.inviteUid = inviteUid;
        this.inviteTime = inviteTime;
        this.isSearch = isSearch;
    }

    protected GroupInvite(Parcel in) {
        groupId = in.readInt();
        inviteUid = in.readLong();
        inviteTime = in.readLong();
        // Any non-zero byte reads as true, while writeToParcel only ever writes 1 or 0.
        isSearch = in.readByte() != 0;
    }


    public static final Parcelable.Creator<GroupInvite> CREATOR = (new Parcelable.Creator() {
        public GroupInvite parseFrom(Parcel parcel) {
            return new GroupInvite(parcel);
        }

        public GroupInvite[] allocateArray(int size) {
            return new GroupInvite[size];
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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupId);
        dest.writeLong(inviteUid);
        dest.writeLong(inviteTime);
        // true is written as 1 and false as 0, to be read back by the Parcel constructor.
        dest.writeByte((byte) (isSearch ? 1 : 0));
    }
}
