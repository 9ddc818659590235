package unnamed;

/**
 * Filled across the card screens and read by WalletApi.addCard and resetPassword. certificate_type
 * -1 means unset, and nation_code defaults to "86".
 */
public class WithdrawForm {
	public String bank_name;//开户银行
	public String branch_bank_name;//支行名字
	public String username;//用户姓名
	public String card_no;//银行卡号
	public int certificate_type = -1;//证件类型
	public String certificate_no;//证件号码
	public String nation_code = "86";//国家号码
	public String phone_number;//手机号
	public String auth_code;
	public String password;//取钱密码
	public int withdrawMoney;
}
