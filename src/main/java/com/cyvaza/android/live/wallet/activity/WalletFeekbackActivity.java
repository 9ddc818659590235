/*
 * Lets the user send a written complaint about one bill, which arrives as a parcelable extra named
 * "data". onCreate binds the views, builds the remaining-characters tip and wires the title bar's
 * right button to submit. The bound text listener rebuilds the tip on every edit, and one
 * SpannableStringBuilder and one orange span are reused for each rebuild. A successful submit
 * shows a toast and closes the screen.
 */
package com.cyvaza.android.live.wallet.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import java.io.IOException;

import rx.functions.Action1;
import unnamed.Logger;
import unnamed.TradeHistory;
import unnamed.WalletApi;
import unnamed.RxSchedulers;

public class WalletFeekbackActivity extends CoreActivity {
    @BindView(R.id.wallet_feek_back_tb)
    TitleBar walletFeekBackTb;
    @BindView(R.id.wallet_feek_back_ed)
    EditText walletFeekBackEd;
    @BindView(R.id.wallet_feek_back_tips)
    TextView walletFeekBackTips;
    /**
     * Used only for its submitFeedback call; each tap on the right button makes a new request.
     */
    private WalletApi feedbackPresenter;
    private TradeHistory bill;
    private SpannableStringBuilder tipsText;
    private String prefixText;
    private int prefixLength;
    private String suffixText;
    private int suffixLength;
    private ForegroundColorSpan highlightSpan;
    /**
     * Base for the remaining count, so the tip first reads prefix + "400" + suffix.
     */
    private int maxLength = 400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_feekback);
        ButterKnife.bind(this);
        hideLoadingDialog();
        loadIntentData();
        setupSubmit();
    }

    /**
     * Caches the two tip fragments and their lengths, so each later rebuild only has to place the
     * count between them.
     */
    private void hideLoadingDialog() {
        feedbackPresenter = new WalletApi();

        prefixText = getString(R.string.live_not_over);
        suffixText = getString(R.string.live_words);
        prefixLength = prefixText.length();
        suffixLength = suffixText.length();

        // Highlight the remaining character count between prefix and suffix
        tipsText = new SpannableStringBuilder(prefixText + maxLength + suffixText);
        highlightSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorOrange));
        // The span covers only the digits between prefix and suffix: with a prefix of length p and
        // the text "400", it runs from p to p + 3.
        tipsText.setSpan(highlightSpan, prefixLength, tipsText.length() - suffixLength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        walletFeekBackTips.setText(tipsText);
        walletFeekBackEd.setText("");
    }

    private void loadIntentData() {
        // May be null when the extra is absent, and the submit handler then does nothing.
        bill = getIntent().getParcelableExtra("data");
    }

    private void setupSubmit() {
        walletFeekBackTb.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                // No bill or no serial id means nothing to attach the feedback to, so the tap is
                // ignored without a message.
                if (bill == null || TextUtils.isEmpty(bill.serial_id)) {
                    return;
                }

                if (TextUtils.isEmpty(walletFeekBackEd.getText())) {
                    showToast(R.string.live_wallet_feekback_tips);
                    return;
                }

                // Sends the bill's serial id with the raw text, and RxSchedulers.applySchedulers
                // picks the threads for the request and the callbacks.
                feedbackPresenter.submitFeedback(bill.serial_id, walletFeekBackEd.getText()
                        .toString())
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void data) {
                                showToast(R.string.live_wallet_feekback_ok);
                                finish();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                Logger.error("提交账单反馈失败：" + e.toString());
                                // Only I/O failures get a network toast; every other error is just
                                // logged and the screen stays open so the user can retry.
                                if ((e instanceof IOException)) {
                                    showToast(R.string.live_network_error_check);
                                }
                            }
                        });
            }
        });
    }

    @OnTextChanged(R.id.wallet_feek_back_ed)
    public void afterTextChanged(Editable s) {
        // Counts UTF-16 chars of the whole text, not only the part just typed.
        int currentSize = s.toString()
                .length();
        // Goes negative once the text is longer than 400, for example 405 characters gives -5, and
        // the span then also covers the minus sign.
        int resultSize = maxLength - currentSize;

        // Rebuilds in place rather than making a new builder, so the same span object is set again
        // over the new count, for example "388" after 12 characters.
        tipsText.clear();
        tipsText.append(prefixText + resultSize + suffixText);
        tipsText.setSpan(highlightSpan, prefixLength, tipsText.length() - suffixLength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        walletFeekBackTips.setText(tipsText);
    }
}
