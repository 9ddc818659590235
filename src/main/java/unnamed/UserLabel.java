/*
 * Groups a label id and name with its users, and parcels the user list with it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UserLabel implements Parcelable {
    public String label_id;
    public String label_name;

    //用户列表
    public ArrayList<LabelUserBO> userList;


    protected UserLabel(Parcel in) {
        label_id = in.readString();
        label_name = in.readString();
        // Rebuilds each user with LabelUserBO.CREATOR to pair with writeTypedList below. A list
        // written as null reads back as null.
        userList = in.createTypedArrayList(LabelUserBO.CREATOR);
    }

    public UserLabel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label_id);
        dest.writeString(label_name);
        // Writes the user count and then each LabelUserBO through its own writeToParcel.
        dest.writeTypedList(userList);
    }

    /**
     * CREATOR rebuilds a UserLabel through the Parcel constructor.
     */
    public static final Parcelable.Creator<UserLabel> CREATOR = new Parcelable.Creator<UserLabel>() {
        @Override
        public UserLabel createFromParcel(Parcel in) {
            return new UserLabel(in);
        }

        @Override
        public UserLabel[] newArray(int size) {
            return new UserLabel[size];
        }
    };
}
