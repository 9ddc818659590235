/*
 * Plain holder for a product's ID, description, integer amount and money values, and status flags.
 */
package unnamed;

public class Product {
    public String product_id;
    public String product_desc;
    public int bank_amount;
    public int rmb_money;
    public int usd_money;
    public int sale_status;
    public int is_consumable;
}
