/*
 * Describes one live course as the current user sees it: room and IM identifiers, teacher,
 * schedule, pricing, playback segments, attendance counts, and the user's subscription, payment
 * and membership flags. It implements Parcelable so it can travel in an Intent, as in the
 * live_info_bo extra that WatchStudentPresenter reads. The Parcel constructor and writeToParcel
 * handle the same fields in the same order. The two nested lists go through their element types'
 * CREATORs, and the boolean is packed into a byte. Any field added to one side must be added at
 * the same position on the other.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LiveInfo implements Parcelable {

    public String course_id;//课程ID
    /**
     * Kept as a String here, while DynamicLive holds its room ID as an int, so values passed
     * between the two need conversion.
     */
    public String live_room_id;//直播间id
    public String inner_room_id;//房间id
    public String im_room_id;//IMJID
    /**
     * WatchStudentPresenter passes this through String.valueOf to its user detail request, which
     * is how it loads this course's teacher.
     */
    public long teacher_uid;//教师id
    public String nickname;//老师昵称
    /**
     * WatchStudentPresenter passes this value through VideoPathUtil.getLocalPath before showing
     * it.
     */
    public String avatar;//头像id 需要客户端自己转换
    public String course_time;//开播时间
    public String course_title;//直播课名称
    public String course_category;//直播课分类
    public String course_theme;//自填主题
    public long course_duration;//课程时长
    public String course_picture;//直播课封面 需要客户端自己转换
    public int course_charge;//收费情况
    public String course_content;//课程简介
    public int course_unit_price;//单价
    public String course_ext;//扩展字段
    public int live_status;//当前直播状态 0 进行中  -1直播结束
    public long create_time;//创建时间 精确到毫秒
    public String live_url;//推流链接
    public String playback_url;//渠道商的播放链接
    /**
     * Serialized with writeTypedList and rebuilt with PlaySegment.CREATOR. A null list writes a
     * length of -1 and reads back as null, while an empty list reads back as an empty ArrayList.
     */
    public List<PlaySegment> playBackSegments;//回放片段列表
    public long subscribe_number;//预约人数
    public long watch_number;//观看人数
    public int subscribe_status;//当前用户与预约关系
    public int pay_status;//当前用户与付费关系 1-未付费 2-已付费 3-退款 4-赠送
    public long duration;//录课时长
    public long begin_time;//实际开始录播的时间
    public long end_time;//实际结束录播的时间
    public long remain_free_time;//预览结束剩余时间 0表示预览结束 结束时间未到  -1 时间结束 已收费
    public long remain_buy_time;//预约剩余时间 大于0已付费而未开始；小于0已预约未付费 等于0 抛出预约逻辑
    public int is_delete;// 是否删除
    public long unpay_price;//未付费价格
    public String event_files;//活动页面网址
    public String courseware_files;//课件资料
    public int playback_can_play;//回放可否播放 1 可以 0 不可以
    /**
     * Goes through the parcel the same way as playBackSegments, using SuperstudentInfo.CREATOR.
     * Elements compare equal by uid, so lookups such as contains or indexOf match on uid alone.
     */
    public List<SuperstudentInfo> onlineSuperstudentInfos;//出席的学神
    public int is_superstudent;//是否学神，1是 0否
    public int is_thisTeacher_superstudent;//是否本场老师学神，1是 0否
    public int need_buy_superstudent;//是否需要购买学神 1 需要购买 0 不需要购买
    public int had_superstudent_qualify;//是否有权限成为学神
    public int vip_status;//vip 1开通
    public int user_type;//user_type 主播 1 课程老师 2 ps.Vip需要两个字段结合使用
    public int is_group_member;//用户是否是讲师成员
    public int is_only_group;//是否仅学习小组可见
    public int group_id;//学习小组id
    /**
     * The only boolean field. It travels as one byte, 1 for true and 0 for false, and any nonzero
     * byte reads back as true.
     */
    public boolean isNoticed; // 是否预约学神直播间

    /**
     * The empty constructor leaves strings and lists null and numbers zero, so readers must handle
     * null text and null lists.
     */
    public LiveInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel stores no field names,
     * so one swapped or missing read shifts every later value into the wrong field.
     */
    protected LiveInfo(Parcel in) {
        course_id = in.readString();
        live_room_id = in.readString();
        inner_room_id = in.readString();
        im_room_id = in.readString();
        teacher_uid = in.readLong();
        nickname = in.readString();
        avatar = in.readString();
        course_time = in.readString();
        course_title = in.readString();
        course_category = in.readString();
        course_theme = in.readString();
        course_duration = in.readLong();
        course_picture = in.readString();
        course_charge = in.readInt();
        course_content = in.readString();
        course_unit_price = in.readInt();
        course_ext = in.readString();
        live_status = in.readInt();
        create_time = in.readLong();
        live_url = in.readString();
        playback_url = in.readString();
        // Returns null when the writer stored a null list, so playBackSegments can be null after a
        // round trip.
        playBackSegments = in.createTypedArrayList(PlaySegment.CREATOR);
        subscribe_number = in.readLong();
        watch_number = in.readLong();
        subscribe_status = in.readInt();
        pay_status = in.readInt();
        duration = in.readLong();
        begin_time = in.readLong();
        end_time = in.readLong();
        remain_free_time = in.readLong();
        remain_buy_time = in.readLong();
        is_delete = in.readInt();
        unpay_price = in.readLong();
        event_files = in.readString();
        courseware_files = in.readString();
        playback_can_play = in.readInt();
        // The same null rule as the segment list applies to the list of attending users.
        onlineSuperstudentInfos = in.createTypedArrayList(SuperstudentInfo.CREATOR);
        is_superstudent = in.readInt();
        is_thisTeacher_superstudent = in.readInt();
        need_buy_superstudent = in.readInt();
        had_superstudent_qualify = in.readInt();
        vip_status = in.readInt();
        user_type = in.readInt();
        is_group_member = in.readInt();
        is_only_group = in.readInt();
        group_id = in.readInt();
        // Any nonzero byte becomes true, mirroring the 1 or 0 written by writeToParcel.
        isNoticed = in.readByte() != 0;
    }

    /**
     * Android calls createFromParcel when unpacking an Intent extra or Bundle, and newArray when
     * the type appears inside a Parcelable array.
     */
    public static final Creator<LiveInfo> CREATOR = new Creator<LiveInfo>() {
        @Override
        public LiveInfo createFromParcel(Parcel in) {
            return new LiveInfo(in);
        }

        @Override
        public LiveInfo[] newArray(int size) {
            return new LiveInfo[size];
        }
    };

    @Override
    public String toString() {
        // Prints every field under the label LiveInfoBO. The superstudent list shows each element
        // with Object's default string, which ends in the hex hash of its uid because
        // SuperstudentInfo overrides hashCode.
        return "LiveInfoBO{" +
                "course_id='" + course_id + '\'' +
                ", live_room_id='" + live_room_id + '\'' +
                ", inner_room_id='" + inner_room_id + '\'' +
                ", im_room_id='" + im_room_id + '\'' +
                ", teacher_uid=" + teacher_uid +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", course_time='" + course_time + '\'' +
                ", course_title='" + course_title + '\'' +
                ", course_category='" + course_category + '\'' +
                ", course_theme='" + course_theme + '\'' +
                ", course_duration=" + course_duration +
                ", course_picture='" + course_picture + '\'' +
                ", course_charge=" + course_charge +
                ", course_content='" + course_content + '\'' +
                ", course_unit_price=" + course_unit_price +
                ", course_ext='" + course_ext + '\'' +
                ", live_status=" + live_status +
                ", create_time=" + create_time +
                ", live_url='" + live_url + '\'' +
                ", playback_url='" + playback_url + '\'' +
                ", playBackSegments=" + playBackSegments +
                ", subscribe_number=" + subscribe_number +
                ", watch_number=" + watch_number +
                ", subscribe_status=" + subscribe_status +
                ", pay_status=" + pay_status +
                ", duration=" + duration +
                ", begin_time=" + begin_time +
                ", end_time=" + end_time +
                ", remain_free_time=" + remain_free_time +
                ", remain_buy_time=" + remain_buy_time +
                ", is_delete=" + is_delete +
                ", unpay_price=" + unpay_price +
                ", event_files='" + event_files + '\'' +
                ", courseware_files='" + courseware_files + '\'' +
                ", playback_can_play=" + playback_can_play +
                ", onlineSuperstudentInfos=" + onlineSuperstudentInfos +
                ", is_superstudent=" + is_superstudent +
                ", is_thisTeacher_superstudent=" + is_thisTeacher_superstudent +
                ", need_buy_superstudent=" + need_buy_superstudent +
                ", had_superstudent_qualify=" + had_superstudent_qualify +
                ", vip_status=" + vip_status +
                ", user_type=" + user_type +
                ", is_group_member=" + is_group_member +
                ", is_only_group=" + is_only_group +
                ", group_id=" + group_id +
                ", isNoticed=" + isNoticed +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay identical to the Parcel constructor's read order. Add new fields
        // at the same position on both sides.
        dest.writeString(course_id);
        dest.writeString(live_room_id);
        dest.writeString(inner_room_id);
        dest.writeString(im_room_id);
        dest.writeLong(teacher_uid);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(course_time);
        dest.writeString(course_title);
        dest.writeString(course_category);
        dest.writeString(course_theme);
        dest.writeLong(course_duration);
        dest.writeString(course_picture);
        dest.writeInt(course_charge);
        dest.writeString(course_content);
        dest.writeInt(course_unit_price);
        dest.writeString(course_ext);
        dest.writeInt(live_status);
        dest.writeLong(create_time);
        dest.writeString(live_url);
        dest.writeString(playback_url);
        // A null list is written as a -1 length marker so that the reader can restore null.
        dest.writeTypedList(playBackSegments);
        dest.writeLong(subscribe_number);
        dest.writeLong(watch_number);
        dest.writeInt(subscribe_status);
        dest.writeInt(pay_status);
        dest.writeLong(duration);
        dest.writeLong(begin_time);
        dest.writeLong(end_time);
        dest.writeLong(remain_free_time);
        dest.writeLong(remain_buy_time);
        dest.writeInt(is_delete);
        dest.writeLong(unpay_price);
        dest.writeString(event_files);
        dest.writeString(courseware_files);
        dest.writeInt(playback_can_play);
        dest.writeTypedList(onlineSuperstudentInfos);
        dest.writeInt(is_superstudent);
        dest.writeInt(is_thisTeacher_superstudent);
        dest.writeInt(need_buy_superstudent);
        dest.writeInt(had_superstudent_qualify);
        dest.writeInt(vip_status);
        dest.writeInt(user_type);
        dest.writeInt(is_group_member);
        dest.writeInt(is_only_group);
        dest.writeInt(group_id);
        dest.writeByte((byte) (isNoticed ? 1 : 0));
    }
}
