/*
 * Wallet endpoints written as Rx Observables. Each call sends the request only when the caller
 * subscribes. Payloads are decoded by ApiClient into the given class, or into a list of it for the
 * paged record calls. resetPassword and addCard take their fields from the shared withdraw form in
 * RechargeManager, so that form has to be filled in before they are subscribed to. Amounts here
 * are whole units that the app multiplies by 100 before sending.
 */
package unnamed;

import java.util.List;
import rx.Observable;

/**
 * Each method builds a POST against the configured apiBaseUrl plus a path and returns the
 * Observable from ApiClient.
 */
public class WalletApi {
	/**
	 * Relative paths that each method joins to apiBaseUrl by plain string concatenation with no
	 * separator added, so some keep their leading slash in the final URL.
	 */
	String balanceUrl = "bank/account/getBalance";//查询余额
	String loadCardUrl = "bank/withdraw/loadCard";//查询银行卡
	String serialDetailUrl = "bank/account/serialDetailList";//查询账户记录
	String repayReadUrl = "bank/repayMessage/read";//标记回款消息为已读
	String couponInfoUrl = "activity/coupon/getInfoForUseSinglelive";
	String classBillsUrl = "v2/multilive/course/loadClassBillsList";//课程中消耗记录
	String giftRecordUrl = "v2/multilive/gift/loadRecordList";
	String rewardRecordUrl = "v2/multilive/record/loadRewardRecordList";
	String withdrawVisibleUrl = "bank/account/getWithdrawVisible";
	String unusedCouponUrl = "activity/coupon/getUnusedList";
	
	String withdrawRequestUrl = "/bank/withdraw/request";
	String resetPasswordUrl = "/bank/withdraw/resetPassword";
	String addCardUrl = "/bank/withdraw/addCard";
	String checkCardUrl = "/bank/withdraw/checkCard";
	String feedbackUrl = "bank/feedback/submit";
	String verifyAuthCodeUrl = "/bank/withdraw/verifyAuthCode";
	String sendAuthCodeUrl = "/bank/withdraw/sendAuthCode";
	String productListUrl = "/bank/recharge/getProductList";
	
	public WalletApi(){
		
	}

    /**
     * Decodes the balance response into WalletInfo.
     */
    public Observable<WalletInfo> getBalance(){
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl+ balanceUrl);
        return ApiClient.requestObject(request, WalletInfo.class);

    }
	
	/**
	 * moneyAmount is in whole units and is sent in hundredths, e.g. 50 becomes "5000"; values
	 * above 21474836 overflow int before conversion.
	 */
	public Observable<Void> requestWithdraw(int moneyAmount ,String password){
		HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl+ withdrawRequestUrl);
		request.addParam("money", String.valueOf(moneyAmount*100));
		request.addParam("password", password);
        return ApiClient.requestObject(request, Void.class);

	}
	
	/**
	 * Paged by time: pass the create_time of the last record already shown to get the next 20.
	 */
	public Observable<List<TradeHistory>> loadSerialDetails(long lastLoadTime){
		HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl+ serialDetailUrl);
        request.addParam("create_time", String.valueOf(lastLoadTime));
        request.addParam("page_size",String.valueOf(20));
        return ApiClient.requestList(request, TradeHistory.class);
	}
	
	/**
	 * Sends lastLoadTime under the key current_count rather than create_time, with a page size of
	 * 20 and a type and order filter.
	 */
	public Observable<List<LiveTradeHistory>> loadClassBills( long lastLoadTime, int type, String orderId){
		HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl+ classBillsUrl);

        request.addParam("current_count", String.valueOf(lastLoadTime));
        request.addParam("page_size",String.valueOf(20));
        request.addParam("type", String.valueOf(type));
        request.addParam("order_id",orderId);
        return ApiClient.requestList(request, LiveTradeHistory.class);
	}
	
	/**
	 * Uses the form passed in, not the shared one; an unset certificate_type goes out as "-1", the
	 * form's default.
	 */
	public Observable<Void> checkCard(WithdrawForm form){
		HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl+ checkCardUrl);
		request.addParam("card_no", form.card_no);
		request.addParam("username", form.username);
		request.addParam("certificate_type", String.valueOf(form.certificate_type));
		request.addParam("certificate_no", form.certificate_no);
		request.addParam("nation_code", form.nation_code);
		request.addParam("phone_number", form.phone_number);
        return ApiClient.requestObject(request, Void.class);
	}
	
	public Observable<Void> markRepayRead(String messageId){
		HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl+ repayReadUrl);
		request.addParam("message_id", messageId);
		return ApiClient.requestObject(request, Void.class);
	}
	
	/**
	 * serialId names the transaction the feedback refers to.
	 */
	public Observable<Void> submitFeedback(String serialId,String content){
		HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl+ feedbackUrl);
		request.addParam("serial_id", serialId);
		request.addParam("content", content);
        return ApiClient.requestObject(request, Void.class);
	}
	
	/**
	 * Checks the code sent by sendAuthCode for the same nation code and phone.
	 */
	public Observable<Void> verifyAuthCode(String nationCode, String phone, String authCode){
		HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl+ verifyAuthCodeUrl);
		request.addParam("nation_code", nationCode);
		request.addParam("phone", phone);
		request.addParam("auth_code", authCode);
        return ApiClient.requestObject(request, Void.class);
	}
	
	/**
	 * Decodes the bound bank card, if any, into BankCard.
	 */
	public Observable<BankCard> loadCard(){
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl+ loadCardUrl);
        return ApiClient.requestObject(request, BankCard.class);
	}
	
	/**
	 * Same paging as loadSerialDetails: 20 records after the given create_time, filtered by type
	 * and order.
	 */
	public Observable<List<LiveTradeHistory>> loadGiftRecords( long lastLoadTime, int type, String orderId){
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl+ giftRecordUrl);

        request.addParam("create_time", ""+lastLoadTime);
        request.addParam("page_size",String.valueOf(20));
        request.addParam("type", ""+type);
        request.addParam("order_id",orderId);
        return ApiClient.requestList(request, LiveTradeHistory.class);
	}
	
	/**
	 * The order id is sent as record_id.
	 */
	public Observable<Coupon> loadCouponInfo(String orderId){
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl+ couponInfoUrl);
        request.addParam("record_id",orderId);
        return ApiClient.requestObject(request, Coupon.class);
	}
	
	/**
	 * Asks the server to send a verification code to this phone; verifyAuthCode checks it later.
	 */
	public Observable<Void> sendAuthCode(String nationCode, String phone){
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl+ sendAuthCodeUrl);
		request.addParam("nation_code", nationCode);
		request.addParam("phone", phone);
        return ApiClient.requestObject(request, Void.class);
	}
	
	/**
	 * The server answers with a plain Integer flag rather than an object.
	 */
	public Observable<Integer> getWithdrawVisible(){
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl+ withdrawVisibleUrl);
        return ApiClient.requestObject(request, Integer.class);
	}
	
	/**
	 * Same paging and filters as loadGiftRecords, against the reward record list.
	 */
	public Observable<List<LiveTradeHistory>> loadRewardRecords(long lastLoadTime, int type, String orderId){
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl+ rewardRecordUrl);
        request.addParam("create_time", ""+lastLoadTime);
        request.addParam("page_size",String.valueOf(20));
        request.addParam("type", ""+type);
        request.addParam("order_id",orderId);
        return ApiClient.requestList(request, LiveTradeHistory.class);
	}
	
	/**
	 * Not paged; the whole unused list comes back in one response.
	 */
	public Observable<List<Coupon>> loadUnusedCoupons(){
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl+ unusedCouponUrl);
        return ApiClient.requestList(request, Coupon.class);
	}
	
	/**
	 * Reads the shared form at call time, so the card, identity, phone, auth code and new password
	 * fields must already be set; after RechargeManager.reset this gets a fresh, empty form.
	 */
	public Observable<Void> resetPassword(){
		WithdrawForm form = RechargeManager.getInstance().getWithdrawForm();
		HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl+ resetPasswordUrl);
		request.addParam("card_no", form.card_no);
		request.addParam("username", form.username);
		request.addParam("certificate_type", String.valueOf(form.certificate_type));
		request.addParam("certificate_no", form.certificate_no);
		request.addParam("nation_code", form.nation_code);
		request.addParam("phone_number", form.phone_number);
		request.addParam("auth_code", form.auth_code);
		request.addParam("password", form.password);
        return ApiClient.requestObject(request, Void.class);
	}
	
	/**
	 * Sends the same fields as resetPassword plus the bank and branch names, all taken from the
	 * shared form.
	 */
	public Observable<Void> addCard() {
		WithdrawForm form = RechargeManager.getInstance().getWithdrawForm();
		HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl+ addCardUrl);
		request.addParam("card_no", form.card_no);
		request.addParam("username", form.username);
		request.addParam("bank_name", form.bank_name);
		request.addParam("branch_bank_name", form.branch_bank_name);
		request.addParam("certificate_type", String.valueOf(form.certificate_type));
		request.addParam("certificate_no", form.certificate_no);
		request.addParam("nation_code", form.nation_code);
		request.addParam("phone_number", form.phone_number);
		request.addParam("auth_code", form.auth_code);
		request.addParam("password", form.password);
        return ApiClient.requestObject(request, Void.class);
	}
	
	/**
	 * Returns the list of top-up products.
	 */
	public Observable<List<TopUpProduct>> loadProductList(){
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl+ productListUrl);
        return ApiClient.requestList(request, TopUpProduct.class);
	}
}
