/*
 * Parcelable card with a type code that defaults to "804", plus a title, image, value, text and an
 * int user_type. The Parcel constructor and writeToParcel share one order: the five strings with
 * type first, then user_type last. Any new field must be added at the same position on both sides.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class UserCard  implements Parcelable{
    /**
     * Both ordinary constructors keep this default. The Parcel constructor overwrites it with the
     * written value.
     */
    public String type = "804";
    public String title;
    public String image;
    public String value;
    public String text;
    public int user_type;

    protected UserCard(Parcel parcel) {
        type = parcel.readString();
        title = parcel.readString();
        image = parcel.readString();
        value = parcel.readString();
        text = parcel.readString();
        // user_type is read last, after the strings, to match the final writeInt in writeToParcel.
        user_type = parcel.readInt();
    }

    public UserCard() {
        super();
    }

    /**
     * Leaves type at its "804" default.
     */
    public UserCard(String title, String image, String value, String text, int user_type) {
        this.title = title;
        this.image = image;
        this.value = value;
        this.text = text;
        this.user_type = user_type;
    }

    /**
     * Creator delegating to typed helpers. newArray returns a null-filled array of the given size.
     */
    public static final Creator<UserCard> CREATOR = (new Creator() {
        public UserCard parseFrom(Parcel parcel) {
            return new UserCard(parcel);
        }

        public UserCard[] allocateArray(int size) {
            return new UserCard[size];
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
        parcel.writeString(type);
        parcel.writeString(title);
        parcel.writeString(image);
        parcel.writeString(value);
        parcel.writeString(text);
        parcel.writeInt(user_type);
    }
}
