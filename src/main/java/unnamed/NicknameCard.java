/*
 * Parcelable card with a type code that defaults to "802", plus a title, image, value and
 * nickname. The Parcel constructor and writeToParcel handle the five strings in one shared order,
 * type first. A card read back therefore keeps whatever type it was written with.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class NicknameCard implements Parcelable{
    /**
     * Both ordinary constructors keep this default. The Parcel constructor overwrites it with the
     * written value.
     */
    public String type = "802";
    public String title;
    public String image;
    public String value;
    public String nickname;

    protected NicknameCard(Parcel parcel) {
        type = parcel.readString();
        title = parcel.readString();
        image = parcel.readString();
        value = parcel.readString();
        nickname = parcel.readString();
    }

    public NicknameCard() {
        super();
    }

    /**
     * Leaves type at its "802" default.
     */
    public NicknameCard(String title, String image, String value, String nickname) {
        this.title = title;
        this.image = image;
        this.value = value;
        this.nickname = nickname;
    }

    /**
     * Creator delegating to typed helpers. newArray returns a null-filled array of the given size.
     */
    public static final Creator<NicknameCard> CREATOR = (new Creator() {
        public NicknameCard parseFrom(Parcel parcel) {
            return new NicknameCard(parcel);
        }

        public NicknameCard[] allocateArray(int size) {
            return new NicknameCard[size];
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
        parcel.writeString(nickname);
    }
}
