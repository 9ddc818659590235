/*
 * Holds one notice about super students. Four constructors each fill a different subset of the
 * fields and leave the rest at their defaults. The two SpannableStringBuilder fields are never set
 * by any constructor.
 */
package unnamed;

import android.text.SpannableStringBuilder;

import java.util.List;

/**
 * 超级学员通知类
 */
public class SuperstudentNotice {

    //超级学员数
    public int superstudent_count;
    //该老师是否有超级学员资格
    public int is_thisTeacher_superstudent;

    //老师uid
    public long uid;
    //老师昵称
    public String nikename;

    //学员列表
    public List<SuperStudentEntity> list;

    //0（添加超级学员），1（通过超级学员资格），2（拒绝超级学员资格）
    public int type;

    //标题
    public String title;

    //内容
    public String content;

    /**
     * Not set by any constructor, so both start null until a caller assigns them.
     */
    public SpannableStringBuilder builder1;
    public SpannableStringBuilder builder2;

    /**
     * Fills the counts, teacher, type, title and list, and leaves content null.
     */
    public SuperstudentNotice(int superstudent_count, int is_thisTeacher_superstudent, long uid, String nikename, int type, String title, List<SuperStudentEntity> list) {
        this.superstudent_count = superstudent_count;
        this.is_thisTeacher_superstudent = is_thisTeacher_superstudent;
        this.uid = uid;
        this.type = type;
        this.nikename = nikename;
        this.title = title;
        this.list = list;
    }

    /**
     * Sets only type, title and content.
     */
    public SuperstudentNotice(long timestamp, int type, String title, String content) {
        this.type = type;
        this.title = title;
        this.content = content;
    }

    /**
     * Sets only title and content, so type stays 0.
     */
    public SuperstudentNotice(long timestamp, String title, String content) {
        this.title = title;
        this.content = content;
    }

    /**
     * Leaves every field at its default value.
     */
    public SuperstudentNotice() {

    }
}
