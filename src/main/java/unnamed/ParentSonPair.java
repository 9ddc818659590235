/*
 * A Parcelable pair of two strings, parent and son; writeToParcel writes them and the Parcel
 * constructor reads them back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ParentSonPair implements Parcelable {

    public String parent;
    public String son;

    /**
     * Reads parent then son to mirror writeToParcel; a different order here would swap the two
     * values on the receiving side.
     */
    protected ParentSonPair(Parcel in) {
        parent = in.readString();
        son = in.readString();
    }

    public ParentSonPair(String parent,String son) {
        this.parent = parent;
        this.son = son;
    }

    public static final Creator<ParentSonPair> CREATOR = new Creator<ParentSonPair>() {
        @Override
        public ParentSonPair createFromParcel(Parcel in) {
            return new ParentSonPair(in);
        }

        @Override
        public ParentSonPair[] newArray(int size) {
            return new ParentSonPair[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(parent);
        dest.writeString(son);
    }
}
