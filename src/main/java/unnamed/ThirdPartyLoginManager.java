/*
 * Runs third-party login through ShareSDK for Weibo, WeChat and QZone, then signs the user into
 * the app's own account service. A loginWith* call records the platform type, shows loading and
 * starts a user-info request. The ShareSDK callbacks gather extra fields and post messages through
 * UIHandler, and handleMessage's MSG_LOGIN case calls loginWithPlatform. An existing account goes
 * on to syncLanguage, loadProfileThenEnterMain and MainActivity. A server 203 error goes to
 * registration, and a login with no nickname chains setLanguage, loadUserProfile and the
 * set-nickname screen. attachView must run first, because it creates the API objects every step
 * uses.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.account.activity.SetNicknameActivity;
import com.cyvaza.android.live.main.activity.MainActivity;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 第三方登录Manager
 */
public class ThirdPartyLoginManager implements Handler.Callback, PlatformActionListener {

    /**
     * Message what-codes handled in handleMessage; sendAuthSuccess posts MSG_LOGIN and the cancel,
     * error and complete callbacks post the other auth codes.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    /**
     * Login type picked by the last loginWith* call (1 Weibo, 2 WeChat, 3 QZone);
     * loginWithPlatform falls back to it when the platform name is empty or unrecognised.
     */
    private int platformType;

    /**
     * Set by attachView and cleared by detachView; nearly every callback checks it for null before
     * touching the UI.
     */
    private FinishableView view;
    /**
     * Platform of the current attempt, kept so removeAuthAccount can clear its stored
     * authorization on cancel, error or a new attempt.
     */
    private Platform platform;
    /**
     * Set only by loginWithWechat and cleared by onCancel and dismissAuthLoading, so
     * dismissAuthLoading only acts after a WeChat attempt.
     */
    private boolean authorizing;

    /**
     * Filled from the "unionid" key in onComplete and sent with both the login and register
     * requests; stays null if the platform never reports it.
     */
    private String unionId;
    /**
     * Sent to the register call; keeps -2 unless onComplete finds a "verified_type" entry.
     */
    private int verifiedType = -2;

    /**
     * Optional payload passed on as the "jump_bo" extra to whichever activity the flow opens next.
     */
    private H5JumpInfo jumpBo;

    /**
     * Both API objects are created in attachView and stay null until it runs.
     */
    private AccountApi loginApi;
    private UserInfoApi userApi;

    /**
     * 注册第三方账号
     */
    private void registerThirdParty(final PlatformDb platformDb, final int type) {
        // Registers a new account from the platform's stored profile, with the gender code,
        // unionId and verifiedType gathered during authorization. On success it goes through
        // setLanguage, loadUserProfile and the nickname screen; on failure it maps the server
        // error code to a toast or a redirect.
        loginApi.registerPlatform(platformDb, type, getGenderCode(platformDb), unionId, verifiedType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LoginResult>() {
                    @Override
                    public void call(LoginResult third) {
                        if (view != null) {
                            // Profile sign-in label from type: 1 gives "WeiBo", 2 "WeChat", 3
                            // "QQ", anything else "UnKonw".
                            MobclickAgent.onProfileSignIn(type == 1 ? "WeiBo" : type == 2 ? "WeChat" : type == 3 ? "QQ" : "UnKonw", String.valueOf(third.login_uid));
                            CurrentUser.onLoginSuccess(third);
                            // Only the user name and the true flag go forward here;
                            // loadUserProfile hands this object to goToSetNickname.
                            setLanguage(new ThirdPartyLogin(platformDb.getUserName(), true));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (view != null) {
                            view.dismissLoading();

                            if (e instanceof HttpException) {
                                HttpException httpException = (HttpException) e;
                                AppHelper.reportEvent("third_party_register_failed", httpException.toString());
                                // Codes 220 and 215 both rebuild the full registration data,
                                // including the "job_title" entry that onComplete may have stored,
                                // and send the user to the nickname screen. They differ only in
                                // the toast shown.
                                if (httpException.code == 220) {
                                    ThirdPartyLogin thirdPartyRegisterInfo = new ThirdPartyLogin(platformDb.getUserId(), platformDb.getUserName(), platformDb.get("job_title"), platformDb.getToken(),
                                            platformDb.getUserIcon(), type, getGenderCode(platformDb), unionId, verifiedType, false);
                                    goToSetNickname(thirdPartyRegisterInfo);
                                    view.showToast(R.string.live_nickname_already_used);
                                } else if (httpException.code == 215) {
                                    ThirdPartyLogin thirdPartyRegisterInfo = new ThirdPartyLogin(platformDb.getUserId(), platformDb.getUserName(), platformDb.get("job_title"), platformDb.getToken(),
                                            platformDb.getUserIcon(), type, getGenderCode(platformDb), unionId, verifiedType, false);
                                    goToSetNickname(thirdPartyRegisterInfo);
                                    view.showToast(R.string.live_nickname_not_available);
                                } else if (httpException.code == 216) {
                                    Logger.debug("第三方access_token验证失败");
                                    view.showToast(R.string.live_third_party_authorization_failed);
                                } else if (httpException.code == 221) {
                                    view.showToast(R.string.live_register_exceeded);
                                }
                            } else {
                                // Every non-HTTP failure is logged and reported, but only an
                                // IOException gets a user-visible network toast.
                                Logger.debug("注册失败：" + e);
                                AppHelper.reportEvent("third_party_register_failed", e.toString());
                                if (e instanceof IOException) {
                                    view.showToast(R.string.live_network_error_check);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 设置当前语言
     */
    private void setLanguage(final ThirdPartyLogin thirdPartyRegisterInfo) {
        String apiLanguage;
        // Maps the app language code to the code the server expects, for example "zh_hant" to
        // "zh-Hant"; "en" and any unlisted code both become "en".
        switch (AppHelper.getLanguage()) {
            case "zh_cn":
                apiLanguage = "zh-Hans";
                break;
            case "zh_hant":
                apiLanguage = "zh-Hant";
                break;
            case "en":
            default:
                apiLanguage = "en";
                break;
        }
        // Profile loading waits for the language update to succeed, so a failure here stops the
        // chain with the loading dialog dismissed.
        loginApi.setLanguage(apiLanguage).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                loadUserProfile(thirdPartyRegisterInfo);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                if (view != null) {
                    view.dismissLoading();
                    Logger.debug("设置语言出错：" + e.toString());
                    if (e instanceof IOException) {
                        view.showToast(R.string.live_network_error_check);
                    }
                }
            }
        });
    }

    /**
     * 开始进行授权
     * <p/>
     *
     * @param platform 第三方登陆平台
     */
    private void startAuthorize(Platform platform) {
        // The caller stores the new platform in the field before calling, so this clears any
        // authorization left on that same platform and forces fresh credentials.
        removeAuthAccount();

        platform.setPlatformActionListener(this);
        platform.SSOSetting(false);
        // Requests the user's info, which runs authorization first if needed; the result comes
        // back through onComplete, onError or onCancel on this listener.
        platform.showUser(null);
    }

    /**
     * 加载个人资料
     */
    private void loadUserProfile(final ThirdPartyLogin thirdPartyRegisterInfo) {
        // Fetches the signed-in user's details and saves them before opening the nickname screen;
        // a null body only dismisses loading.
        userApi.getUserDetailById(CurrentUser.getLoginUid()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserInfoEntity>() {
            @Override
            public void call(UserInfoEntity info) {
                if (info != null) {
                    CurrentUser.saveUserInfo(info);
                    if (view != null) {
                        goToSetNickname(thirdPartyRegisterInfo);
                    }
                } else {
                    if (view != null) {
                        view.dismissLoading();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                if (view != null) {
                    view.dismissLoading();
                    Logger.debug("获取用户资料失败：" + e.toString());
                    if (e instanceof IOException) {
                        view.showToast(R.string.live_network_error_check);
                    }
                }
            }
        });
    }

    /**
     * 发送授权成功消息
     */
    private void sendAuthSuccess(Platform platform) {
        // Passes the authorized platform as msg.obj so handleMessage's MSG_LOGIN case can start
        // loginWithPlatform through UIHandler.
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    private void removeAuthAccount() {
        // Only a platform that currently holds valid authorization has its account removed; a null
        // or invalid one is left alone.
        if (platform != null && platform.isValid()) {
            platform.removeAccount(true);
        }
    }

    /**
     * 同步语言
     */
    private void syncLanguage() {
        // Reads the server's settings, stores the language in preferences and in AppHelper,
        // recreates open activities so they pick it up, then loads the profile and enters the main
        // screen.
        loginApi.getSettings().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NotifySettings>() {
            @Override
            public void call(NotifySettings Setting) {
                if (view != null) {
                    if (Setting != null) {
                        String languageCode = Setting.language;
                        Logger.debug("languageCode:" + languageCode);
                        PrefsUtil.putString2("language", languageCode);
                        AppHelper.setLanguage(languageCode);

                        // 刷新所有当前创建了的activity
                        for (CoreActivity activity : CoreActivity.getActivityStack()) {
                            // Every activity in CoreActivity's stack is asked to recreate, not
                            // just the login screen.
                            activity.requestRecreate();
                        }
                        loadProfileThenEnterMain();
                    } else {
                        view.dismissLoading();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                if (view != null) {
                    view.dismissLoading();
                    Logger.debug("获取语言设置失败：" + e.toString());
                    if (e instanceof IOException) {
                        view.showToast(R.string.live_network_error_check);
                    }
                }
            }
        });
    }

    /**
     * 加载个人资料，并进入首页
     */
    private void loadProfileThenEnterMain() {
        // Same fetch as loadUserProfile, but on success it goes to enterMain instead of the
        // nickname screen.
        userApi.getUserDetailById(CurrentUser.getLoginUid()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserInfoEntity>() {
            @Override
            public void call(UserInfoEntity userInfo) {
                if (userInfo != null) {
                    CurrentUser.saveUserInfo(userInfo);
                    if (view != null) {
                        enterMain();
                    }
                } else {
                    if (view != null) {
                        view.dismissLoading();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                if (view != null) {
                    view.dismissLoading();
                    Logger.debug("获取用户资料失败：" + e.toString());
                    if (e instanceof IOException) {
                        view.showToast(R.string.live_network_error_check);
                    }
                }
            }
        });
    }

    public void detachView() {
        // After this, every network callback that checks view skips its UI work.
        this.view = null;
    }

    public void attachView(FinishableView view) {
        this.view = view;
        // Fresh API instances are made on every attach, so a re-attached view never shares the
        // previous ones.
        loginApi = new AccountApi();
        userApi = new UserInfoApi();
    }

    /**
     * 获取性别标示
     *
     * @param platformDb 平台数据库
     */
    public int getGenderCode(PlatformDb platformDb) {
        // Only the exact value "m" maps to 1; "f", any other string and null all give 0.
        String gender = platformDb.getUserGender();
        if ("m".equals(gender)) {
            return 1;
        }
        return 0;
    }

    /**
     * 获取签名
     *
     * @param openId 开放id
     * @param type   三方登录类型
     * @param time   时间
     */
    public String buildSignature(String openId, int type, long time) {
        String salt = "YOUR_SIGN_SALT";
        String appId = AppHelper.getAppKey();
        // Concatenation runs left to right as strings: with time 1000, openId "abc", type 2 and
        // app key "k", the inner hash input is "1000abc2k", and the outer hash covers the salt
        // followed by that hash.
        return Md5Util.md5(salt + Md5Util.md5(time + openId + type + appId));
    }

    /**
     * 跳转到设置昵称页面
     *
     * @param thirdPartyRegisterInfo {@link ThirdPartyLogin}
     */
    public void goToSetNickname(ThirdPartyLogin thirdPartyRegisterInfo) {
        Intent intent = new Intent(AppHelper.getContext(), SetNicknameActivity.class);
        // The ThirdPartyLogin object travels as the "thirdPartyRegisterInfo" extra; jumpBo is
        // added only when set.
        intent.putExtra("thirdPartyRegisterInfo", thirdPartyRegisterInfo);
        if (jumpBo != null) {
            intent.putExtra("jump_bo", jumpBo);
        }
        // Needs a non-null view; the current screen is finished so back navigation does not return
        // to login.
        view.startActivity(intent);
        view.finish();
    }

    public void setJumpBo(H5JumpInfo jumpBo) {
        this.jumpBo = jumpBo;
    }

    /**
     * 第三方登录Api
     */
    public void loginWithPlatform(Platform platform) {
        // Works out the login type from the platform name, signs the request with the open id,
        // type and a fresh timestamp, and calls the login API. The server's reply decides between
        // main screen, nickname setup and registration.
        String pfName = platform.getName();
        Logger.debug("name:" + pfName);
        // 1:新浪微博;2:微信;3:QQ
        int loginType;
        if (!TextUtils.isEmpty(pfName)) {
            if (pfName.equals(SinaWeibo.NAME)) {
                loginType = 1;
            } else if (pfName.equals(Wechat.NAME)) {
                loginType = 2;
            } else if (pfName.equals(QZone.NAME)) {
                loginType = 3;
            } else {
                AppHelper.reportEvent("third_party_login_failed", "不存在渠道");
                // An unknown platform name is reported, then the type from the last loginWith*
                // call is used instead.
                loginType = platformType;
            }
        } else {
            AppHelper.reportEvent("third_party_login_failed", "不存在渠道名");
            loginType = platformType;
        }

        final PlatformDb db = platform.getDb();
        final String openId = db.getUserId();
        final int type = loginType;
        final long timestamp = AppHelper.getTimestamp();
        // The same timestamp goes into both the signature and the request, so both must come from
        // this one value.
        final String signature = buildSignature(openId, type, timestamp);
        final String token = db.getToken();
        loginApi.loginOther(openId, type, timestamp, signature, unionId, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LoginResult>() {
                    @Override
                    public void call(LoginResult third) {
                        if (third != null) {
                            CurrentUser.onLoginSuccess(third);

                            // A successful login with an empty nickname is handled like a fresh
                            // registration and ends on the nickname screen; otherwise settings are
                            // synced and the main screen opens.
                            if (TextUtils.isEmpty(third.nickname)) {
                                setLanguage(new ThirdPartyLogin(db.getUserName(), true)); // 进行注册
                            } else {
                                //更新本地相关
                                syncLanguage();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (view != null) {
                            if (e instanceof HttpException) {
                                HttpException httpException = (HttpException) e;
                                // Code 203 triggers registration with the same platform data and
                                // type; the loading dialog stays up because registerThirdParty
                                // continues the flow.
                                if (httpException.code == 203) {
                                    // 注册
                                    registerThirdParty(db, type);
                                } else if (httpException.code == 216) {
                                    Logger.debug("第三方access_token验证失败");
                                    // Keys and values pair up by index: "name" with the platform
                                    // name and "openId" with the user id.
                                    List<String> keys = new ArrayList<>();
                                    keys.add("name");
                                    keys.add("openId");

                                    List<String> values = new ArrayList<>();
                                    values.add(pfName);
                                    values.add(openId);
                                    AppHelper.reportEventWithParams("third_party_login_failed", httpException.toString(), keys, values);
                                    view.dismissLoading();
                                    view.showToast(R.string.live_third_party_authorization_failed);
                                } else {
                                    AppHelper.reportEvent("third_party_login_failed", httpException.toString());
                                    view.dismissLoading();
                                }
                            } else {
                                view.dismissLoading();
                                Logger.debug("登录失败：" + e.toString());
                                AppHelper.reportEvent("third_party_login_failed", e.toString());
                                if (e instanceof IOException) {
                                    view.showToast(R.string.live_network_error_check);
                                }
                            }
                        }
                    }
                });
    }

    public void loginWithWechat() {
        // Each loginWith* method follows the same steps: record the type, show loading, get the
        // ShareSDK platform, store it in the field, then authorize.
        platformType = 2;

        view.showDefaultLoading(true);
        platform = ShareSDK.getPlatform(Wechat.NAME);
        startAuthorize(platform);
        // Only the WeChat path raises this flag, which lets dismissAuthLoading close its dialog
        // later.
        authorizing = true;
    }

    public void loginWithQZone() {
        platformType = 3;

        view.showDefaultLoading(true);
        platform = ShareSDK.getPlatform(QZone.NAME);
        startAuthorize(platform);
    }

    public void loginWithWeibo() {
        platformType = 1;

        view.showDefaultLoading(true);
        platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        startAuthorize(platform);
    }

    /**
     * 进入首页
     */
    public void enterMain() {
        // Opens the main activity, forwarding jumpBo if present, and finishes the current screen.
        Intent intent = new Intent(AppHelper.getContext(), MainActivity.class);
        if (jumpBo != null) {
            intent.putExtra("jump_bo", jumpBo);
        }
        view.startActivity(intent);
        view.finish();
    }

    /**
     * 结束授权加载框显示
     */
    public void dismissAuthLoading() {
        // Does nothing unless a WeChat authorization set the flag; clears it so the dialog is
        // dismissed only once.
        if (authorizing) {
            view.dismissLoading();
            authorizing = false;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs each posted message on the UI handler; when the view is detached, every message is
        // ignored.
        if (view != null) {
            switch (msg.what) {
                case MSG_USERID_FOUND: {
                    view.showToast("用户信息已存在，正在跳转登录操作");
                }
                break;
                case MSG_LOGIN: {
                    Logger.debug("帐号登录中");
                    view.showToast("帐号登录中…");
                    // The platform comes from sendAuthSuccess, which always sets msg.obj for
                    // MSG_LOGIN.
                    Platform platform = (Platform) msg.obj;
                    loginWithPlatform(platform);
                }
                break;
                case MSG_AUTH_CANCEL: {
                    Logger.debug("授权操作已取消");
                    view.showToast("授权操作已取消");
                    // On cancel or error the stored authorization is removed so the next attempt
                    // starts clean.
                    removeAuthAccount();
                    view.dismissLoading();
                }
                break;
                case MSG_AUTH_ERROR: {
                    Logger.debug("授权操作遇到错误，请阅读Logcat输出; \n 如微信登录，需要微信客户端");
                    view.showToast(R.string.live_third_party_authorization_failed);
                    removeAuthAccount();
                    view.dismissLoading();
                }
                break;
                case MSG_AUTH_COMPLETE: {
                    Logger.debug("授权成功，正在跳转登录操作…");
                    view.showToast("授权成功，正在跳转登录操作…");
                }
                break;
            }
        }
        // Returns false for every message.
        return false;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (view != null) {
            view.dismissLoading();
            Logger.debug("onCancel");
            authorizing = false;
            // Loading is dismissed for any action, but the cancel message is posted only for
            // action 8.
            if (action == 8) {
                UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
            }
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (view != null) {
            // Loading is shown again before the extra fields are read, because the login request
            // follows directly.
            view.showDefaultLoading(true);
            Logger.debug("onComplete");
            if (action == 8) {
                Logger.debug(res.toString());

                // The union id is kept in a field for the later login or register request.
                if (res.containsKey("unionid")) {
                    unionId = (String) res.get("unionid");
                    Logger.debug("unionid:" + unionId);
                }

                if (res.containsKey("verified_type")) {
                    // Cast straight to Integer, so the platform must supply this value as an
                    // Integer object.
                    verifiedType = (Integer) res.get("verified_type");
                    Logger.debug("verified_type:" + verifiedType);
                }

                if (res.containsKey("avatar_hd")) {
                    String avatarUrl = (String) res.get("avatar_hd");
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        // A non-empty "avatar_hd" value replaces the "icon" entry in the
                        // platform's stored data.
                        platform.getDb().put("icon", avatarUrl);
                    }
                }

                if (res.containsKey("verified_reason")) {
                    String verifiedReason = (String) res.get("verified_reason");
                    if (!TextUtils.isEmpty(verifiedReason)) {
                        // A non-empty verified reason is stored as "job_title", which
                        // registerThirdParty later reads when it rebuilds registration data.
                        platform.getDb().put("job_title", verifiedReason);
                    }
                }

                // The completion toast is posted before the login message, so it is queued ahead
                // of the login start.
                UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
                sendAuthSuccess(platform);
            }
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (view != null) {
            view.dismissLoading();
            Logger.debug("onError：" + t.toString());
            // Loading is dismissed for any action, but the error message and cleanup are posted
            // only for action 8.
            if (action == 8) {
                UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
            }
        }
    }

}
