/*
 * Holds three strings, image, msg and video, and passes them between Android components as a
 * Parcelable.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseContent implements Parcelable {

    public String image;
    public String msg;
    public String video;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "CourseContentBO{" +
                "image='" + image + '\'' +
                ", msg='" + msg + '\'' +
                ", video='" + video + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order image, msg, video must match the reads in the Parcel constructor.
        dest.writeString(this.image);
        dest.writeString(this.msg);
        dest.writeString(this.video);
    }

    /**
     * Public no-arg constructor leaves all three fields null for callers to fill in.
     */
    public CourseContent() {

    }

    protected CourseContent(Parcel in) {
        this.image = in.readString();
        this.msg = in.readString();
        this.video = in.readString();
    }

    /**
     * CREATOR lets Android rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<CourseContent> CREATOR = new Creator<CourseContent>() {
        @Override
        public CourseContent createFromParcel(Parcel source) {
            return new CourseContent(source);
        }

        @Override
        public CourseContent[] newArray(int size) {
            return new CourseContent[size];
        }
    };
}
