/*
 * Holds the two ids returned after a small group is created: a numeric group id and a string
 * tim_group_id.
 */
package unnamed;

public class CreateLowGroupResult {
    public int group_id;
    public String tim_group_id;

    @Override
    public String toString() {
        return "CreateLowGroupBO{" +
                "group_id=" + group_id +
                ", tim_group_id='" + tim_group_id + '\'' +
                '}';
    }
}
