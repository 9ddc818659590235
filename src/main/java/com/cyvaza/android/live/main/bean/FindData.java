/*
 * Carries two lists through an Android Parcel: live entries, each with an id, a creation time and
 * text, and labels, each naming a list of UserDataBO users. writeToParcel writes and the protected
 * Parcel constructor, reached through CREATOR, reads back; the nested entity classes repeat that
 * pattern, so one FindData parcel holds label parcels that in turn hold user parcels.
 */
package com.cyvaza.android.live.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FindData implements Parcelable{
    /**
     * 最新直播
     */
    public List<LiveListEntity> liveList;
    /**
     * 标签榜
     */
    public List<LabelListEntity> labelList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The lists go live first, then labels, and the Parcel constructor must read them in that
        // same order; writeTypedList also records a null list, so a null field comes back as null
        // rather than empty.
        dest.writeTypedList(this.liveList);
        dest.writeTypedList(this.labelList);
    }

    public FindData() {
    }

    protected FindData(Parcel in) {
        // createTypedArrayList rebuilds each element through the given CREATOR, so the element
        // type here must match the one written.
        this.liveList = in.createTypedArrayList(LiveListEntity.CREATOR);
        this.labelList = in.createTypedArrayList(LabelListEntity.CREATOR);
    }

    /**
     * Parcel readers look up this static field to rebuild a FindData or size an array of them.
     */
    public static final Creator<FindData> CREATOR = new Creator<FindData>() {
        @Override
        public FindData createFromParcel(Parcel source) {
            return new FindData(source);
        }

        @Override
        public FindData[] newArray(int size) {
            return new FindData[size];
        }
    };

    public static class LiveListEntity implements Parcelable {
        public String course_id;
        public long create_time;
        public String content;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order string, long, string must mirror the reading constructor exactly; swapping
            // two writes would shift every later read.
            dest.writeString(this.course_id);
            dest.writeLong(this.create_time);
            dest.writeString(this.content);
        }

        public LiveListEntity() {
        }

        protected LiveListEntity(Parcel in) {
            this.course_id = in.readString();
            this.create_time = in.readLong();
            this.content = in.readString();
        }

        public static final Creator<LiveListEntity> CREATOR = new Creator<LiveListEntity>() {
            @Override
            public LiveListEntity createFromParcel(Parcel source) {
                return new LiveListEntity(source);
            }

            @Override
            public LiveListEntity[] newArray(int size) {
                return new LiveListEntity[size];
            }
        };
    }

    public static class LabelListEntity implements Parcelable {
        public String label_id;
        public String label_name;
        public ArrayList<UserDataBO> userList;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.label_id);
            dest.writeString(this.label_name);
            // userList is nested as typed UserDataBO parcels, so any change to the UserDataBO
            // field order changes what this reads back.
            dest.writeTypedList(this.userList);
        }

        public LabelListEntity() {
        }

        protected LabelListEntity(Parcel in) {
            this.label_id = in.readString();
            this.label_name = in.readString();
            this.userList = in.createTypedArrayList(UserDataBO.CREATOR);
        }

        public static final Creator<LabelListEntity> CREATOR = new Creator<LabelListEntity>() {
            @Override
            public LabelListEntity createFromParcel(Parcel source) {
                return new LabelListEntity(source);
            }

            @Override
            public LabelListEntity[] newArray(int size) {
                return new LabelListEntity[size];
            }
        };
    }
}
