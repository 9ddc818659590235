/*
 * Carries a lighter favorite record (ids, type, content, creation time and a nested MomentRecord)
 * as a Parcelable. The field order in writeToParcel matches the order in which the Parcel
 * constructor reads.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class FavoritesRecord implements Parcelable {

    public int id;
    public int record_type;
    public String record_id;
    public int content_type;
    public String content;
    public long create_time;
    public MomentRecord favoritesItemBO;

    public FavoritesRecord() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.record_type);
        dest.writeString(this.record_id);
        dest.writeInt(this.content_type);
        dest.writeString(this.content);
        dest.writeLong(this.create_time);
        // The nested record is written with its class name, and a null value comes back as null.
        dest.writeParcelable(this.favoritesItemBO, flags);
    }

    protected FavoritesRecord(Parcel in) {
        this.id = in.readInt();
        this.record_type = in.readInt();
        this.record_id = in.readString();
        this.content_type = in.readInt();
        this.content = in.readString();
        this.create_time = in.readLong();
        // Uses MomentRecord's class loader so that the nested object can be recreated.
        this.favoritesItemBO = in.readParcelable(MomentRecord.class.getClassLoader());
    }

    public static final Parcelable.Creator<FavoritesRecord> CREATOR = new Parcelable.Creator<FavoritesRecord>() {
        @Override
        public FavoritesRecord createFromParcel(Parcel source) {
            return new FavoritesRecord(source);
        }

        @Override
        public FavoritesRecord[] newArray(int size) {
            return new FavoritesRecord[size];
        }
    };
}
