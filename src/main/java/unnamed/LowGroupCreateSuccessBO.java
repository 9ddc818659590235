/*
 * Holds the numeric id and the name of a newly created small group.
 */
package unnamed;

public class LowGroupCreateSuccessBO {
    public int group_id; //小群ID
    public String group_name; //小群名称
}
