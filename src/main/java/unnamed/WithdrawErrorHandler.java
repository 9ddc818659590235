/*
 * Turns a withdraw error code into a toast. Codes 101, 102, 311 and 315 each get their own
 * message, and any other code gets the generic operation-failed message.
 */
package unnamed;

import com.cyvaza.android.live.R;

public class WithdrawErrorHandler {
	public static void showErrorToast(int errorCode){
		switch(errorCode){
		case 101:
			ToastUtil.showToast(AppHelper.getString(R.string.live_wrong_code));
			break;
		case 102:
			ToastUtil.showToast(AppHelper.getString(R.string.live_disabled_code));
			break;
		case 311:
			ToastUtil.showToast(AppHelper.getString(R.string.live_wallet_not_set_bank_card));
			break;
		case 315:
			ToastUtil.showToast(AppHelper.getString(R.string.live_wallet_bank_card_error));
			break;
		default:
			ToastUtil.showToast(AppHelper.getString(R.string.live_failure_operate));
			break;
		}
	}
}
