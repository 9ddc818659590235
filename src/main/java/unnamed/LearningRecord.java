/*
 * Public-field data holder for a learning record: ids, teacher and student uids, prices, counts,
 * status values and times. The boxed fields watch_number, subscribe_number, live_status,
 * course_time and vip_status can be null, while the primitives default to zero.
 */
package unnamed;

public class LearningRecord {

    public String record_id;
    public int type;
    public String picture;
    public String title;
    public long teacher_uid;
    public long student_uid;

    public String nickname;
    public int duration;
    public int price;
    public Long watch_number;
    public Long subscribe_number;
    public Integer live_status;
    public int evaluate_status;
    public Long course_time;
    public long create_time;
    public String course_content;
    public boolean isCheck;
    public int unpay_price;
    public Integer vip_status;
    public long original_price;

    public int had_superstudent_qualify;
    public int showCheck;

    @Override
    public String toString() {
        // The label reads LearningRecordBO, not the class name; string fields are quoted, and all
        // other fields are printed raw, so a null boxed field shows as null.
        return "LearningRecordBO{" +
                "record_id='" + record_id + '\'' +
                ", type=" + type +
                ", picture='" + picture + '\'' +
                ", title='" + title + '\'' +
                ", teacher_uid=" + teacher_uid +
                ", student_uid=" + student_uid +
                ", nickname='" + nickname + '\'' +
                ", duration=" + duration +
                ", price=" + price +
                ", watch_number=" + watch_number +
                ", subscribe_number=" + subscribe_number +
                ", live_status=" + live_status +
                ", evaluate_status=" + evaluate_status +
                ", course_time=" + course_time +
                ", create_time=" + create_time +
                ", course_content='" + course_content + '\'' +
                ", isCheck=" + isCheck +
                ", unpay_price=" + unpay_price +
                ", vip_status=" + vip_status +
                ", original_price=" + original_price +
                ", had_superstudent_qualify=" + had_superstudent_qualify +
                ", showCheck=" + showCheck +
                '}';
    }
}
