package unnamed;

/**
 * 钱包信息
 */
public class WalletInfo {
    /**
     * available_money : 钱包零钱余额
     * withdraw_money : 已提现零钱金额
     * unpay_money : 未支付的零钱金额
     * duein_money : 待入账的零钱金额
     */

    public long available_money;
    public long withdraw_money;
    public long unpay_money;
    public long duein_money;

}
