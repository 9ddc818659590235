/*
 * Holds a group's numeric id and name as a short summary.
 */
package unnamed;

public class GroupBrief {//群简略信息
    public int group_id;
    public String group_name;
}
