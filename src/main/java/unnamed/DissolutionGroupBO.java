/*
 * Holds a group id and name together with a user's uid and nickname.
 */
package unnamed;

public class DissolutionGroupBO {
    public int group_id;
    public String group_name;
    public long uid;
    public String nickname;
}
