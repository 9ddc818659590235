/*
 * Carries one live course entry with its teacher, author, counters and status codes. It is passed
 * between Android components as a Parcelable. Equality and hashing use course_id when it is
 * non-empty and identity otherwise, so entries with the same course_id collapse in hash sets and
 * maps. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * and CREATOR relies on that to rebuild instances.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class FindLiveCourse implements Parcelable {

    //直播id
    public String course_id;
    //老师uid
    public long teacher_uid;
    public long uid;
    public String nickname;
    public String avatar;
    // 该用户的等级：1平民，2富豪，3钻石，4黄金
    public int user_grade;
    public long create_time;
    // 用户动态内容


    public String content;
    //识别这个用户是否被关注，1已关注，0未关注
    public boolean isNoticed;
    public boolean is_praised;
    //评论数
    public int comment_count;
    //点赞数
    public int praise_count;
    // 是否为VIP用户（是否付费），
    public int vip_status;
    //美元
    public long course_unit_price;
    // 是否为超级学员
    public int is_superstudent;
    // 是否有超级学员资格，0没有
    public int had_superstudent_qualify;
    // 是否仅本群：1是，0否
    public int is_only_group;
    //直播状态（1直播中，2已开课，3已结课，4已结课，上传视频中，5 未开课，6 已结课 生成视频中,7已付费）
    public int live_status;
    //用户类型：1普通用户，2名人，3老师，4教授，5助教，6企业用户,7机器人
    public int user_type;


    //直播课程封面图
    public ImageMessage imageMsgBO;


    @Override
    public boolean equals(Object o) {
        // A matching course_id means equal. An empty course_id only equals the same instance.
        if (o instanceof FindLiveCourse) {
            FindLiveCourse course = (FindLiveCourse) o;
            if (!TextUtils.isEmpty(course_id))
                return course_id.equals(course.course_id);
        }
        return this == o;

    }

    /**
     * Kept consistent with equals. The same non-empty course_id gives the same hash, and an empty
     * one falls back to the identity hash.
     */
    @Override
    public int hashCode() {
        if (!TextUtils.isEmpty(course_id))
            return course_id.hashCode();
        return super.hashCode();
    }


    @Override
    public String toString() {
        // Includes only five of the fields, under the label FindLiveBO.
        return "FindLiveBO{" +
                "course_id='" + course_id + '\'' +
                ", teacher_uid=" + teacher_uid +
                ", create_time=" + create_time +
                ", content='" + content + '\'' +
                ", imageMsgBO=" + imageMsgBO +
                '}';
    }


    /**
     * Must read the same types in the same order as writeToParcel. A field added or moved on one
     * side only shifts every later field.
     */
    protected FindLiveCourse(Parcel in) {
        course_id = in.readString();
        teacher_uid = in.readLong();
        uid = in.readLong();
        nickname = in.readString();
        avatar = in.readString();
        user_grade = in.readInt();
        create_time = in.readLong();
        content = in.readString();
        // Each boolean travels as one byte, and any nonzero value reads back as true.
        isNoticed = in.readByte() != 0;
        is_praised = in.readByte() != 0;
        comment_count = in.readInt();
        praise_count = in.readInt();
        vip_status = in.readInt();
        course_unit_price = in.readLong();
        is_superstudent = in.readInt();
        had_superstudent_qualify = in.readInt();
        is_only_group = in.readInt();
        live_status = in.readInt();
        user_type = in.readInt();
        // Read with ImageMessage's class loader. A null written by writeParcelable reads back as
        // null.
        imageMsgBO = in.readParcelable(ImageMessage.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(course_id);
        dest.writeLong(teacher_uid);
        dest.writeLong(uid);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(user_grade);
        dest.writeLong(create_time);
        dest.writeString(content);
        // Booleans are written as 1 or 0 bytes to match the reads in the Parcel constructor.
        dest.writeByte((byte) (isNoticed ? 1 : 0));
        dest.writeByte((byte) (is_praised ? 1 : 0));
        dest.writeInt(comment_count);
        dest.writeInt(praise_count);
        dest.writeInt(vip_status);
        dest.writeLong(course_unit_price);
        dest.writeInt(is_superstudent);
        dest.writeInt(had_superstudent_qualify);
        dest.writeInt(is_only_group);
        dest.writeInt(live_status);
        dest.writeInt(user_type);
        dest.writeParcelable(imageMsgBO, flags);
    }

    /**
     * Lets callers build an instance field by field without a Parcel.
     */
    public FindLiveCourse(){}

    /**
     * CREATOR is the static field Android looks up to unparcel this type, and it delegates to the
     * Parcel constructor.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<FindLiveCourse> CREATOR = new Parcelable.Creator<FindLiveCourse>() {
        @Override
        public FindLiveCourse createFromParcel(Parcel in) {
            return new FindLiveCourse(in);
        }

        @Override
        public FindLiveCourse[] newArray(int size) {
            return new FindLiveCourse[size];
        }
    };
}
