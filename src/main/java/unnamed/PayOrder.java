/*
 * Holds an order id and its payment info string; it has no logic.
 */
package unnamed;

public class PayOrder {
    public String order_id;
    public String payInfo;
}
