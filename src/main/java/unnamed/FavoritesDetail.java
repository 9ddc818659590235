/*
 * Carries one favorited record, together with its owner's profile fields, between Android
 * components as a Parcelable. writeToParcel writes the fourteen plain fields and then the nested
 * MomentRecord. The Parcel constructor reads them back in that same order, and CREATOR builds
 * instances through that constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class FavoritesDetail implements Parcelable {

    public int id;
    public long record_rel_uid;
    public String nickname;
    public String avatar;
    public String record_id;
    public String record_title;
    public int record_type;
    public int content_type;
    public String content;
    public long create_time;
    public int vip_status;
    public int user_type;
    public int had_superstudent_qualify;
    public String group_name;
    public MomentRecord favoritesItemBO;

    public FavoritesDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeLong(this.record_rel_uid);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.record_id);
        dest.writeString(this.record_title);
        dest.writeInt(this.record_type);
        dest.writeInt(this.content_type);
        dest.writeString(this.content);
        dest.writeLong(this.create_time);
        dest.writeInt(this.vip_status);
        dest.writeInt(this.user_type);
        dest.writeInt(this.had_superstudent_qualify);
        dest.writeString(this.group_name);
        // writeParcelable records the nested object's class name before its contents, so it can be
        // rebuilt later; a null favoritesItemBO is written as null and comes back as null.
        dest.writeParcelable(this.favoritesItemBO, flags);
    }

    /**
     * Must read in exactly the order writeToParcel writes; any reordering on either side shifts
     * every field that follows.
     */
    protected FavoritesDetail(Parcel in) {
        this.id = in.readInt();
        this.record_rel_uid = in.readLong();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.record_id = in.readString();
        this.record_title = in.readString();
        this.record_type = in.readInt();
        this.content_type = in.readInt();
        this.content = in.readString();
        this.create_time = in.readLong();
        this.vip_status = in.readInt();
        this.user_type = in.readInt();
        this.had_superstudent_qualify = in.readInt();
        this.group_name = in.readString();
        // Passes MomentRecord's class loader so that readParcelable can find that class's CREATOR.
        this.favoritesItemBO = in.readParcelable(MomentRecord.class.getClassLoader());
    }

    public static final Parcelable.Creator<FavoritesDetail> CREATOR = new Parcelable.Creator<FavoritesDetail>() {
        @Override
        public FavoritesDetail createFromParcel(Parcel source) {
            return new FavoritesDetail(source);
        }

        @Override
        public FavoritesDetail[] newArray(int size) {
            return new FavoritesDetail[size];
        }
    };
}
