/*
 * Describes where an H5 page asks the app to go: a numeric jump type plus the ids that type needs.
 * It travels between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * must read and write the fields in the same order (type, uid, live_id, group_id, dynamic_id, id),
 * or values land in the wrong fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class H5JumpInfo implements Parcelable {
    /**
     * These are the values for type; which of the id fields matters depends on the type.
     */
    public static final int JUMP_TYPE_USER_INFO = 1;    //详情
    public static final int JUMP_TYPE_WATCH_LIVE = 2;// 观看直播
    public static final int JUMP_TYPE_JOIN_GROUP = 3;//加入群聊
    public static final int JUMP_TYPE_DYNAMIC_INFO = 5;//动态详情
    public static final int JUMP_TYPE_TOP_UP = 6;       // 充值
    public static final int JUMP_TYPE_ADVERT_INFO = 101;    // 广告详情
    public static final int JUMP_TYPE_ADVERT_Is = 102;    // 广告详情

    public int type;

    // 用户详情信息时
    public String uid;

    // 语音群聊
    public String live_id;
    public int group_id;

    // 动态详情
    public String dynamic_id;
    public int id;

    public H5JumpInfo() {
    }

    /**
     * The read order must match writeToParcel exactly; adding a field means adding it at the same
     * place in both.
     */
    protected H5JumpInfo(Parcel in) {
        type = in.readInt();
        uid = in.readString();
        live_id = in.readString();
        group_id = in.readInt();
        dynamic_id = in.readString();
        id = in.readInt();
    }

    public static final Creator<H5JumpInfo> CREATOR = new Creator<H5JumpInfo>() {
        @Override
        public H5JumpInfo createFromParcel(Parcel in) {
            return new H5JumpInfo(in);
        }

        @Override
        public H5JumpInfo[] newArray(int size) {
            return new H5JumpInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // The object holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public String toString() {
        // Debug text only; it labels the object H5JumpBO.
        return "H5JumpBO{" +
                "type=" + type +
                ", uid='" + uid + '\'' +
                ", live_id='" + live_id + '\'' +
                ", group_id=" + group_id +
                ", dynamic_id='" + dynamic_id + '\'' +
                ", id=" + id +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(uid);
        dest.writeString(live_id);
        dest.writeInt(group_id);
        dest.writeString(dynamic_id);
        dest.writeInt(id);
    }
}
