/*
 * Records one course's offline cache: owner, course and teacher details, a progress state, byte
 * counts and timing, plus the per-video entries loaded by course id. Sorting puts unfinished
 * caches first, oldest start first, followed by finished ones, newest start first. equals and
 * hashCode rest on the database key _id alone, so an unsaved object equals only itself. It can
 * pass between Android components as a Parcelable, with the Parcel constructor reading fields in
 * the order writeToParcel writes them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvaza.android.core.db.CacheVideoInfoEntityDao;

import java.util.List;

/**
 * @desc：课程缓存
 */
public class CacheInfo implements Parcelable, Comparable<CacheInfo> {

    /**
     * States for downloadState, which starts at WAITING. compareTo singles out only FINISHED; no
     * other value is interpreted anywhere in this class.
     */
    public static final int WAITING = 0;
    public static final int STARTED = 1;
    public static final int VIDEO_FINISHED = 2;
    public static final int FINISHED = 3;
    public static final int STOPPED = 4;
    public static final int ERROR = 5;
    public static final int NET_WAITING = 6;
    public static final int NET_STARTED = 7;
    public static final int NET_VIDEO_FINISHED = 8;
    public static final int DISCONNET = 9;

    /**
     * Stays null until it is set. A null key makes hashCode 0 and makes equals true only for the
     * same reference.
     */
    private Long _id = null;

    //用户Uid
    private long uid;
    //老师uid
    private long teacher_uid;
    //老师昵称
    private String nickname;
    //老师头像
    private String avatar;
    //课程id
    private String course_id;
    //课程名字
    private String course_title;
    //课程封面
    private String course_cover;
    //课程url
    private String event_file_url;
    //视频长度
    private int duration;
    //开播时间
    private long begin_time;
    //下载状态,
    private int downloadState=WAITING;
    //所在目录
    private String dir;
    //视频文件本地地址
    private String videoPath;
    //文件总长度
    private long total;
    //已下载字节
    private long current;
    //单次下载速度
    private long speed;
    //缓存开始时间
    private long beginCacheTime=System.currentTimeMillis();
    //缓存结束时间
    private long endCacheTime;
    //对应的音频、视频信息
    private List<CacheVideoInfo> cacheVideoInfoList;

    public CacheInfo() {
    }

    /**
     * Builds a new cache record. _id stays null, videoPath, current, speed and endCacheTime keep
     * their defaults, and beginCacheTime keeps the time the object was created.
     */
    public CacheInfo(long uid, long teacher_uid, String nickname, String avatar, String course_id, String course_title, String course_cover, String event_file_url, int duration, long begin_time, int downloadState, String dir, long total, List<CacheVideoInfo> cacheVideoInfoList) {
        this.uid = uid;
        this.teacher_uid = teacher_uid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.course_id = course_id;
        this.course_title = course_title;
        this.course_cover = course_cover;
        this.duration = duration;
        this.begin_time = begin_time;
        this.downloadState = downloadState;
        this.dir = dir;
        this.cacheVideoInfoList = cacheVideoInfoList;
        this.event_file_url = event_file_url;
        this.total = total;
    }

    /**
     * Mirrors writeToParcel field for field. readValue with the Long class loader returns null
     * when a null _id was written, so an unsaved record keeps its null key through the Parcel.
     */
    protected CacheInfo(Parcel in) {
        this._id = (Long) in.readValue(Long.class.getClassLoader());
        this.uid = in.readLong();
        this.teacher_uid = in.readLong();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.course_id = in.readString();
        this.course_title = in.readString();
        this.course_cover = in.readString();
        this.event_file_url = in.readString();
        this.duration = in.readInt();
        this.begin_time = in.readLong();
        this.downloadState = in.readInt();
        this.dir = in.readString();
        this.videoPath = in.readString();
        this.total = in.readLong();
        this.current = in.readLong();
        this.speed = in.readLong();
        this.beginCacheTime = in.readLong();
        this.endCacheTime = in.readLong();
        this.cacheVideoInfoList = in.createTypedArrayList(CacheVideoInfo.CREATOR);
    }

    /**
     * Sets every scalar field, _id and both cache times included. cacheVideoInfoList stays null
     * until it is set or loadCacheVideoInfoList runs.
     */
    public CacheInfo(Long _id, long uid, long teacher_uid, String nickname, String avatar, String course_id, String course_title, String course_cover, String event_file_url, int duration, long begin_time, int downloadState, String dir, String videoPath, long total, long current, long speed, long beginCacheTime, long endCacheTime) {
        this._id = _id;
        this.uid = uid;
        this.teacher_uid = teacher_uid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.course_id = course_id;
        this.course_title = course_title;
        this.course_cover = course_cover;
        this.event_file_url = event_file_url;
        this.duration = duration;
        this.begin_time = begin_time;
        this.downloadState = downloadState;
        this.dir = dir;
        this.videoPath = videoPath;
        this.total = total;
        this.current = current;
        this.speed = speed;

        this.beginCacheTime = beginCacheTime;
        this.endCacheTime = endCacheTime;
    }

    /**
     * The same object compares equal, and a null argument sorts after this.
     */
    @Override
    public int compareTo(CacheInfo o) {
        if (this == o)
            return 0;
        if (o == null)
            return -1;

        // The starting -1 is the result when this is unfinished and o is finished, which puts
        // unfinished records first.
        int compaTo = -1;
        // Two finished records sort by beginCacheTime descending: with times 200 and 100, 200 -
        // 100 > 0 gives -1, so the later start comes first.
        if (downloadState == FINISHED) {
            if (o.getDownloadState() == FINISHED) {
                long timeOffset = beginCacheTime - o.getBeginCacheTime();
                if (timeOffset > 0)
                    compaTo = -1;
                else if (timeOffset < 0)
                    compaTo = 1;
                else
                    compaTo = 0;
            }else{
                // This record is finished and o is not, so this sorts after o.
                compaTo = 1;
            }
        } else {
            // Two unfinished records sort ascending: 100 against 200 gives -1, so the earlier
            // start comes first. Equal times give 0 in either branch, even for different records.
            if (o.getDownloadState() != FINISHED) {
                long timeOffset = beginCacheTime - o.getBeginCacheTime();
                if (timeOffset > 0)
                    compaTo = 1;
                else if (timeOffset < 0)
                    compaTo = -1;
                else
                    compaTo = 0;
            }
        }
        return compaTo;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof CacheInfo))
            return false;

        CacheInfo that = (CacheInfo) o;

        // Only the database key decides: two records with the same _id are equal whatever their
        // other fields, and a null _id never equals another object.
        return _id != null && _id.equals(that._id);
    }

    public String getAvatar() {
        return avatar;
    }

    public long getBeginCacheTime() {
        return beginCacheTime;
    }

    public long getBegin_time() {
        return begin_time;
    }

    public List<CacheVideoInfo> getCacheVideoInfoList() {
        return cacheVideoInfoList;
    }

    public String getCourse_cover() {
        return course_cover;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getCourse_title() {
        return course_title;
    }

    public long getCurrent() {
        return current;
    }

    public String getDir() {
        return dir;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public int getDuration() {
        return duration;
    }

    public long getEndCacheTime() {
        return endCacheTime;
    }

    public String getEvent_file_url() {
        return event_file_url;
    }

    public String getNickname() {
        return nickname;
    }

    public long getSpeed() {
        return speed;
    }

    public long getTeacher_uid() {
        return teacher_uid;
    }

    public long getTotal() {
        return total;
    }

    public long getUid() {
        return uid;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public Long get_id() {
        return _id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit key into 32 bits by XOR of its halves, the same result as
        // Long.hashCode. For example, _id 5 gives 5, and _id 4294967297 gives 1 ^ 1 = 0. A null
        // key gives 0, which fits equals because such records equal only themselves.
        return _id == null ? 0 : (int) (_id ^ (_id >>> 32));
    }

    /**
     * Replaces cacheVideoInfoList with the rows whose courseId matches course_id, sorted ascending
     * by their order column. course_id must be set first, because its value at call time is the
     * filter.
     */
    public void loadCacheVideoInfoList() {
        this.cacheVideoInfoList = DaoManager.getInstance().getCacheVideoDao().queryBuilder().
                where(CacheVideoInfoEntityDao.Properties.courseId.eq(course_id)).orderAsc(CacheVideoInfoEntityDao.Properties.order).list();
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Changes the sort key that compareTo uses within the finished and unfinished groups.
     */
    public void setBeginCacheTime(long beginCacheTime) {
        this.beginCacheTime = beginCacheTime;
    }

    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    public void setCacheVideoInfoList(List<CacheVideoInfo> cacheVideoInfoList) {
        this.cacheVideoInfoList = cacheVideoInfoList;
    }

    public void setCourse_cover(String course_cover) {
        this.course_cover = course_cover;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    /**
     * compareTo reads this value, so a change to or from FINISHED moves the record into the other
     * group of any sorted list.
     */
    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndCacheTime(long endCacheTime) {
        this.endCacheTime = endCacheTime;
    }

    public void setEvent_file_url(String event_file_url) {
        this.event_file_url = event_file_url;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setTeacher_uid(long teacher_uid) {
        this.teacher_uid = teacher_uid;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        // The printed label is CacheInfoEntity rather than the class name.
        return "CacheInfoEntity{" +
                "_id=" + _id +
                ", uid=" + uid +
                ", teacher_uid=" + teacher_uid +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", course_id='" + course_id + '\'' +
                ", course_title='" + course_title + '\'' +
                ", course_cover='" + course_cover + '\'' +
                ", event_file_url='" + event_file_url + '\'' +
                ", duration=" + duration +
                ", begin_time=" + begin_time +
                ", downloadState=" + downloadState +
                ", dir='" + dir + '\'' +
                ", videoPath='" + videoPath + '\'' +
                ", total=" + total +
                ", current=" + current +
                ", speed=" + speed +
                ", beginCacheTime=" + beginCacheTime +
                ", endCacheTime=" + endCacheTime +
                ", cacheVideoInfoList=" + cacheVideoInfoList +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for _id because it can record null, which writeLong cannot. The
        // Parcel constructor reads the fields back in this exact order.
        dest.writeValue(this._id);
        dest.writeLong(this.uid);
        dest.writeLong(this.teacher_uid);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.course_id);
        dest.writeString(this.course_title);
        dest.writeString(this.course_cover);
        dest.writeString(this.event_file_url);
        dest.writeInt(this.duration);
        dest.writeLong(this.begin_time);
        dest.writeInt(this.downloadState);
        dest.writeString(this.dir);
        dest.writeString(this.videoPath);
        dest.writeLong(this.total);
        dest.writeLong(this.current);
        dest.writeLong(this.speed);
        dest.writeLong(this.beginCacheTime);
        dest.writeLong(this.endCacheTime);
        dest.writeTypedList(this.cacheVideoInfoList);
    }

    /**
     * Rebuilds instances from a Parcel via the protected constructor; newArray only allocates an
     * empty array.
     */
    public static final Creator<CacheInfo> CREATOR = new Creator<CacheInfo>() {
        @Override
        public CacheInfo createFromParcel(Parcel source) {
            return new CacheInfo(source);
        }

        @Override
        public CacheInfo[] newArray(int size) {
            return new CacheInfo[size];
        }
    };
}
