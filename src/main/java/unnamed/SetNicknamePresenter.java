/*
 * Completes account setup by collecting a nickname. With no third-party data, or with data flagged
 * isRegister, the nickname is saved through modifyNickname and the main screen opens. Otherwise
 * the third-party data carries the nickname into registerOther, and the login is stored. Then the
 * server language is set from the device locale, the profile is loaded and the main screen opens.
 * loginCompleted is set only in goToMain, and detach clears the login state while it is still
 * false; attachView must run first because it creates the API client.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

public class SetNicknamePresenter {
    private AccountApi accountApi;
    /**
     * Null for a plain nickname change; when present, its isRegister flag chooses the API path in
     * submitNickname.
     */
    private ThirdPartyLogin thirdPartyInfo;// 第三方登录信息

    private boolean loginCompleted;      //登录成功后exit，不让detach逻辑生效

    private SetNicknameView view;
    private H5JumpInfo jumpInfo;

    public void detach() {
        // Leaving the screen before goToMain has run clears the login that was stored earlier.
        if (!loginCompleted) {
            CurrentUser.clearLoginState();
        }

        this.view = null;
    }

    public void readThirdPartyInfo(Intent intent) {
        // getParcelableExtra returns null when the extra is missing, so this overwrites any
        // jumpInfo set earlier through setJumpInfo.
        jumpInfo=intent.getParcelableExtra("jump_bo");
        thirdPartyInfo = (ThirdPartyLogin) intent.getParcelableExtra("thirdPartyRegisterInfo");
        if (thirdPartyInfo != null) {
            // Prefills the input with the third-party nickname; the value submitted is whatever
            // the view holds at submit time.
            view.setNickname(thirdPartyInfo.nickname);
        }
    }

    public void attachView(SetNicknameView view) {
        this.view = view;
        accountApi = new AccountApi();
    }

    public void setJumpInfo(H5JumpInfo jumpInfo) {
        this.jumpInfo = jumpInfo;
    }

    public void submitNickname() {
        final String nickname = view.getNickname();

        // TextUtils.isEmpty rejects only null and "", so a nickname made of spaces is still sent.
        if (TextUtils.isEmpty(nickname)) {
            //昵称不能为空
            view.showToast(R.string.live_nickname_null);
        } else {
            //传入了第三方登录信息，则需要带第三方登录信息
            if (thirdPartyInfo != null) {
                // Copying the typed nickname into the third-party data makes registerOther send
                // the user's choice rather than the prefilled one.
                thirdPartyInfo.nickname = nickname;
            }
            view.showDefaultLoading(true);
            //根据情况切换接口
            if (thirdPartyInfo == null || thirdPartyInfo.isRegister) {
                // This branch serves both the case with no third-party data and third-party data
                // already marked isRegister.
                accountApi.modifyNickname(nickname)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void resp) {
                                // Marks the first visit and caches the nickname locally before
                                // navigating, so the next screen sees the new name.
                                if (view != null) {
                                    //标记注册完成
                                    AppHelper.markFirstVisit();

                                    //修改成功
                                    CurrentUser.setNickname(nickname);

                                    //修改完毕后根跳至首页
                                    goToMain();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (view != null) {
                                    view.dismissLoading();

                                    // Codes 220 and 215 show the nickname-taken and
                                    // nickname-unavailable messages, other HTTP codes show
                                    // nothing, and IOException shows the network message.
                                    if (throwable instanceof HttpException) {
                                        HttpException httpe= (HttpException) throwable;
                                        if (httpe.code==220){
                                            ToastUtil.showCustomToast(AppHelper.getString(R.string.live_nickname_already_used));
                                        }else if (httpe.code==215){
                                            ToastUtil.showCustomToast(AppHelper.getString(R.string.live_nickname_not_available));
                                        }
                                    } else if (throwable instanceof IOException) {
                                        ToastUtil.showCustomToast(AppHelper.getString(R.string.live_network_error_check));
                                    }

                                    Logger.log("设置昵称出错：" + throwable.toString());
                                 }
                            }
                        });
            } else {
                // 进行注册（第三方）
                accountApi.registerOther(thirdPartyInfo)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<LoginResult>() {
                            @Override
                            public void call(LoginResult loginResult) {
                                if (view != null) {
                                    String eventId;

                                    // platformType picks the analytics event name: 1, 2 and 3 have
                                    // named events, and any other value uses the fallback name.
                                    int platformType = thirdPartyInfo.platformType;
                                    switch (platformType) {
                                        case 1:
                                            eventId = "WeiBo";
                                            break;
                                        case 2:
                                            eventId = "WeChat";
                                            break;
                                        case 3:
                                            eventId = "QQ";
                                            break;
                                        default:
                                            eventId = "UnKonw";
                                            break;
                                    }
                                    MobclickAgent.onProfileSignIn(eventId, String.valueOf(loginResult.login_uid));

                                    // Login state is stored before setLanguageThenLoadUser because
                                    // loadUserProfile reads the uid from CurrentUser.
                                    CurrentUser.onLoginSuccess(loginResult);

                                    //设置切换语言并获取用户信息
                                    setLanguageThenLoadUser();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (view != null) {
                                    view.dismissLoading();

                                    if (throwable instanceof HttpException) {
                                        HttpException httpe = (HttpException) throwable;
                                        // Unlike the modifyNickname path, this one also handles
                                        // code 221 with the register-limit message.
                                        if (httpe.code == 220) {
                                            ToastUtil.showCustomToast(AppHelper.getString(R.string.live_nickname_already_used));
                                        } else if (httpe.code == 215) {
                                            ToastUtil.showCustomToast(AppHelper.getString(R.string.live_nickname_not_available));
                                        }else if (httpe.code==221){
                                            ToastUtil.showCustomToast(AppHelper.getString(R.string.live_register_exceeded));
                                        }
                                    } else if (throwable instanceof IOException) {
                                        ToastUtil.showCustomToast(AppHelper.getString(R.string.live_network_error_check));
                                     }

                                    Logger.log("设置昵称出错：" + throwable.toString());

                                }
                            }
                        });
            }

        }
    }


    /**
     * 设置了昵称后
     * 切换语言并根据语言切换加载用户信息
     */
    private void setLanguageThenLoadUser() {
        //只支持简体中文、繁体中文。默认是英文。
        final String languageCode;
        // zh_cn and zh_hant map to the two Chinese codes; every other locale code sends "en".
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

        // Success moves on to loadUserProfile without checking the view; loadUserProfile does that
        // check itself.
        accountApi.setLanguage(languageCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void resp) {

                        //设置语言后。获取用户信息
                        loadUserProfile();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.dismissLoading();
                            Logger.log("设置语言出错：" + throwable.toString());
                            if (throwable instanceof IOException){
                                ToastUtil.showCustomToast(AppHelper.getString(R.string.live_network_error_check));
                            }
                        }
                    }
                });
    }

    /**
     * 切换语言后重新根据语言的切换加载用户信息
     */
    private void loadUserProfile() {
        // A new UserInfoApi is built for each call rather than kept in a field.
        new UserInfoApi().getUserDetail(CurrentUser.getLoginUidString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserInfoEntity>() {
                    @Override
                    public void call(UserInfoEntity userInfoBo) {
                        // A detached view or a null profile ends here with no navigation and the
                        // loading indicator left as it is.
                        if (view != null && userInfoBo != null) {
                            //获取用户信息成功
                            CurrentUser.saveUserInfo(userInfoBo);

                            //完成登陆
                            goToMain();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.dismissLoading();
                            Logger.log("获取用户资料失败：" + throwable.toString());

                            if (throwable instanceof IOException){
                                ToastUtil.showCustomToast(AppHelper.getString(R.string.live_network_error_check));
                            }
                        }
                    }
                });
    }

    /**
     * 跳转到MainActivity
     */
    public void goToMain() {
        Intent intent = new Intent(view.getContext(), MainActivity.class);

        if (jumpInfo != null) {
            intent.putExtra("jump_bo", jumpInfo);
        }

        view.startActivity(intent);

        // Set before finish so that a detach run as the screen closes keeps the new login.
        loginCompleted = true;

        view.finish();
    }


}
