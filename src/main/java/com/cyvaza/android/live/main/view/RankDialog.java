/*
 * Shows a dialog with a course's duration and prices, using a CoursePrice passed in through
 * newInstance. onCreate reads the price back from the fragment arguments, and onCreateView binds
 * the text views and fills them in. The prices are divided by 100. The original price is struck
 * through when a lower total exists, and an unpaid amount is shown only when it is positive.
 * Exceptions thrown while showing and starting are caught and dropped.
 */
package com.cyvaza.android.live.main.view;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.live.R;

import unnamed.CoursePrice;
import unnamed.MoneyFormatUtil;
import unnamed.AppHelper;

public class RankDialog extends DialogFragment {

    public RankDialog() {
    }

    private CoursePrice rankInfo;

    /**
     * Stores the price in the arguments under data, so the dialog can read it again when the
     * fragment is recreated. Use this factory rather than the bare constructor.
     */
    public static RankDialog newInstance(CoursePrice rankInfo) {
        RankDialog dialog = new RankDialog();
        Bundle args = new Bundle();
        args.putParcelable("data", rankInfo);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Tagged with the simple class name. Any Throwable from show is swallowed, so a failed show
     * leaves no dialog and reports nothing.
     */
    public void showDialog(FragmentManager manager) {
        try {
            super.show(manager, getClass().getSimpleName());
        } catch (Throwable e) {
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog);
        // Needs arguments set by newInstance. With the bare constructor getArguments returns null
        // and this call throws.
        this.rankInfo = getArguments().getParcelable("data");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView=inflater.inflate(R.layout.live_dialog_rank,container);
        // Must run before the fields below are used, because it assigns them from rootView.
        ButterKnife.bind(this,rootView);
        // The plural unit is chosen only above 1, so 1 and 0 both use the singular.
        mTvDuration.setText(rankInfo.duration+AppHelper.getString(rankInfo.duration > 1 ? R.string.live_minutes : R.string.live_minute));
        // Prices are stored in hundredths. For example, original_price 1990 becomes 19.9.
        final double original_price = rankInfo.original_price / 100d;
        double total_price = rankInfo.total_price / 100d;
        double unpay_price = rankInfo.unpay_price / 100d;
        mTvIncome.setText(MoneyFormatUtil.formatNumber(
                original_price) + AppHelper.getString(
                original_price > 1 ? R.string.live_learning_coins : R.string.live_learning_coin));
        // For example, original 19.9 and total 14.9 show 19.9 struck through with 14.9 beside it.
        // If total is not lower, the discount view keeps its layout visibility.
        if (original_price > 0 && original_price > total_price) {
            mTvIncome.setPaintFlags(mTvIncome.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mTvDiscount.setText(MoneyFormatUtil.formatNumber(
                    total_price) + AppHelper.getString(
                    total_price > 1 ? R.string.live_learning_coins : R.string.live_learning_coin));
            mTvDiscount.setVisibility(View.VISIBLE);
        }
        // The unpaid line uses one format string for amounts above 1 and another for the rest,
        // each filled with the formatted amount.
        if (unpay_price > 0) {
            mTvUnpay.setText(AppHelper.getFormattedString(
                    unpay_price > 1 ? R.string.live_star_comment_unpaid_txt_s : R.string.live_star_comment_unpaid_txt,
                    MoneyFormatUtil.formatNumber(unpay_price)));
            mTvUnpay.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        // Exceptions from the base onStart are caught and dropped, so the dialog fragment keeps
        // going silently.
        try {
            super.onStart();
        } catch (Throwable e) {
        }
    }
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.tv_income)
    TextView mTvIncome;
    @BindView(R.id.tv_discount)
    TextView mTvDiscount;
    @BindView(R.id.tv_unpay)
    TextView mTvUnpay;
}
