/*
 * Data holder adding change and count fields to SuperstudentInfo.
 */
package unnamed;

public class TeacherChangeInfo extends SuperstudentInfo{

    public int change_type;
    public int total_number;
    public boolean is_superstudent;
    public boolean is_thisTeacher_superstudent;


}
