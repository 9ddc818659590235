/*
 * Carries an image reference and a message text through an Android Parcel, writing image then msg
 * and reading them back in the same order through CREATOR.
 */
package com.cyvaza.android.live.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageMsg implements Parcelable{
    public String image;
    public String msg;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
        dest.writeString(this.msg);
    }

    public ImageMsg() {
    }

    /**
     * A null string written by writeString reads back as null here.
     */
    protected ImageMsg(Parcel in) {
        this.image = in.readString();
        this.msg = in.readString();
    }

    public static final Creator<ImageMsg> CREATOR = new Creator<ImageMsg>() {
        @Override
        public ImageMsg createFromParcel(Parcel source) {
            return new ImageMsg(source);
        }

        @Override
        public ImageMsg[] newArray(int size) {
            return new ImageMsg[size];
        }
    };
}
