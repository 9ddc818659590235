/*
 * Carries one group_id string; toString prints it under the BuyVipStudentBO label.
 */
package unnamed;

public class BuyVipStudent {

    public String group_id;

    @Override
    public String toString() {
        return "BuyVipStudentBO{" +
                "group_id='" + group_id + '\'' +
                '}';
    }
}
