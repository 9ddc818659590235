/*
 * Keeps wallet state shared across screens (bank card, wallet info and a withdraw form) and starts
 * top-up payments. recharge builds one order request and hands it to the WeChat or Alipay path.
 * The WeChat path sends the returned parameters straight to the WeChat SDK. The Alipay path posts
 * a PayResultEvent for a subscriber to act on. reset clears the state and drops the singleton so
 * the next getInstance starts fresh.
 */
package unnamed;

import com.cyvaza.android.live.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import org.greenrobot.eventbus.EventBus;
import rx.android.schedulers.AndroidSchedulers;

public class RechargeManager {
	/**
	 * Created eagerly, but reset sets it to null and getInstance then makes a new one lazily;
	 * callers holding an older reference keep the cleared object.
	 */
	private static RechargeManager instance = new RechargeManager();
	
	public BankCard accountInfo;
	private WithdrawForm withdrawForm;
	public WalletInfo wallet;
	
	public static RechargeManager getInstance(){
		if(instance == null){
			instance = new RechargeManager();
		}
		return instance;
	}

	/**
	 * The server returns signed prepay parameters, which are copied field by field into a PayReq;
	 * extData carries sourceType so the payment result callback can tell which screen started it.
	 */
	private void payWithWechat(HttpRequest request, final int sourceType){
		final IWXAPI wxApi = WXAPIFactory.createWXAPI(AppHelper.getContext(), "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		ApiClient.requestObject(request, WechatPayParams.class)
				.subscribeOn(AndroidSchedulers.mainThread())
				.subscribe(new SimpleSubscriber<WechatPayParams>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(WechatPayParams params) {
						PayReq payReq = new PayReq();
						payReq.appId = params.appid;
						payReq.partnerId = params.partnerid;
						payReq.prepayId = params.prepayid;
						payReq.nonceStr = params.noncestr;
						payReq.timeStamp = params.timestamp;
						payReq.packageValue = params.packageX;
						payReq.sign = params.sign;
						payReq.extData = String.valueOf(sourceType);
						wxApi.sendReq(payReq);
					}

					@Override
					public void onError(Throwable e) {

					}
				});
	}
	
	/**
	 * No payment SDK is called here; subscribers to PayResultEvent receive payInfo and sourceType
	 * and start the payment themselves.
	 */
	private void payWithAlipay(HttpRequest request, final int sourceType) {
		ApiClient.requestObject(request, PayOrder.class)
				.subscribeOn(AndroidSchedulers.mainThread())
				.subscribe(new SimpleSubscriber<PayOrder>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(PayOrder data) {
						EventBus.getDefault().post(new PayResultEvent(data.payInfo, sourceType));
					}

					@Override
					public void onError(Throwable e) {
						ToastUtil.showResToast(R.string.live_failure_operate);
					}
				});
	}

	/**
	 * amount is in hundredths of the currency: for 600, the subject is built by formatting 6.0
	 * with the pattern from the tips string resource, and order_rmb_money is sent as "600" after
	 * truncating to int.
	 */
	public void recharge(int payMode, double amount, final int sourceType) {
		DecimalFormat format = new DecimalFormat(AppHelper.getString(R.string.live_wallet_top_up_tips));
		String subject = format.format(amount/100);

		HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + "bank/recharge/createOrder");
		request.addParam("order_rmb_money", "" + (int)amount);
		request.addParam("pay_type", payMode + "");
		request.addParam("body", subject);

		// Only 1 (WeChat) and 4 (Alipay) are handled; any other mode builds the request but sends
		// nothing.
		if (payMode == 1){
			payWithWechat(request,sourceType);
		} else if (payMode == 4) {
			payWithAlipay(request, sourceType);
		}
	}

	/**
	 * Clears the fields of this object and drops the singleton, so the next getInstance returns a
	 * new manager with a new withdraw form.
	 */
	public void reset(){
		accountInfo = null;
		withdrawForm = null;
		wallet = null;
		instance = null;
	}

	/**
	 * Created on first use and shared, so screens that fill in the form and WalletApi's
	 * resetPassword and addCard all see the same object until reset.
	 */
	public WithdrawForm getWithdrawForm() {
		if(withdrawForm == null){
			withdrawForm = new WithdrawForm();
		}
		return withdrawForm;
	}
}
