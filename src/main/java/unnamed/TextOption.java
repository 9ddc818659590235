/*
 * Holds a value, a type and a display text, made Parcelable so it can cross Android component
 * boundaries through a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class TextOption implements Parcelable {
    public String value;
    public String type;
    public String text;

    public TextOption() {
    }

    /**
     * Parameters come in value, type, text order even though the body assigns text first.
     */
    public TextOption(String value, String type, String text) {
        this.text = text;
        this.type = type;
        this.value = value;
    }

    /**
     * Reads value, type, text, the same order writeToParcel writes them; the two must change
     * together.
     */
    protected TextOption(Parcel in) {
        this.value = in.readString();
        this.type = in.readString();
        this.text = in.readString();
    }

    /**
     * Android finds this field by name when it unparcels TextOption, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<TextOption> CREATOR = new Creator<TextOption>() {
        @Override
        public TextOption createFromParcel(Parcel source) {
            return new TextOption(source);
        }

        @Override
        public TextOption[] newArray(int size) {
            return new TextOption[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(type);
        dest.writeString(text);
    }
}
