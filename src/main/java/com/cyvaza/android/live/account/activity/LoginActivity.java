/*
 * Presents the sign-in entry screen: a logo chosen by locale, buttons that hand off to phone login
 * or to ThirdPartyLoginManager for the WeChat, QQ and Weibo flows, and a debug dialog that
 * switches the server environment. onCreate registers with the default EventBus and binds the
 * views, then runs setupLogo. setupLogo creates the manager, attaches this activity as its view
 * and passes it the H5JumpInfo read from the launching intent. A later H5JumpInfo posted on the
 * bus replaces the stored value and is forwarded to the manager, so the two stay in step.
 * onDestroy unregisters from the bus and detaches the manager before the superclass teardown.
 */
package com.cyvaza.android.live.account.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppLog;
import unnamed.AppHelper;
import unnamed.BitmapUtils;
import unnamed.CurrentUser;
import org.greenrobot.eventbus.EventBus;
import unnamed.FinishableView;
import unnamed.H5JumpInfo;
import unnamed.Logger;
import unnamed.PrefsUtil;
import unnamed.ServerConfig;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ThirdPartyLoginManager;

public class LoginActivity extends CoreActivity implements FinishableView {

    @BindView(R.id.ll_phone)
    LinearLayout mLlPhone;

    @BindView(R.id.ll_wechat)
    LinearLayout mLlWechat;

    @BindView(R.id.ll_qq)
    LinearLayout mLlQq;

    @BindView(R.id.ll_weibo)
    LinearLayout mLlWeibo;

    @BindView(R.id.ll_debug)
    LinearLayout mLlDebug;

    @BindView(R.id.iv_logo)
    ImageView mIvLogo;

    /**
     * Decoded logo shown in mIvLogo; the reference is dropped in onDestroy.
     */
    private Bitmap logoBitmap;

    /**
     * Jump target taken from the launching intent or from the latest bus event; it is forwarded
     * both to phone login and to the manager.
     */
    private H5JumpInfo jumpInfo;

    private ThirdPartyLoginManager loginPresenter;

    /**
     * 根据app的语言设置logo
     */
    private void setupLogo() {
        // Only the exact codes zh_cn and zh_hant get their own images; en and every other code use
        // live_logo3.
        switch (AppHelper.getLocaleCode()) {
            case "zh_cn":
                logoBitmap = BitmapUtils.decodeResource(R.drawable.live_logo);
                break;
            case "zh_hant":
                logoBitmap = BitmapUtils.decodeResource(R.drawable.live_logo2);
                break;
            case "en":
                logoBitmap = BitmapUtils.decodeResource(R.drawable.live_logo3);
                break;
            default:
                logoBitmap = BitmapUtils.decodeResource(R.drawable.live_logo3);
                break;
        }
        // This is null when the intent carries no jump_bo extra, and the null is still passed to
        // the manager.
        jumpInfo = getIntent().getParcelableExtra("jump_bo");
        mIvLogo.setImageBitmap(logoBitmap);

        // This runs after ButterKnife.bind in onCreate, so mIvLogo is already bound; login and
        // onResume call loginPresenter without a null check and rely on it being set here.
        loginPresenter = new ThirdPartyLoginManager();
        loginPresenter.attachView(this);
        loginPresenter.setJumpBo(jumpInfo);
    }

    /**
     * Each of the three dialog options picks an environment type: dialog_setting_tv_env selects 1,
     * dialog_setting_tv_inner selects 0 and dialog_setting_tv_release selects 2.
     */
    private void showDebugDialog() {
        View view = View.inflate(this, R.layout.live_dialog_setting_debug, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(view);

        TextView envTv = (TextView) view.findViewById(R.id.dialog_setting_tv_env);
        TextView tvInner = (TextView) view.findViewById(R.id.dialog_setting_tv_inner);
        TextView tvRelease = (TextView) view.findViewById(R.id.dialog_setting_tv_release);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_setting_tv_env:
                        // Picking the type that is already active only shows a toast. Otherwise
                        // the current user is logged out before the type is saved under
                        // network_host and ServerConfig.config is replaced, so no session carries
                        // over into the new environment.
                        if (ServerConfig.config.getEnvType() == 1) {
                            showToast("当前已经是小明环境了");
                        } else {
                            CurrentUser.logout();
                            PrefsUtil.putInt2("network_host",1);
                            ServerConfig.config = new ServerConfig.EnvConfig(1);
                            showToast("切换小明成功");
                        }
                        break;
                    case R.id.dialog_setting_tv_inner:
                        if (ServerConfig.config.getEnvType() == 0) {
                            showToast("当前已经是内网环境了");
                        } else {
                            CurrentUser.logout();
                            PrefsUtil.putInt2("network_host",0);
                            ServerConfig.config = new ServerConfig.EnvConfig(0);
                            showToast("切换内网成功");
                        }
                        break;
                    case R.id.dialog_setting_tv_release:
                        if (ServerConfig.config.getEnvType() == 2) {
                            showToast("当前已经是外网环境了");
                        } else {
                            CurrentUser.logout();
                            PrefsUtil.putInt2("network_host",2);
                            ServerConfig.config = new ServerConfig.EnvConfig(2);
                            showToast("切换外网成功");
                        }
                        break;
                }
                // This runs after every branch, so the dialog closes whether or not the
                // environment changed.
                dialog.dismiss();
            }
        };

        envTv.setOnClickListener(onClickListener);
        tvInner.setOnClickListener(onClickListener);
        tvRelease.setOnClickListener(onClickListener);
        dialog.show();
    }

    @OnClick({
            R.id.ll_phone, R.id.ll_wechat, R.id.ll_qq, R.id.ll_weibo, R.id.ll_debug
    })
    public void login(View view) {
        // All five bound layouts share this handler. The phone option forwards jumpInfo to
        // PhoneLoginActivity under the same jump_bo key that setupLogo reads.
        switch (view.getId()) {
            case R.id.ll_phone:
                Intent intent = new Intent(this, PhoneLoginActivity.class);
                intent.putExtra("jump_bo", jumpInfo);
                startActivity(intent);
                break;
            case R.id.ll_wechat:
                loginPresenter.loginWithWechat();
                break;
            case R.id.ll_qq:
                loginPresenter.loginWithQZone();
                break;
            case R.id.ll_weibo:
                loginPresenter.loginWithWeibo();
                break;
            case R.id.ll_debug:
                showDebugDialog();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration happens before setupLogo creates the manager, which is why onJumpIntent
        // null-checks loginPresenter.
        EventBus.getDefault().register(this);

        setContentView(R.layout.live_activity_login);
        ButterKnife.bind(this);

        setupLogo();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops onJumpIntent from forwarding to a manager that is about to be
        // detached.
        EventBus.getDefault().unregister(this);
        if (logoBitmap != null) {
            logoBitmap = null;
        }

        if (loginPresenter != null) {
            loginPresenter.detachView();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpIntent(H5JumpInfo jumpInfo) {
        AppLog.logInfo("收到跳转的调起");
        this.jumpInfo = jumpInfo;
        if (loginPresenter != null) {
            loginPresenter.setJumpBo(this.jumpInfo);
        }
    }

    @Override
    public boolean shouldDoubleBackExit() {
        return true;
    }

    @Override
    protected void onResume() {
        Logger.debug("onResume");
        // This runs on every resume, so any auth loading indicator left by a login flow started
        // from this screen is dismissed.
        loginPresenter.dismissAuthLoading();
        super.onResume();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
