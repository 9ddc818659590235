/*
 * Header for a trade history detail that shows the direction and amount, the source of the trade,
 * its time and its serial id. The constructor fills the views at once when it is given a non-null
 * record. bindData can be called again later to show a different record.
 */
package com.cyvaza.android.live.wallet.view;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvaza.android.core.CoreView;
import com.cyvaza.android.live.R;

import java.text.SimpleDateFormat;

import unnamed.MoneyFormatUtil;
import unnamed.AppHelper;
import unnamed.TradeHistory;

public class WalletHistoryHeader extends CoreView {
    @BindView(R.id.wallet_history_list_header_line1_tv1)
    TextView walletHistoryListHeaderLine1Tv1;
    @BindView(R.id.wallet_history_list_header_line1_tv2)
    TextView walletHistoryListHeaderLine1Tv2;
    @BindView(R.id.wallet_history_list_header_line2_tv1)
    TextView walletHistoryListHeaderLine2Tv1;
    @BindView(R.id.wallet_history_list_header_line2_tv2)
    TextView walletHistoryListHeaderLine2Tv2;
    @BindView(R.id.wallet_history_list_header_line3_tv1)
    TextView walletHistoryListHeaderLine3Tv1;
    @BindView(R.id.wallet_history_list_header_line3_tv2)
    TextView walletHistoryListHeaderLine3Tv2;
    @BindView(R.id.wallet_history_list_header_line4_tv1)
    TextView walletHistoryListHeaderLine4Tv1;
    @BindView(R.id.wallet_history_list_header_line4_tv2)
    TextView walletHistoryListHeaderLine4Tv2;


    public WalletHistoryHeader(Context context, TradeHistory data) {
        super(context);
        if (data != null) {
            bindData(data);
        }
    }

    @Override
    protected void setupViews() {

    }


    /**
     * The income or expense label goes in row 2, and the signed, coloured amount goes in row 1.
     */
    public void bindData(TradeHistory data) {

        String traded = "+";
        int tradeTypes = R.string.live_star_comment_detail_get_money_txt;
        int txtColor = AppHelper.getColor(R.color.color00B87E);
        if (data.type != 1) { // 1：收入，其他：支出
            tradeTypes = R.string.live_wallet_output;
            txtColor = AppHelper.getColor(R.color.color33);
            traded = "-";
        }
        // The sign is joined to the formatted amount, so a record with type 2 shows the amount
        // after a minus sign.
        traded += (MoneyFormatUtil.formatCoins(data.amount));
        String amountTxtVal = getContext().getString(tradeTypes);
        walletHistoryListHeaderLine2Tv1.setText(amountTxtVal);
        walletHistoryListHeaderLine1Tv2.setText(traded);
        walletHistoryListHeaderLine1Tv2.setTextColor(txtColor);

        String typeValue = "";
        // order_src chooses the label for the trade's source, and codes not listed here fall
        // through to the course-name default. For case 99 the record's own description is shown in
        // Chinese or English, depending on the app language, and userDefined must be non-null.
        switch (data.order_src) {
            case 1:
                typeValue = getContext().getString(R.string.live_wallet_top_up);
                break;
            case 3:
                typeValue = getContext().getString(R.string.live_singlelive);
                break;
            case 4:
                typeValue = getContext().getString(R.string.live_wallet_duihuan_hongbao);
                break;
            case 10:
                typeValue = getContext().getString(R.string.live_share);
                break;
            case 11:
                typeValue = getContext().getString(R.string.live_invite);
                break;
            case 13:
                typeValue = getContext().getString(R.string.live_wallet_boss_give);
                break;
            case 14:
                typeValue = getContext().getString(R.string.live_vip_student);
                break;
            case 16:
                typeValue = getContext().getString(R.string.live_wallet_bank_tips2);
                break;
            case 99:
                typeValue = AppHelper.isChinese() ? data.userDefined.describe_cn : data.userDefined.describe_en;
                break;

            default:
                String courseName = "";
                // courseName stays empty if either nested object is missing, so the format string
                // receives an empty argument instead of throwing.
                if (data.orderDescBO != null && data.orderDescBO.courseContentBO != null) {
                    courseName = data.orderDescBO.courseContentBO.msg;
                }
                typeValue = String.format(getContext().getString(R.string.live_wallet_live_name), courseName);
                break;
        }

        walletHistoryListHeaderLine2Tv2.setText(typeValue);


        // create_time goes straight into SimpleDateFormat.format, which accepts a Date or a Number
        // of epoch milliseconds. The result is shown to the minute in the device's default time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String createTime = format.format(data.create_time);
        walletHistoryListHeaderLine3Tv2.setText(createTime);

        walletHistoryListHeaderLine4Tv2.setText(data.serial_id);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_wallet_history_header;
    }

}
