/*
 * Plain record of a top-up product with its prices and status, plus an isSelect flag that holds
 * selection state.
 */
package unnamed;

public class TopUpProduct {

    public String  product_id;
    public String  product_desc;
    public int     is_consumable;
    public int     usd_money;
    public int     rmb_money;
    public int     bank_amount;
    public int     sale_status;

    public boolean isSelect;
}
