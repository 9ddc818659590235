/*
 * Describes one viewer in a live room's online list, as returned by CourseApi.getOnlineStudents.
 * WatchStudentPresenter takes the create_time of the last entry in each page as the cursor for the
 * next request, so the order of a page decides where the next page starts.
 */
package unnamed;

public class WatchStudent {

    public long uid;
    public String nickname;
    public String avatar;
    public int user_type;
    public int vip_status;
    public int had_superstudent_qualify;
    public String nation;
    public String province;
    public String city;
    /**
     * The only boxed field, so gender can be null, and unboxing it into an int then throws
     * NullPointerException.
     */
    public Integer gender;
    public int notice_status;
    public long create_time;

    public WatchStudent() {
    }

    /**
     * Sets every field in declaration order. Several neighbouring String and int parameters share
     * types, so swapped arguments still compile.
     */
    public WatchStudent(long uid, String nickname, String avatar, int user_type, int vip_status, int had_superstudent_qualify, String nation, String province, String city, Integer gender, int notice_status, long create_time) {
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.user_type = user_type;
        this.vip_status = vip_status;
        this.had_superstudent_qualify = had_superstudent_qualify;
        this.nation = nation;
        this.province = province;
        this.city = city;
        this.gender = gender;
        this.notice_status = notice_status;
        this.create_time = create_time;
    }

    @Override
    public String toString() {
        return "WatchStudentBO{" +
                "uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", user_type=" + user_type +
                ", vip_status=" + vip_status +
                ", had_superstudent_qualify=" + had_superstudent_qualify +
                ", nation='" + nation + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", gender=" + gender +
                ", notice_status=" + notice_status +
                ", create_time=" + create_time +
                '}';
    }
}
