/*
 * Holds a group's id, kept as a string, and the group's name.
 */
package unnamed;

public class GroupSummary {
    public String group_id;
    public String group_name;
}
