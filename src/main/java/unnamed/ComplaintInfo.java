/*
 * Holds a type, a target id, an owner uid and text content, and carries them between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must stay in step, since
 * fields are read back purely by position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ComplaintInfo implements Parcelable {

    public int type;
    public String targetId;
    public long ownerUid;
    public String content;

    public ComplaintInfo(int type, String targetId, long ownerUid, String content) {
        this.type = type;
        this.targetId = targetId;
        this.ownerUid = ownerUid;
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ComplaintInfoBO{" +
                "type=" + type +
                ", targetId='" + targetId + '\'' +
                ", ownerUid=" + ownerUid +
                ", content='" + content + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is type, targetId, ownerUid, content; the Parcel constructor reads in
        // exactly this order, and changing one side alone scrambles the fields.
        dest.writeInt(this.type);
        dest.writeString(this.targetId);
        dest.writeLong(this.ownerUid);
        dest.writeString(this.content);
    }

    protected ComplaintInfo(Parcel in) {
        this.type = in.readInt();
        this.targetId = in.readString();
        this.ownerUid = in.readLong();
        this.content = in.readString();
    }

    /**
     * Android looks up this CREATOR field to rebuild instances from a Parcel, as when
     * ReportPresenter reads its intent extra.
     */
    public static final Creator<ComplaintInfo> CREATOR = new Creator<ComplaintInfo>() {
        @Override
        public ComplaintInfo createFromParcel(Parcel source) {
            return new ComplaintInfo(source);
        }

        @Override
        public ComplaintInfo[] newArray(int size) {
            return new ComplaintInfo[size];
        }
    };
}
