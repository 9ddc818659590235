/*
 * Drives sign-in by phone number and verification code, forwarding user actions to
 * PhoneLoginPresenter and exposing the fields and buttons through PhoneLoginView. onCreate binds
 * the views, then initPresenter registers with EventBus, attaches the presenter and hands it the
 * H5JumpInfo from the launching intent; later bus events replace that value. Text watchers enable
 * the send button when a number is entered and the login button when both number and code are
 * present. The resend countdown is started in onStart and cancelled in onStop. A country picked in
 * another activity comes back through onActivityResult.
 */
package com.cyvaza.android.live.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;
import unnamed.AppLog;
import org.greenrobot.eventbus.EventBus;
import unnamed.H5JumpInfo;
import unnamed.PhoneLoginPresenter;
import unnamed.PhoneLoginView;
import com.jakewharton.rxbinding.view.RxView;
import org.greenrobot.eventbus.Subscribe;

public class PhoneLoginActivity extends CoreActivity implements PhoneLoginView {

    @BindView(R.id.iv_return)
    ImageView mIvReturn;

    @BindView(R.id.phone_login_tv_country)
    TextView mTvCountry;

    @BindView(R.id.phone_login_rl_choose_country)
    RelativeLayout mRlChooseCountry;

    @BindView(R.id.phone_login_tv_code)
    TextView mTvCode;

    @BindView(R.id.phone_login_et_phone_number)
    EditText mEtPhoneNumber;

    @BindView(R.id.phone_login_et_code)
    EditText mEtCode;

    @BindView(R.id.phone_login_tv_send)
    TextView mTvSend;

    @BindView(R.id.phone_login_tv_login)
    TextView mTvLogin;

    @BindView(R.id.phone_login_tv_argreement)
    TextView mTvArgreement;

    @BindView(R.id.iv_remove)
    ImageView mIvRemove;

    /**
     * Created in initPresenter. Most callbacks below use it without a null check, so it must exist
     * before the bound views can fire.
     */
    private PhoneLoginPresenter phonePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_phone_login);
        ButterKnife.bind(this);
        initPresenter();
        setupBackButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result is passed on; any other result leaves the shown country
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            phonePresenter.readCountryFromIntent(data);
        }
    }

    private void setupBackButton() {
        // throttleFirst keeps only the first tap in each two-second window, so rapid taps on the
        // back icon trigger a single simulated back key.
        RxView.clicks(mIvReturn)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        phonePresenter.simulateBackKey();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    private void initPresenter() {
        EventBus.getDefault().register(this);
        phonePresenter = new PhoneLoginPresenter();
        phonePresenter.attachView(this);
        // The intent may lack a jump_bo extra, in which case null is handed to the presenter.
        H5JumpInfo jumpInfo = getIntent().getParcelableExtra("jump_bo");
        phonePresenter.setJumpInfo(jumpInfo);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (phonePresenter != null) {
            phonePresenter.detach();
        }
        super.onDestroy();
    }

    /**
     * 根据焦点和输入内容控制清除按钮的显示
     */
    @OnFocusChange({R.id.phone_login_et_phone_number})
    public void onFocusChange(View view, boolean b) {
        // The clear icon shows only while the number field has focus and holds at least one
        // character; losing focus always hides it.
        if (b) {
            if (mEtPhoneNumber.length() > 0) {
                mIvRemove.setVisibility(View.VISIBLE);
            } else {
                mIvRemove.setVisibility(View.GONE);
            }
        } else {
            mIvRemove.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.phone_login_rl_choose_country
            , R.id.phone_login_tv_country
            , R.id.phone_login_tv_send
            , R.id.phone_login_tv_login
            , R.id.phone_login_tv_argreement
            , R.id.iv_remove})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone_login_rl_choose_country:
            case R.id.phone_login_tv_country:
                phonePresenter.openCountryPicker();
                break;
            case R.id.phone_login_tv_send:
                // The code is sent first, then the send time is saved, then the resend countdown
                // starts; onStart also starts this countdown.
                phonePresenter.sendVerificationCode();
                phonePresenter.saveSendTime();
                phonePresenter.startResendCountdown();
                break;
            case R.id.phone_login_tv_login:
                phonePresenter.loginWithPhone();
                break;
            case R.id.phone_login_tv_argreement:
                phonePresenter.openProtocol();
                break;
            case R.id.iv_remove:
                // Clearing the text fires the number field's text watcher, so the empty value
                // reaches the presenter through afterNumberTextChanged.
                mEtPhoneNumber.setText(null);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpIntent(H5JumpInfo event) {
        AppLog.logInfo("收到跳转的调起");
        if (phonePresenter != null) {
            phonePresenter.setJumpInfo(event);
        }
    }

    @OnTextChanged(R.id.phone_login_et_phone_number)
    public void afterNumberTextChanged(Editable number) {
        // Number edits go to the presenter; the buttons are not updated here.
        phonePresenter.onPhoneInputChanged(number);
    }

    @OnTextChanged(R.id.phone_login_et_code)
    public void afterCodeTextChanged(Editable code) {
        // Login is enabled only when the code has at least one character and the trimmed phone
        // number is not empty. For example, code "1234" with phone "   " leaves login disabled.
        if (code.length() > 0 && !TextUtils.isEmpty(getPhone())) {
            mTvLogin.setEnabled(true);
        } else {
            mTvLogin.setEnabled(false);
        }
    }

    @Override
    public void setPhone(Editable phone) {
        // An empty value disables send. The same text is then passed to setCode, which toggles the
        // clear icon and disables login when the text is empty.
        if (phone.length() > 0) {
            mTvSend.setEnabled(true);
        } else {
            mTvSend.setEnabled(false);
        }
        setCode(phone);
    }

    @Override
    public void setCode(Editable code) {
        // A non-empty value enables login only if the code field already holds text, and this
        // branch never disables login. An empty value hides the clear icon and disables login.
        if (code.length() > 0) {
            if (!TextUtils.isEmpty(getCode())) {
                mTvLogin.setEnabled(true);
            }
            mIvRemove.setVisibility(View.VISIBLE);
        } else {
            mIvRemove.setVisibility(View.GONE);
            mTvLogin.setEnabled(false);
        }
    }

    @Override
    public void setSubmitEnabled(boolean available) {
        mTvSend.setEnabled(available);
    }

    @Override
    public void setSendText(String text) {
        mTvSend.setText(text);
    }

    @Override
    public void setCodeText(String text) {
        mEtCode.setText(text);
    }

    @Override
    public void setCountryName(String text) {
        mTvCountry.setText(text);
    }

    @Override
    public void setCountryCode(String code) {
        mTvCode.setText(code);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The countdown starts before restoreSavedState on every start and is paired with
        // cancelCountdown in onStop.
        phonePresenter.startResendCountdown();
        phonePresenter.restoreSavedState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        phonePresenter.cancelCountdown();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        mEtPhoneNumber.setText(phoneNumber);
    }

    @Override
    public String getPhone() {
        // The number is trimmed here but not in getPhoneLength, so a number of only spaces reads
        // as empty here yet still counts toward getPhoneLength.
        return mEtPhoneNumber.getText().toString().trim();
    }

    @Override
    public String getCountryCode() {
        return mTvCode.getText().toString();
    }

    @Override
    public int getPhoneLength() {
        return mEtPhoneNumber.length();
    }

    @Override
    public String getCode() {
        return mEtCode.getText().toString();
    }
}
