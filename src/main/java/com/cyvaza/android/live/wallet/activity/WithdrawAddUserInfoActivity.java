/*
 * Collects the certificate type, certificate number and phone number for a withdrawal, writes them
 * into the withdraw form shared through RechargeManager, and hands the phone details to
 * WithdrawSetAutoCodeActivity for code verification. The type comes from a bottom popup whose row
 * listener stores a type code in the form. That choice and the two text fields feed canSubmit,
 * which decides after each change whether the next button is enabled. The country code label is
 * filled from ChooseCountryActivity's result and parsed back into the form on submit. The screen
 * registers on EventBus in onCreate, closes itself when any ApiStatus event arrives, and
 * unregisters in onDestroy.
 */
package com.cyvaza.android.live.wallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.activity.ChooseCountryActivity;
import com.cyvaza.android.live.wallet.view.SelectIDTypePopupWindow;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiStatus;
import unnamed.Country;
import unnamed.RechargeManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtil;
import unnamed.WithdrawForm;

public class WithdrawAddUserInfoActivity extends CoreActivity {

    @BindView(R.id.withdraw_add_user_info_cardType)
    TextView withdrawAddUserInfoCardType;
    @BindView(R.id.withdraw_add_user_info_cardNo)
    EditText withdrawAddUserInfoCardNo;
    @BindView(R.id.withdraw_add_user_info_next)
    Button withdrawAddUserInfoNext;
    @BindView(R.id.withdraw_add_user_info)
    LinearLayout withdrawAddUserInfo;
    @BindView(R.id.withdraw_add_user_info_tv_code)
    TextView withdrawAddUserInfoTvCode;
    @BindView(R.id.withdraw_add_user_info_phone_number)
    EditText withdrawAddUserInfoPhoneNumber;
    /**
     * A new instance is created on each tap of the type row, and the row listener dismisses
     * whichever instance is current.
     */
    private SelectIDTypePopupWindow popupWindow;

    /**
     * It only disables the next button, so the screen opens in a state that cannot be submitted
     * until canSubmit passes.
     */
    private void hideLoadingDialog() {
        withdrawAddUserInfoNext.setEnabled(false);
    }

    /**
     * Restores full window opacity when the popup closes, undoing the 0.7 dim applied in
     * showPopupWithDimmedWindow.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 1f;
            getWindow().setAttributes(layoutParams);
        }
    };
    /**
     * Each of the three popup rows shows its label and stores type 1, 2 or 3 in the shared form. A
     * click from any other view id changes neither, but it still dismisses the popup and re-checks
     * the button.
     */
    private View.OnClickListener cardTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.popup_select_id_tv_id:
                    withdrawAddUserInfoCardType.setText(getString(R.string.live_id_card));
                    RechargeManager.getInstance().getWithdrawForm().certificate_type = 1;
                    break;
                case R.id.popup_select_id_tv_passpost:
                    withdrawAddUserInfoCardType.setText(getString(R.string.live_passport));
                    RechargeManager.getInstance().getWithdrawForm().certificate_type = 2;
                    break;
                case R.id.popup_select_id_tv_taiwan:
                    withdrawAddUserInfoCardType.setText(getString(R.string.live_passport_taiwan));
                    RechargeManager.getInstance().getWithdrawForm().certificate_type = 3;
                    break;
            }
            popupWindow.dismiss();
            // The button state is re-evaluated here because choosing a type does not fire the text
            // watchers that otherwise drive it.
            withdrawAddUserInfoNext.setEnabled(canSubmit());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_add_user_info);
        ButterKnife.bind(this);
        // Registering lets the ApiStatus event posted by the result screen close this screen, and
        // it must be paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        hideLoadingDialog();
    }

    @OnClick({R.id.withdraw_add_user_info_item1, R.id.withdraw_add_user_info_next, R.id.withdraw_add_user_info_tv_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.withdraw_add_user_info_item1:
                showIdTypePopup();
                break;
            case R.id.withdraw_add_user_info_next:
                // Re-checked at click time. If it fails, a hint toast is shown instead of moving
                // on.
                if (canSubmit()) {
                    //校验信息正确
                    WithdrawForm form = RechargeManager.getInstance().getWithdrawForm();
                    form.certificate_no = withdrawAddUserInfoCardNo.getText().toString();
                    form.phone_number = withdrawAddUserInfoPhoneNumber.getText().toString();
                    // Falls back to "86" unless the label holds more than one character. A label
                    // of "+44" gives "44", while an empty label or a bare "+" keeps the default.
                    form.nation_code = "86";
                    String code = withdrawAddUserInfoTvCode.getText().toString();
                    if (code.length() > 1) {
                        form.nation_code = code.substring(1);
                    }
                    // The verification screen receives the same region code and phone number as
                    // extras, plus interType 1, which it later forwards to the password screen.
                    Intent login = new Intent(this, WithdrawSetAutoCodeActivity.class);
                    login.putExtra("regionCode", form.nation_code);
                    login.putExtra("phoneNo", form.phone_number);
                    login.putExtra("interType", 1);
                    startActivity(login);
                } else {
                    //校验信息错误
                    ToastUtil.showToast(getString(R.string.live_wallet_input_bank_tips_3));
                }
                break;
            case R.id.withdraw_add_user_info_tv_code:
                Intent intent = new Intent(this, ChooseCountryActivity.class);
                // Request code 15 must match the check in onActivityResult.
                intent.putExtra("data", true);
                startActivityForResult(intent, 15);
                break;
        }

    }

    private void showIdTypePopup() {
        popupWindow = new SelectIDTypePopupWindow(this, cardTypeClickListener);
        showPopupWithDimmedWindow();
    }

    private void showPopupWithDimmedWindow() {
        popupWindow.setOnDismissListener(dismissListener);
        popupWindow.showAtLocation(withdrawAddUserInfo, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
    }

    /**
     * Passes only when the stored type is neither 0 nor -1 and both text fields are non-empty. For
     * example, type 2 with a card number but a blank phone field returns false.
     */
    private boolean canSubmit() {
        int type = RechargeManager.getInstance().getWithdrawForm().certificate_type;
        return type != 0 &&
                type != -1
                && !TextUtils.isEmpty(withdrawAddUserInfoCardNo.getText())
                && !TextUtils.isEmpty(withdrawAddUserInfoPhoneNumber.getText());

    }

    /**
     * Runs on every edit of either field, so clearing one of them disables the button at once.
     */
    @OnTextChanged({R.id.withdraw_add_user_info_phone_number, R.id.withdraw_add_user_info_cardNo})
    public void afterNumberTextChanged(Editable editable) {
        withdrawAddUserInfoNext.setEnabled(canSubmit());
    }

    /**
     * Any ApiStatus event finishes this screen on the main thread, whatever its value.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void listerWalletEvent(ApiStatus event) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful reply to request 15 is read. The chosen country's area number is shown
        // with a leading "+", which the submit branch strips again.
        if (resultCode == Activity.RESULT_OK && requestCode == 15) {
            Country country = data.getParcelableExtra("data");
            String areanumber = String.valueOf(country.areanumber);
            withdrawAddUserInfoTvCode.setText("+" + areanumber);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
