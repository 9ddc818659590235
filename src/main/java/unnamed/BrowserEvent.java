package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A share chosen in the in-app browser, sent to the main process (broadcast live.browser.SHARE)
 * and shared there. platformName is the label of the chosen target as shown in the share sheet.
 */
public class BrowserEvent implements Parcelable {
    public String title;
    public String titleUrl;
    public String text;
    public String imagePath;
    public String platformName;
    public String imageUrl;

    public BrowserEvent(String title, String titleUrl, String text, String imagePath,
                        String platformName, String imageUrl) {
        this.title = title;
        this.titleUrl = titleUrl;
        this.text = text;
        this.imagePath = imagePath;
        this.platformName = platformName;
        this.imageUrl = imageUrl;
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected BrowserEvent(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString());
    }

    public static final Creator<BrowserEvent> CREATOR = new Creator<BrowserEvent>() {
        @Override
        public BrowserEvent createFromParcel(Parcel in) {
            return new BrowserEvent(in);
        }

        @Override
        public BrowserEvent[] newArray(int size) {
            return new BrowserEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(titleUrl);
        dest.writeString(text);
        dest.writeString(imagePath);
        dest.writeString(platformName);
        dest.writeString(imageUrl);
    }
}
