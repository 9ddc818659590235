package unnamed;

public class ChatStudentJoinBO {
    public String group_id; //小班群ID
    public String teacher_nickname; //老师昵称
    public long teacher_uid; // 老师UID
    public String student_nickname; // 学生昵称
    public long student_uid; //学生UID
    public String notification; //公告
    public long expire_time; //时间
}
