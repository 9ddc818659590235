/*
 * Parcelable card with a type code that defaults to "803", plus a title, image, value and text.
 * The Parcel constructor and writeToParcel handle the five strings in one shared order, type
 * first. A card read back therefore keeps the type it was written with, not the default.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class TextCard implements Parcelable{
    /**
     * Both ordinary constructors keep this default. The Parcel constructor overwrites it with the
     * written value.
     */
    public String type = "803";
    public String title;
    public String image;
    public String value;
    public String text;

    protected TextCard(Parcel parcel) {
        type = parcel.readString();
        title = parcel.readString();
        image = parcel.readString();
        value = parcel.readString();
        text = parcel.readString();
    }

    public TextCard() {
        super();
    }

    /**
     * Leaves type at its "803" default.
     */
    public TextCard(String title, String image, String value, String text) {
        this.title = title;
        this.image = image;
        this.value = value;
        this.text = text;
    }

    /**
     * Creator delegating to typed helpers. newArray returns a null-filled array of the given size.
     */
    public static final Creator<TextCard> CREATOR = (new Creator() {
        public TextCard parseFrom(Parcel parcel) {
            return new TextCard(parcel);
        }

        public TextCard[] allocateArray(int size) {
            return new TextCard[size];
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
    }
}
