/*
 * Holds a group id, kept as a string, and that group's notification text.
 */
package unnamed;

public class GroupNotice {
    public String group_id;
    public String notification;
}
