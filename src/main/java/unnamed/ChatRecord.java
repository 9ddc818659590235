/*
 * Parcelable chat record that carries sender and receiver ids, a type, a tag, a star rating, a
 * creation time and the sender's user info between Android components. The Parcel constructor must
 * read the fields in exactly the order writeToParcel writes them. CREATOR routes createFromParcel
 * and newArray to typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRecord implements Parcelable {
    public String single_record_id;
    public long from_uid;
    public int type;
    public long to_uid;
    public String tag;
    public int star;
    public long create_time;

    public UserInfoEntity fromUserInfoEntity;

    /**
     * Fields are read in the same order writeToParcel writes them. A field added or moved on only
     * one side makes every later field read back as the wrong value or type.
     */
    protected ChatRecord(Parcel parcel) {
        single_record_id = parcel.readString();
        from_uid = parcel.readLong();
        type = parcel.readInt();
        to_uid = parcel.readLong();
        tag = parcel.readString();
        star = parcel.readInt();
        create_time = parcel.readLong();
        // The nested user info is read with UserInfoEntity's class loader, matching the
        // writeParcelable call at the end of writeToParcel.
        fromUserInfoEntity = parcel.readParcelable(UserInfoEntity.class.getClassLoader());
    }

    public ChatRecord() {
        super();
    }

    /**
     * Raw Creator whose overrides return Object and delegate to the typed parseFrom and
     * allocateArray helpers. newArray gives a null-filled array of the requested size.
     */
    public static final Parcelable.Creator<ChatRecord> CREATOR = (new Parcelable.Creator() {
        public ChatRecord parseFrom(Parcel parcel) {
            return new ChatRecord(parcel);
        }

        public ChatRecord[] allocateArray(int size) {
            return new ChatRecord[size];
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
        parcel.writeString(single_record_id);
        parcel.writeLong(from_uid);
        parcel.writeInt(type);
        parcel.writeLong(to_uid);
        parcel.writeString(tag);
        parcel.writeInt(star);
        parcel.writeLong(create_time);
        parcel.writeParcelable(fromUserInfoEntity, 0);
    }
}
