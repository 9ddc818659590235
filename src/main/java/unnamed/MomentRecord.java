/*
 * Carries a moment record between Android components as a Parcelable: writeToParcel writes all
 * eleven fields, and CREATOR rebuilds the record through the protected Parcel constructor, which
 * reads them back in the same sequence.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class MomentRecord implements Parcelable {

    public String record_id;
    public long user_id;
    public int record_type;
    public String oUid;
    public long record_rel_uid;
    public String imageurl;
    public String title;
    public int height;
    public String text;
    public int width;
    public int content_type;

    public static final Creator<MomentRecord> CREATOR = new Creator<MomentRecord>() {
        @Override
        public MomentRecord createFromParcel(Parcel in) {
            return new MomentRecord(in);
        }

        @Override
        public MomentRecord[] newArray(int size) {
            return new MomentRecord[size];
        }
    };

    /**
     * Leaves every field at its default, null or zero.
     */
    public MomentRecord() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
         parcel.writeString(this.record_id);
        parcel.writeLong(this.user_id);
        parcel.writeInt(this.record_type);
        parcel.writeString(this.oUid);
        parcel.writeLong(this.record_rel_uid);
        parcel.writeString(this.imageurl);
        parcel.writeString(this.title);
        parcel.writeInt(this.height);
        parcel.writeString(this.text);
        parcel.writeInt(this.width);
        parcel.writeInt(this.content_type);
    }

    /**
     * Reads each value in the order writeToParcel wrote it; a mismatch would shift every later
     * field.
     */
    protected MomentRecord(Parcel in) {

        this.record_id = in.readString();
        this.user_id = in.readLong();
        this.record_type = in.readInt();
        this.oUid = in.readString();
        this.record_rel_uid = in.readLong();
        this.imageurl = in.readString();
        this.title = in.readString();
        this.height = in.readInt();
        this.text = in.readString();
        this.width = in.readInt();
        this.content_type = in.readInt();
    }
}
