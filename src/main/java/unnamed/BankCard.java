/*
 * Plain record of a bank card and its holder's details; TradeHistoryPresenter.loadBankCard stores
 * a loaded one in RechargeManager.accountInfo.
 */
package unnamed;

public class BankCard {

    public long   uid;
    public int    card_type;
    public String username;
    public String nation_code;
    public String phone_number;
    public int    certificate_type;
    public String certificate_no;
    public String card_no;
    public String bank_name;
    public String branch_bank_name;
    public long   create_time;

}
