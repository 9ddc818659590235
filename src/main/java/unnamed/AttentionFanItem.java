/*
 * Holds one follow or fan entry that Android components pass around as a Parcelable, and that
 * sorts newest first by timestamp. The Parcel carries no field names, so writeToParcel and the
 * Parcel constructor must handle the fields in exactly the same order. CREATOR rebuilds entries
 * through that constructor. equals and hashCode use uid alone, so hash-based collections treat two
 * entries with the same uid as one entry, while sorting uses timestamp.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class AttentionFanItem implements Parcelable ,Comparable<AttentionFanItem>{

    public long uid ;
    public long target_uid ;
    public long attention_time ;// 关注时间
    public int read_status ;// 是否已读
    /**
     * This is a boxed Long so that it can be null; writeValue records its type alongside it, and
     * readValue restores either the Long or null.
     */
    public Long read_time ;// 已读时间
    public int user_type ;// 用户身份
    public int vip_status ;// VIP状态
    public String nickname ;// 昵称
    public String avatar ;// 头像
    public int had_superstudent_qualify ;// 是否有学霸权限
    public boolean isCheck;// 当前条目是否被选中
    public long timestamp;//显示与排序参考时间

    public AttentionFanItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeLong(this.target_uid);
        dest.writeLong(this.attention_time);
        dest.writeInt(this.read_status);
        dest.writeValue(this.read_time);
        dest.writeInt(this.user_type);
        dest.writeInt(this.vip_status);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeInt(this.had_superstudent_qualify);
        // Stored as one byte (1 for true); the constructor treats any nonzero byte as true.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeLong(this.timestamp);
    }

    /**
     * Reads each field in the same order writeToParcel wrote it; if one read moved, every later
     * field would be read from the wrong bytes.
     */
    protected AttentionFanItem(Parcel in) {
        this.uid = in.readLong();
        this.target_uid = in.readLong();
        this.attention_time = in.readLong();
        this.read_status = in.readInt();
        this.read_time = (Long) in.readValue(Long.class.getClassLoader());
        this.user_type = in.readInt();
        this.vip_status = in.readInt();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.had_superstudent_qualify = in.readInt();
        this.isCheck = in.readByte() != 0;
        this.timestamp = in.readLong();
    }


    public static final Parcelable.Creator<AttentionFanItem> CREATOR = new Parcelable.Creator<AttentionFanItem>() {
        @Override
        public AttentionFanItem createFromParcel(Parcel source) {
            return new AttentionFanItem(source);
        }

        @Override
        public AttentionFanItem[] newArray(int size) {
            return new AttentionFanItem[size];
        }
    };

    @Override
    public String toString() {
        // The printed text leaves out isCheck and timestamp.
        return "AttentionsAndFansBO{" +
                "uid=" + uid +
                ", target_uid=" + target_uid +
                ", attention_time=" + attention_time +
                ", read_status=" + read_status +
                ", read_time=" + read_time +
                ", user_type=" + user_type +
                ", vip_status=" + vip_status +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", had_superstudent_qualify=" + had_superstudent_qualify +
                '}';
    }

    @Override
    public int compareTo(AttentionFanItem another) {
        int st = 0;
        if(null == another){
            return st;
        }
        if(this.timestamp < another.timestamp){
            st = 1;
        }else if(this.timestamp != another.timestamp){
            st = -1;
        }
        return st;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof AttentionFanItem){
            AttentionFanItem item = (AttentionFanItem) o;
            // Only uid decides equality; every other field may differ.
            return this.uid == item.uid;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Keeps only the low 32 bits of uid, so equal uids always give equal hashes, but different
        // uids can collide; for example, 1 and 4294967297 both hash to 1.
        return (int) this.uid;
    }
}
