/*
 * Lists the purchasable coin packages with a footer that holds two payment-method choices and a
 * pay button, and starts a recharge for the selected package. onCreate binds views, registers on
 * EventBus and loads the products. The first product is preselected, and item taps overwrite
 * rmbAmount and coinAmount, which the pay click sends to RechargeManager. Results come back as
 * ApiStatus events on the main thread: status 2 is matched against "wechat_ok", and status 3
 * carries an Alipay result string. onInvokeAliPay performs the Alipay call on a background thread,
 * posts it as status 3 and reports the outcome.
 */
package com.cyvaza.android.live.wallet.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AliPayResult;
import unnamed.AliPayTask;
import unnamed.ApiStatus;
import unnamed.AppHelper;
import rx.functions.Action1;
import unnamed.CurrentUser;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventCollector;
import unnamed.IntHolderR;
import unnamed.Logger;
import unnamed.MoneyFormatUtil;
import unnamed.PayResultEvent;
import unnamed.RechargeManager;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtil;
import unnamed.TopUpProduct;
import unnamed.ViewUtil;
import unnamed.WalletApi;
import rx.android.schedulers.AndroidSchedulers;

public class TopUpActivity extends CoreActivity implements View.OnClickListener {

	@BindView(R.id.wallet_top_up_listview)
	ListView walletTopUpListview;

	private List<TopUpProduct> topupItems;
	private TopupListAdapter adapter;

	/**
	 * 1 means the WeChat view is selected and 2 means the Alipay view; the default of 1 matches
	 * the footer's initial selection.
	 */
	private int payType = 1;
	private TextView payButton;
	private LinearLayout wechatPayView, alipayView;
	/**
	 * Filled from CurrentUser.getLoginUid() and used only as the prefix of the reported payment
	 * status strings.
	 */
	private long orderTimestamp;
	private WalletApi walletModel;
	private double rmbAmount;
	private int coinAmount;
	private boolean autoFinishWhenSuccess = false;
	/**
	 * Taken from the "position" extra (default -1) and posted back in IntHolderR after a
	 * successful payment.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_up);
		ButterKnife.bind(this);
		initData();
		initItemClick();
	}

	protected void initData() {
		walletModel = new WalletApi();
		// Unregistered in onDestroy; until then both @Subscribe methods receive events.
		EventBus.getDefault().register(this);
		orderTimestamp = CurrentUser.getLoginUid();
		// 是否充值成功时自动返回上级页面
		this.autoFinishWhenSuccess = getIntent().getBooleanExtra("auto_finish_when_success", false);
		position = getIntent().getIntExtra("position",-1);
		loadTopupList();
	}


	private void initItemClick() {
		walletTopUpListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The footer sits at index topupItems.size(), so with 3 products a tap on row 3 is
				// ignored.
				if (position < topupItems.size()) {
					for (int i = 0; i < topupItems.size(); i++) {
						topupItems.get(i).isSelect = false;
					}

					TopUpProduct topUpItem = topupItems.get(position);

					topUpItem.isSelect = true;
					rmbAmount = topUpItem.rmb_money;
					coinAmount = topUpItem.bank_amount;

					Logger.log("money:" + rmbAmount + "coins:" + coinAmount);

					// Redraws every row so that only the tapped one shows as selected.
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void loadTopupList() {
		View topUpFooter = ViewUtil.inflateView(R.layout.live_layout_top_up_footer);
		wechatPayView = (LinearLayout) topUpFooter.findViewById(R.id.ll_wechat_pay);
		alipayView = (LinearLayout) topUpFooter.findViewById(R.id.ll_alipay_pay);
		payButton = (TextView) topUpFooter.findViewById(R.id.tv_pay);
		wechatPayView.setOnClickListener(this);
		alipayView.setOnClickListener(this);
		payButton.setOnClickListener(this);
		// 默认是微信
		wechatPayView.setSelected(true);
		// Added before any adapter is set, which older Android versions require for footers.
		walletTopUpListview.addFooterView(topUpFooter);
		showDefaultLoading(true);
		walletModel.loadProductList()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<List<TopUpProduct>>() {

					@Override
					public void call(List<TopUpProduct> topUpItemBeans) {
						dismissLoading();
						// On a null or empty result no adapter is set and topupItems stays null.
						if (topUpItemBeans != null && topUpItemBeans.size() > 0) {
							// Preselecting the first product means Pay works without any tap.
							TopUpProduct topUpItem = topUpItemBeans.get(0);
							rmbAmount = topUpItem.rmb_money;
							coinAmount = topUpItem.bank_amount;
							topUpItem.isSelect = true;
							TopUpActivity.this.topupItems = topUpItemBeans;
							adapter = new TopupListAdapter();
							walletTopUpListview.setAdapter(adapter);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						dismissLoading();
						Logger.log("获取充值列表失败：" + throwable.toString());
						// Only network IOExceptions get a toast; other errors are only logged.
						if (throwable instanceof IOException) {
							showToast(R.string.live_network_error_check);
						}
					}
				});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void listerWalletEvent(ApiStatus event) {

		switch (event.status) {
			// The button is re-enabled on every status 2 event, but the success toast and event
			// are sent only for "wechat_ok".
			case 2:
				if (payButton != null) {
					payButton.setEnabled(true);
					payButton.setText(R.string.live_pay_at_once);
				}
				if ("wechat_ok".equals(event.message)) {
					ToastUtil.showToast(getString(R.string.live_wallet_top_up_success));
					EventBus.getDefault().post(new IntHolderR(position));
					finishIfAutoFinish();
				}
				break;
			case 3:
				AliPayResult aliPayResult = new AliPayResult(event.message);
				String resultStatus = aliPayResult.getResultStatus();
				// On "9000" the button is reset and success is announced; on "8000" the text
				// changes but the button stays disabled; any other code just resets the button.
				if (TextUtils.equals(resultStatus, "9000")) {
					if (payButton != null) {
						payButton.setEnabled(true);
						payButton.setText(R.string.live_pay_at_once);
					}
					ToastUtil.showToast(getString(R.string.live_wallet_top_up_success));
					EventBus.getDefault().post(new IntHolderR(position));
					finishIfAutoFinish();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					ToastUtil.showResToast(R.string.live_wallet_top_up_wite);
					if (payButton != null) {
						payButton.setText(R.string.live_wallet_top_up_wite);
					}
				} else {
					if (payButton != null) {
						payButton.setEnabled(true);
						payButton.setText(R.string.live_pay_at_once);
					}
				}
				break;
		}
	}

	private void finishIfAutoFinish() {
		if (autoFinishWhenSuccess) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_pay:
				// Disabled until a result event arrives, or until onRestart resets it for WeChat.
				payButton.setEnabled(false);
				payButton.setText(R.string.live_paying);
				int type = 0;
				// Maps payType to the recharge type: 1 becomes 1 and 2 becomes 4. Any other value
				// leaves 0, which skips the recharge call.
				switch (payType) {
					//微信
					case 1:
						type = 1;
						break;
					//支付宝
					case 2:
						type = 4;
						break;
				}
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("pf", payType);
				jsonObject.put("m", rmbAmount);
				// The analytics action is recorded on every pay click, even when no recharge
				// starts.
				EventCollector.recordAction("prepaid", jsonObject.toString());
				if (type != 0) {
					RechargeManager.getInstance().recharge(type, rmbAmount, coinAmount);
				}
				break;
			case R.id.ll_wechat_pay:
				wechatPayView.setSelected(true);
				alipayView.setSelected(false);
				payType = 1;
				break;
			case R.id.ll_alipay_pay:
				alipayView.setSelected(true);
				wechatPayView.setSelected(false);
				payType = 2;
				break;
		}
		Logger.log("支付方式：" + payType);
	}


	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onInvokeAliPay(PayResultEvent param) {

		// This runs on an EventBus background thread; posting status 3 hands the result to
		// listerWalletEvent on the main thread for UI changes.
		AliPayTask aliPay = new AliPayTask(this);
		String result = aliPay.pay(param.payInfo, true);
		ApiStatus status = new ApiStatus(3, result, param.sourceType);
		EventBus.getDefault().post(status);
		AliPayResult aliPayResult = new AliPayResult(status.message);
		aliPayResult.parse();
		String resultStatus = aliPayResult.getResultStatus();
		String finalStatus;
		String aliPayResultStatus;
		// Turns the result code into a status text prefixed with orderTimestamp, such as
		// "12345-订单处理中" for "8000". Only the "9000" branch also sends the umeng event, with value
		// sourceType / 100 (int division, so 650 gives 6).
		if (TextUtils.equals(resultStatus, "9000")) {
			aliPayResultStatus = "alipay";
			finalStatus = orderTimestamp + "-" + "订单支付成功";
			HashMap<String, String> aliTags = new HashMap<>();
			aliTags.put("type", aliPayResultStatus);
			aliTags.put("status", finalStatus);
			MobclickAgent.onEventValue(AppHelper.getContext(), "ali_pay", aliTags, param.sourceType / 100);

		} else if (TextUtils.equals(resultStatus, "4000")) {
			finalStatus = orderTimestamp + "-" + "订单支付失败";
		} else if (TextUtils.equals(resultStatus, "6001")) {
			finalStatus = orderTimestamp + "-" + "用户中途取消";
		} else if (TextUtils.equals(resultStatus, "6002")) {
			finalStatus = orderTimestamp + "-" + "网络连接出错";
		} else if (TextUtils.equals(resultStatus, "8000")) {
			finalStatus = orderTimestamp + "-" + "订单处理中";
		} else {
			finalStatus = orderTimestamp + "-" + "支付失败,系统返回错误或用户取消";
		}
		List<String> tagNames = new ArrayList<>();
		tagNames.add("type");
		tagNames.add("status");

		List<String> tagValues = new ArrayList<>();
		tagValues.add("alipay");
		tagValues.add(finalStatus);
		// Reported for every outcome, including success.
		AppHelper.reportErrorWithExtras("pay", null, tagNames, tagValues);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Only WeChat resets the button when the user returns here; for Alipay the button waits
		// for the status 3 event.
		if (payType == 1) {
			payButton.setEnabled(true);
			payButton.setText(R.string.live_pay_at_once);
		}
	}


	/**
	 * getItem and getItemId return placeholders; the click handler reads topupItems by position
	 * directly.
	 */
	public class TopupListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// topupItems is non-null here, because this adapter is only created after a non-empty
			// list has been stored.
			return topupItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates and tags a holder only for a new row; a recycled row reuses the holder
			// stored in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(TopUpActivity.this).inflate(R.layout.live_item_center_wallet_top_up, parent, false);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			TopUpProduct item = topupItems.get(position);
			viewHolder.mCoinTv.setText(MoneyFormatUtil.formatCoins(item.bank_amount));
			viewHolder.mRmbTv.setText(MoneyFormatUtil.formatCurrency(item.rmb_money));
			// The selected package is shown through the selected state of its price text.
			viewHolder.mRmbTv.setSelected(item.isSelect);
			return convertView;
		}

		class ViewHolder {
			@BindView(R.id.center_wallet_top_up_money_tv)
			TextView mCoinTv;
			@BindView(R.id.center_wallet_top_up_rmb_tv)
			TextView mRmbTv;

			ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}
	}
}
