/*
 * Drives the phone login screen. It restores the saved country and number, sends a verification
 * code, runs the resend countdown and submits the login. After a successful login, routeAfterLogin
 * forks. With an empty nickname it sets the server language from the device locale, loads the
 * profile and opens nickname setup. Otherwise it applies the server's language setting, asks every
 * open activity to recreate, loads the profile and opens the main screen. The "sendTime"
 * preference is shared by the countdown and by the save and clear methods, and attachView must run
 * before any request method because it creates both API clients.
 */
package unnamed;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.account.activity.SetNicknameActivity;
import com.cyvaza.android.live.common.activity.ChooseCountryActivity;
import com.cyvaza.android.live.main.activity.AppBrowserActivity;
import com.cyvaza.android.live.main.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

/**
 * presenter：手机登录
 */

public class PhoneLoginPresenter {
    /**
     * Set by attachView and set to null by detach; the network callbacks test it against null
     * before touching the screen.
     */
    private PhoneLoginView view;

    /**
     * Non-null only while a countdown runs; onFinish and cancelCountdown both set it back to null.
     */
    private CountDownTimer resendTimer;    //计时器更新发送验证码状态
    /**
     * Both clients are created in attachView, so every request method needs attachView to have run
     * first.
     */
    private AccountApi accountApi;
    private UserInfoApi userApi;

    //倒计时是否进行中
    private boolean useVoiceCode;

    /**
     * Agreement page addresses for the zh_cn, en and zh_hant locales, chosen by openProtocol.
     */
    String protocolUrl="http://res.app.example/live/resource/system/protocol.html";
    String protocolUrlEn="http://res.app.example/live/resource/system/protocol-en.html";
    String protocolUrlFt="http://res.app.example/live/resource/system/protocol-ft.html";
    /**
     * When set, goToMain and goToSetNickname forward it to the next screen under the "jump_bo"
     * extra.
     */
    private H5JumpInfo jumpInfo;

    /**
     * Filled by readCountryFromIntent or restoreSavedState; the country code sent with requests is
     * read from the view, not from this field.
     */
    private Country selectedCountry;     //手机号码的地区信息

    //重发验证码的间隔时间
    private int resendIntervalMs = AppConstants.debugEnabled ? 3000 : 60000;

    /**
     * Only drops the view reference; a running countdown keeps going until cancelCountdown is
     * called.
     */
    public void detach() {
        this.view = null;
    }

    public void setJumpInfo(H5JumpInfo jumpInfo) {
        this.jumpInfo = jumpInfo;
    }

    /**
     * 手机号输入变化时保存号码并更新界面
     */
    public void onPhoneInputChanged(Editable s) {
        // Saves the raw input on every change so restoreSavedState can refill it next time.
        PrefsUtil.putString2("phoneNumber", s.toString());
        // While a countdown runs (useVoiceCode true) the text goes to view.setCode; otherwise it
        // goes to view.setPhone.
        if (!useVoiceCode) {
            view.setPhone(s);
        } else {
            view.setCode(s);
        }


    }

    /**
     * 根据本地语言设置服务端的语言
     */
    private void syncLanguage() {
        //只支持简体中文、繁体中文。默认是英文。
        final String languageCode;
        // Any locale code other than zh_cn and zh_hant, "en" included, sends "en" to the server.
        String localeCode = AppHelper.getLocaleCode();
        switch (localeCode) {
            case "zh_cn":
                languageCode = "zh-Hans";
                break;

            case "zh_hant":
                languageCode = "zh-Hant";
                break;

            case "en":
                languageCode = "en";
                break;

            default:
                languageCode = "en";
                break;
        }

        // On success the profile is fetched without checking the view, because fetchUserProfile
        // checks it itself; on failure only the loading indicator is dismissed and the error
        // logged, with no toast.
        accountApi.setLanguage(languageCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void resp) {
                        //设置语言后。获取用户信息
                        fetchUserProfile();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.dismissLoading();
                            Logger.log("设置语言出错：" + throwable.toString());
                        }
                    }
                });
    }

    /**
     * 根据 nickname 字段来判断跳转到哪里
     * 如果没有昵称跳转至设置昵称界面
     * 若有昵称则需要请求系统设置中的语言设置项并根据语言切换对应的资源
     */
    private void routeAfterLogin(final LoginResult loginResult) {
        // TextUtils.isEmpty treats null and "" alike, so a missing nickname also takes the
        // nickname-setup path.
        if (TextUtils.isEmpty(loginResult.nickname)) {
            //没有昵称
            syncLanguage();
        } else {
            fetchLanguage();
        }
    }

    /**
     * 没有昵称时，跳转到SetNicknameActivity
     */
    private void fetchUserProfile() {
        // Reached only from syncLanguage; loads the details of the uid that
        // CurrentUser.onLoginSuccess stored.
        userApi.getUserDetail(CurrentUser.getLoginUidString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserInfoEntity>() {
                    @Override
                    public void call(UserInfoEntity userInfoBo) {
                        if (userInfoBo != null) {
                            //获取用户信息成功
                            CurrentUser.saveUserInfo(userInfoBo);

                            // With sendTime at 0, the next startResendCountdown subtracts 0 from
                            // the current time, gets a value far above the interval and starts no
                            // countdown.
                            clearSendTime();
                            if (view != null) {
                                goToSetNickname();
                            }
                        } else {
                            // A null profile ends with only the loading indicator dismissed: no
                            // navigation and no message.
                            if (view != null) {
                                view.dismissLoading();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.dismissLoading();
                            Logger.log("获取用户资料失败：" + throwable.toString());

                            // Only IOException gets the network toast; other failures are only
                            // logged.
                            if (throwable instanceof IOException) {
                                view.showToast(R.string.live_network_error_check);
                            }
                        }
                    }
                });
    }

    /**
     * 有昵称时，拉取系统设置，以语言设置为准，在拿用户信息
     */
    private void fetchLanguage() {
        // Reads the account's settings and applies their language field in place of the device
        // locale.
        accountApi.getSettings()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NotifySettings>() {
                    @Override
                    public void call(NotifySettings notifySettings) {
                        if (view != null) {
                            if (notifySettings != null) {
                                String languageCode = notifySettings.language;
                                Logger.log("languageCode:" + languageCode);
                                // The language is persisted and applied before each activity on
                                // the stack is asked to recreate, so that recreated screens load
                                // resources in the new language.
                                PrefsUtil.putString2("language", languageCode);
                                AppHelper.setLanguage(languageCode);
                                //对所有Activity以及当前Activity进行重建
                                for (CoreActivity activity : CoreActivity.getActivityStack()) {
                                    activity.requestRecreate();
                                }

                                //获取用户资料并跳转
                                loadProfileForMain();
                            } else {
                                view.dismissLoading();
                            }
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.dismissLoading();
                            Logger.log("获取语言设置失败：" + throwable.toString());

                            if (throwable instanceof IOException) {
                                view.showToast(R.string.live_network_error_check);
                            }
                        }
                    }
                });
    }


    /**
     * 有昵称时，跳转到MainActivity
     */
    private void loadProfileForMain() {
        // Same steps as fetchUserProfile, including the sendTime reset, but it ends in goToMain.
        userApi.getUserDetail(CurrentUser.getLoginUidString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserInfoEntity>() {
                    @Override
                    public void call(UserInfoEntity userInfoBo) {
                        if (userInfoBo != null) {
                            //获取用户信息成功
                            CurrentUser.saveUserInfo(userInfoBo);

                            clearSendTime();
                            if (view != null) {
                                goToMain();
                            }
                        } else {
                            if (view != null) {
                                view.dismissLoading();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.dismissLoading();
                            Logger.log("获取用户资料失败：" + throwable.toString());

                            if (throwable instanceof IOException) {
                                view.showToast(R.string.live_network_error_check);
                            }
                        }
                    }
                });
    }

    /**
     * 从intent中读取选择国家的数据并呈现在TextView上，同时保存countryNameCode和aCountryCode
     */
    public void readCountryFromIntent(Intent data) {
        // The intent must carry a country Parcelable under "data"; its code and area number are
        // stored under the two keys that restoreSavedState reads back.
        selectedCountry = data.getParcelableExtra("data");
        int areanumber = selectedCountry.areanumber;
        //保存国家码
        PrefsUtil.putString2("countryNameCode", selectedCountry.code);
        PrefsUtil.putString2("aCountryCode", String.valueOf(areanumber));

        view.setCountryName(selectedCountry.getLocaleLanguageName());  //选择的国家
        // The area number is shown with a leading "+", e.g. 86 becomes "+86", and stripFirstChar
        // removes that "+" before requests.
        view.setCountryCode("+" + areanumber);                                //选择的国家的国家码
    }

    /**
     * 获取保存的发送时间
     */
    public long getSendTime() {
        // Returns what saveSendTime stored (or 0 after clearSendTime); startResendCountdown
        // subtracts it from AppHelper.currentTimeMillis.
        return PrefsUtil.getLong("sendTime");
    }

    public void clearSendTime() {
        PrefsUtil.putLong2("sendTime", 0L);
    }

    /**
     * 从SP中读取之前的一些状态
     * 包括国家选择的值和手机号码
     */
    public void restoreSavedState() {
        // The stored country code is looked up in AreaDao; if no country matches, the country name
        // on screen is left as it was.
        String countryNameCode = PrefsUtil.getString("countryNameCode");
        selectedCountry = AreaDao.getInstance().findByCode(countryNameCode);   //countryNameCode 用于标识不同国家的唯一码
        if (selectedCountry != null) {
            String countryName = selectedCountry.getLocaleLanguageName();
            // An empty localized name falls back to the live_china string.
            view.setCountryName(countryName.equals("")? AppHelper.getString(R.string.live_china) : countryName );  //配置国家名称
        }

        String countryIntCode = PrefsUtil.getString("aCountryCode");  //国家码，如中国为86
        String phoneNumber = PrefsUtil.getString("phoneNumber");

        // With no saved area number the default live_country_code string is shown; otherwise the
        // number gets the same "+" prefix that readCountryFromIntent uses.
        view.setCountryCode(countryIntCode.equals("") ? AppHelper.getString(R.string.live_country_code) : "+" + countryIntCode);
        view.setPhoneNumber(phoneNumber);
    }

    /**
     * 去掉字符串的第一个字符
     */
    public String  stripFirstChar(String str){
        // Drops index 0 without checking it is "+"; an empty string makes substring(1) throw
        // StringIndexOutOfBoundsException.
        return str.substring(1);
    }
//-----------------计时器开始----------------------

    /**
     * 启动计时器
     * 距上次发送的时间未超过重发间隔时开始倒计时
     */
    public void startResendCountdown() {
        // The submit button is disabled first, whichever branch follows.
        view.setSubmitEnabled(false);

        //到目前为止间隔了多久
        long intervalMs = AppHelper.currentTimeMillis() - getSendTime();
        // With the release interval of 60000 ms, a send 20000 ms ago leaves remainMs 40000 and
        // starts a countdown, while a send 70000 ms ago skips it. Debug builds use 3000 ms. Exact
        // equality takes the countdown branch with a zero-length timer.
        if (intervalMs > resendIntervalMs) {
            //间隔已超过重发间隔
            useVoiceCode = false;
        } else {
            //间隔未超过重发间隔，按剩余时间倒计时
            long remainMs = resendIntervalMs - intervalMs;
            // Ticks once per second, and millisUntilFinished / 1000 truncates, so 39500 ms left
            // shows 39 after the live_sent text.
            resendTimer = new CountDownTimer(remainMs, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    //倒计时的过程中tips会有相应的提示
                    view.setSendText(AppHelper.getString(R.string.live_sent) + (millisUntilFinished / 1000L));
                }

                // The button is only re-enabled when getPhoneLength() is non-zero. The resend
                // label is shown either way.
                @Override
                public void onFinish() {
                    //点击事件可用
                    if (view.getPhoneLength() != 0) {
                        view.setSubmitEnabled(true);
                    }
                    view.setSendText(AppHelper.getString(R.string.live_resend));

                    // Clearing the field means a later cancelCountdown finds nothing to cancel.
                    resendTimer = null;

                    //倒计时结束
                    useVoiceCode = false;
                }
            };
            // useVoiceCode turns true only once the timer has started; onPhoneInputChanged then
            // routes input to setCode until onFinish clears it.
            resendTimer.start();

            //倒计时进行中
            useVoiceCode = true;
        }
    }

    /**
     * 取消倒计时
     */
    public void cancelCountdown() {
        // With no timer running the method does nothing, so repeated calls have no effect.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
    }

//-----------------计时器结束----------------------

    /**
     * 选择国家
     */
    public void openCountryPicker() {
        // Opens the picker for a result with request code 7; readCountryFromIntent reads its
        // country from an extra with the same "data" key name.
        Intent intent = new Intent(view.getContext(), ChooseCountryActivity.class);
        intent.putExtra("data", true);
        view.startActivityForResult(intent, 7);
    }

    /**
     * 发送验证码
     * 获取国家码和手机号码后请求发送
     */
    public void sendVerificationCode() {
        // The phone number is read via view.getPhone(). The value from view.getCountryCode() is
        // sent without its first character, e.g. "+86" becomes "86".
        final String phoneNumber = view.getPhone();
        final String countryCode =view.getCountryCode();
        // Neither saveSendTime nor startResendCountdown is called here, so both are separate steps
        // for the caller.
        accountApi.sendLoginAuthCode(phoneNumber, stripFirstChar(countryCode))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    // The success toast goes through ToastUtil and does not depend on the view
                    // still being attached.
                    @Override
                    public void call(Void resp) {
                        //短信发送成功

                        //弹出发送成功提示
                        ToastUtil.showCustomToast(AppHelper.getString(R.string.live_send_success));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            // HTTP errors are logged and reported; codes other than the three
                            // below show no toast.
                            if (throwable instanceof HttpException) {
                                HttpException httpe = (HttpException) throwable;
                                Logger.log("验证码有误,code:" + httpe.code);
                                AppHelper.reportError("send_code_failed", httpe.toString());

                                int errorCode = httpe.code;
                                switch (errorCode) {
                                    //手机号码格式错误
                                    case 201:
                                        ToastUtil.showCustomToast(AppHelper.getString(R.string.live_wrong_format_number));
                                        break;

                                    //发送频繁，稍等再发
                                    case 103:
                                        ToastUtil.showCustomToast(AppHelper.getString(R.string.live_frequent_send));
                                        break;

                                    //发送失败
                                    case 104:
                                        ToastUtil.showCustomToast(AppHelper.getString(R.string.live_failure_send));
                                        break;
                                }
                            } else {
                                // Non-HTTP failures are reported as well, but only IOException
                                // shows the send-failed toast.
                                Logger.log("发送验证码失败：" + throwable.toString());
                                AppHelper.reportError("send_code_failed", throwable.toString());

                                if (throwable instanceof IOException) {
                                    ToastUtil.showCustomToast(AppHelper.getString(R.string.live_send_authentication_code_failed));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 保存发送时间
     */
    public void saveSendTime() {
        // Stamps the current AppHelper time under "sendTime", the base from which
        // startResendCountdown measures the elapsed time.
        PrefsUtil.putLong2("sendTime", AppHelper.currentTimeMillis());
    }

    /**
     * 点击提交，提交手机号码和验证码登陆
     */
    public void loginWithPhone() {
        // Loading stays visible until a callback dismisses it or a navigation finishes the screen.
        view.showDefaultLoading();
        final String  countryIntCode=view.getCountryCode();
        final String phoneNumber = view.getPhone();
        final String verificationCode = view.getCode();
        // The argument order is: getCountryCode() without its first character, then the phone
        // number, then getCode() unchanged.
        accountApi.submitLogin(stripFirstChar(countryIntCode), phoneNumber, verificationCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LoginResult>() {
                    @Override
                    public void call(final LoginResult loginResult) {
                        // A detached view ends the flow before CurrentUser.onLoginSuccess, so a
                        // late success stores no login state.
                        if (view == null) {
                            return;
                        }

                        if (loginResult != null) {
                            //登陆成功
                            MobclickAgent.onProfileSignIn("Phone", String.valueOf(loginResult.login_uid));
                            // Login state is stored before routing because both profile fetches
                            // that follow read the uid through CurrentUser.getLoginUidString.
                            CurrentUser.onLoginSuccess(loginResult);
                            routeAfterLogin(loginResult);
                        } else {
                            view.dismissLoading();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.dismissLoading();

                            // HTTP codes not listed below are only logged and reported, with the
                            // loading indicator already dismissed.
                            if (throwable instanceof HttpException) {
                                HttpException httpe = (HttpException) throwable;
                                Logger.log("登录失败,code:" + httpe.code);
                                AppHelper.reportError("phone_login_failed", httpe.toString());

                                int errorCode = httpe.code;
                                switch (errorCode) {
                                    case 101:    //验证码错误
                                        ToastUtil.showCustomToast(AppHelper.getString(R.string.live_wrong_code));
                                        break;

                                    case 102:    //验证码无效
                                        ToastUtil.showCustomToast(AppHelper.getString(R.string.live_disabled_code));
                                        break;

                                    case 202:    //失败次数过多
                                        ToastUtil.showCustomToast(AppHelper.getString(R.string.live_token_fail_too_much));
                                        break;

                                    case 204:    //限制登录
                                        ToastUtil.showCustomToast(AppHelper.getString(R.string.live_limit_login));
                                        break;
                                    case 221:    //注册数量超过限制
                                        ToastUtil.showCustomToast(AppHelper.getString(R.string.live_register_exceeded));
                                        break;
                                }
                            } else {
                                Logger.log("登录失败：" + throwable.toString());
                                AppHelper.reportError("phone_login_failed", throwable.toString());

                                if (throwable instanceof IOException) {
                                    ToastUtil.showCustomToast(AppHelper.getString(R.string.live_network_error_check));
                                }

                            }
                        }
                    }
                });

        // Runs right after subscribing rather than in a callback, so the code error hint is
        // cleared whatever the outcome.
        view.setCodeText(null);    //清除验证码错误提示
    }

    /**
     * 去到主页
     */
    public void goToMain() {
        // Builds the intent from the AppHelper context, forwards jumpInfo when set, then finishes
        // the login screen through the view.
        Intent intent = new Intent(AppHelper.getContext(), MainActivity.class);
        if (jumpInfo != null) {
            intent.putExtra("jump_bo", jumpInfo);
        }
        view.startActivity(intent);
        view.finish();
    }

    /**
     * 去到设置昵称的页面
     */
    public void goToSetNickname() {
        // Mirrors goToMain but targets SetNicknameActivity, forwarding the same "jump_bo" extra.
        Intent intent = new Intent(AppHelper.getContext(), SetNicknameActivity.class);
        if (jumpInfo != null) {
            intent.putExtra("jump_bo", jumpInfo);
        }
        view.startActivity(intent);
        view.finish();
    }

    /**
     * 读取协议
     */
    public void openProtocol(){
        String protocolUrl;
        String local = AppHelper.getLocaleCode();

        // Locale codes other than the three listed open the English page, the same as "en".
        switch (local){
            case "zh_cn":
                protocolUrl=this.protocolUrl;
                break;
            case "zh_hant":
                protocolUrl=this.protocolUrlFt;
                break;
            case "en":
                protocolUrl=this.protocolUrlEn;
                break;
            default:
                protocolUrl=protocolUrlEn;

                break;
        }

        AppBrowserActivity.launchWithRightEvent(view.getContext(), protocolUrl, false);
    }

    public void attachView(PhoneLoginView view) {
        this.view = view;
        // Each attach creates fresh API clients, replacing any from an earlier attach.
        accountApi = new AccountApi();
        userApi = new UserInfoApi();
    }

    public void simulateBackKey() {
        Runtime runtime = Runtime.getRuntime();
        // Starts the shell input command as a separate process through Runtime.exec; if the
        // process cannot start, the exception is only printed.
        try {
            runtime.exec("input keyevent 4");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
