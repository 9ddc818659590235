/*
 * Carries four long price and duration values for a course and passes them between Android
 * components as a Parcelable. The CREATOR rebuilds an instance through the Parcel constructor,
 * which reads the fields in the same order that writeToParcel writes them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class CoursePrice implements Parcelable {

    public long duration;
    public long total_price;
    public long unpay_price;
    public long original_price;

    public CoursePrice() {
    }

    public CoursePrice(long duration, long total_price, long unpay_price, long original_price) {
        this.duration = duration;
        this.total_price = total_price;
        this.unpay_price = unpay_price;
        this.original_price = original_price;
    }

    /**
     * Reads the four longs in exactly the order writeToParcel writes them; reordering either side
     * would put values into the wrong fields.
     */
    protected CoursePrice(Parcel in) {
        duration = in.readLong();
        total_price = in.readLong();
        unpay_price = in.readLong();
        original_price = in.readLong();
    }

    public static final Creator<CoursePrice> CREATOR = new Creator<CoursePrice>() {
        @Override
        public CoursePrice createFromParcel(Parcel in) {
            return new CoursePrice(in);
        }

        @Override
        public CoursePrice[] newArray(int size) {
            return new CoursePrice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(duration);
        dest.writeLong(total_price);
        dest.writeLong(unpay_price);
        dest.writeLong(original_price);
    }
}
