/*
 * Records one video or audio file within a cached course: the source URL, the local path, byte
 * progress and a download state. It also holds an order value that CacheInfo's query sorts by
 * within a course. It is a Parcelable, with the Parcel constructor reading fields in the order
 * writeToParcel writes them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @desc：单集视频缓存
 */
public class CacheVideoInfo implements Parcelable {

    /**
     * States for downloadState. These numbers differ from CacheInfo's: FINISHED is 2 here and 3
     * there, so a value from one class cannot be checked against the other's constants.
     */
    public static final int WAITING=0;
    public static final int STARTED=1;
    public static final int FINISHED=2;
    public static final int STOPPED=3;
    public static final int STOPPED_FINISHED =4;
    public static final int ERROR=5;

    /**
     * Null until a key is assigned; writeValue and readValue keep that null through a Parcel.
     */
    private Long _id = null;
    //课程id
    private String course_id;
    //视频文件播放地址
    private String play_url;
    //音频/视频下载后本地地址
    private String path;
    //文件总长度
    private long total;
    //已下载字节
    private long current;
    //下载状态,
    private int downloadState=STOPPED;
    //排序，同一课程下视频排序
    private int order;

    public CacheVideoInfo() {
    }

    /**
     * Leaves _id null, total and current at 0, and downloadState at STOPPED, which is the field
     * default rather than WAITING.
     */
    public CacheVideoInfo(String course_id, String play_url, String path, int order) {
        this.course_id = course_id;
        this.play_url = play_url;
        this.path = path;
        this.order = order;
    }

    /**
     * Must read in the same order writeToParcel writes. Reordering either side shifts every later
     * value into the wrong field.
     */
    protected CacheVideoInfo(Parcel in) {
        this._id = (Long) in.readValue(Long.class.getClassLoader());
        this.course_id = in.readString();
        this.play_url = in.readString();
        this.path = in.readString();
        this.total = in.readLong();
        this.current = in.readLong();
        this.downloadState = in.readInt();
        this.order = in.readInt();
    }

    /**
     * Sets every field, including _id and downloadState, so the STOPPED default applies only to
     * the no-argument and four-argument constructors.
     */
    public CacheVideoInfo(Long _id, String course_id, String play_url, String path, long total, long current, int downloadState, int order) {
        this._id = _id;
        this.course_id = course_id;
        this.play_url = play_url;
        this.path = path;
        this.total = total;
        this.current = current;
        this.downloadState = downloadState;
        this.order = order;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCourse_id() {
        return course_id;
    }

    public long getCurrent() {
        return current;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public int getOrder() {
        return order;
    }

    public String getPath() {
        return path;
    }

    public String getPlay_url() {
        return play_url;
    }

    public long getTotal() {
        return total;
    }

    public Long get_id() {
        return _id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        // The printed label is CacheVideoInfoEntity rather than the class name.
        return "CacheVideoInfoEntity{" +
                "_id=" + _id +
                ", course_id='" + course_id + '\'' +
                ", play_url='" + play_url + '\'' +
                ", path='" + path + '\'' +
                ", total=" + total +
                ", current=" + current +
                ", downloadState=" + downloadState +
                ", order=" + order +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null _id distinct from a real key.
        dest.writeValue(this._id);
        dest.writeString(this.course_id);
        dest.writeString(this.play_url);
        dest.writeString(this.path);
        dest.writeLong(this.total);
        dest.writeLong(this.current);
        dest.writeInt(this.downloadState);
        dest.writeInt(this.order);
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<CacheVideoInfo> CREATOR = new Creator<CacheVideoInfo>() {
        @Override
        public CacheVideoInfo createFromParcel(Parcel source) {
            return new CacheVideoInfo(source);
        }

        @Override
        public CacheVideoInfo[] newArray(int size) {
            return new CacheVideoInfo[size];
        }
    };
}
