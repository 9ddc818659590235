/*
 * Holds an image url with a message and a video string, parcelled as three strings.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Image内容
 */

public class ImageMessage implements Parcelable {
    //图片url
    public String image;
    public String msg;
    public String video;

    /**
     * Reads image, msg and video in the same order writeToParcel writes them. Changing the order
     * on one side swaps their values.
     */
    protected ImageMessage(Parcel in) {
        image = in.readString();
        msg = in.readString();
        video = in.readString();
    }

    public ImageMessage() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(msg);
        dest.writeString(video);
    }

    /**
     * CREATOR rebuilds an ImageMessage through the Parcel constructor and makes arrays of it.
     */
    public static final Parcelable.Creator<ImageMessage> CREATOR = new Parcelable.Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) {
            return new ImageMessage(in);
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
