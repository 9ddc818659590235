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

/**
 * 第三方登录Manager
 */
public class ThirdPartyLoginManager implements Handler.Callback, PlatformActionListener {

    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    private int platformType;

    private ThirdPartyLoginView view;
    private Platform platform;
    private boolean authorizing;

    private String unionId;
    private int verifiedType = -2;

    private JumpBo jumpBo;

    private LoginApi loginApi;
    private UserApi userApi;

    /**
     * 注册第三方账号
     */
    private void registerThirdParty(final PlatformDb platformDb, final int type) {
        loginApi.thirdPartyRegister(platformDb, type, getGenderCode(platformDb), unionId, verifiedType)
                .observeOn(AppSchedulers.mainThread())
                .subscribe(new ResultAction<ThirdPartyLoginResult>() {
                    @Override
                    public void call(ThirdPartyLoginResult third) {
                        if (view != null) {
                            // Type 1 maps to "WeiBo", 2 to "WeChat" and 3 to "QQ"; anything else
                            // is sent as "UnKonw".
                            MobclickAgent.onProfileSignIn(type == 1 ? "WeiBo" : type == 2 ? "WeChat" : type == 3 ? "QQ" : "UnKonw", String.valueOf(third.login_uid));
                            AccountStore.saveLoginResult(third);
                            setLanguage(new ThirdPartyRegisterInfo(platformDb.getUserName(), true));
                        }
                    }
                }, new ResultAction<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (view != null) {
                            view.hideLoading();

                            if (e instanceof HttpException) {
                                HttpException httpException = (HttpException) e;
                                AppHelper.reportEvent("third_party_register_failed", httpException.toString());
                                // Codes 220 and 215 both open the nickname screen with the
                                // platform data and a false flag and differ only in the toast.
                                // Codes 216 and 221 only toast, and any other code just hides
                                // loading.
                                if (httpException.code == 220) {
                                    ThirdPartyRegisterInfo thirdPartyRegisterInfo = new ThirdPartyRegisterInfo(platformDb.getUserId(), platformDb.getUserName(), platformDb.get("job_title"), platformDb.getToken(),
                                            platformDb.getUserIcon(), type, getGenderCode(platformDb), unionId, verifiedType, false);
                                    goToSetNickname(thirdPartyRegisterInfo);
                                    view.showToast(R.string.live_nickname_already_used);
                                } else if (httpException.code == 215) {
                                    ThirdPartyRegisterInfo thirdPartyRegisterInfo = new ThirdPartyRegisterInfo(platformDb.getUserId(), platformDb.getUserName(), platformDb.get("job_title"), platformDb.getToken(),
                                            platformDb.getUserIcon(), type, getGenderCode(platformDb), unionId, verifiedType, false);
                                    goToSetNickname(thirdPartyRegisterInfo);
                                    view.showToast(R.string.live_nickname_not_available);
                                } else if (httpException.code == 216) {
                                    LogUtil.debug("第三方access_token验证失败");
                                    view.showToast(R.string.live_third_party_authorization_failed);
                                } else if (httpException.code == 221) {
                                    view.showToast(R.string.live_register_exceeded);
                                }
                            } else {
                                LogUtil.debug("注册失败：" + e);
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
    private void setLanguage(final ThirdPartyRegisterInfo thirdPartyRegisterInfo) {
        String apiLanguage;
        // Maps the app language to the API code. "zh_cn" becomes "zh-Hans" and "zh_hant" becomes
        // "zh-Hant"; "en" and every unknown value fall back to "en".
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
        loginApi.setLanguage(apiLanguage).observeOn(AppSchedulers.mainThread()).subscribe(new ResultAction<Void>() {
            @Override
            public void call(Void aVoid) {
                loadUserProfile(thirdPartyRegisterInfo);
            }
        }, new ResultAction<Throwable>() {
            @Override
            public void call(Throwable e) {
                if (view != null) {
                    view.hideLoading();
                    LogUtil.debug("设置语言出错：" + e.toString());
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
        // removeAuthAccount works on the platform field, and every loginWithX sets that field
        // before calling here. So it clears the stored account of the platform about to authorize.
        removeAuthAccount();

        platform.setPlatformActionListener(this);
        platform.SSOSetting(false);
        // showUser(null) asks for the authorized user's own info. The outcome arrives in
        // onComplete, onError or onCancel.
        platform.showUser(null);
    }

    /**
     * 加载个人资料
     */
    private void loadUserProfile(final ThirdPartyRegisterInfo thirdPartyRegisterInfo) {
        userApi.getUserProfile(AccountStore.getUserId()).observeOn(AppSchedulers.mainThread()).subscribe(new ResultAction<UserProfile>() {
            @Override
            public void call(UserProfile info) {
                if (info != null) {
                    AccountStore.saveUserProfile(info);
                    goToSetNickname(thirdPartyRegisterInfo);
                } else {
                    if (view != null) {
                        view.hideLoading();
                    }
                }
            }
        }, new ResultAction<Throwable>() {
            @Override
            public void call(Throwable e) {
                if (view != null) {
                    view.hideLoading();
                    LogUtil.debug("获取用户资料失败：" + e.toString());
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
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = platform;
        // The login is posted through UIHandler, so loginWithPlatform starts from handleMessage
        // rather than inside the platform callback.
        UIHandler.sendMessage(msg, this);
    }

    private void removeAuthAccount() {
        // Only clears the stored account when a platform has been chosen and reports itself valid.
        if (platform != null && platform.isValid()) {
            platform.removeAccount(true);
        }
    }

    /**
     * 同步语言
     */
    private void syncLanguage() {
        loginApi.getLanguageSetting().observeOn(AppSchedulers.mainThread()).subscribe(new ResultAction<LanguageSetting>() {
            @Override
            public void call(LanguageSetting Setting) {
                if (view != null) {
                    if (Setting != null) {
                        String languageCode = Setting.language;
                        LogUtil.debug("languageCode:" + languageCode);
                        // The code is persisted before AppHelper.setLanguage, so the stored
                        // preference and the running app agree.
                        PreferenceStore.put("language", languageCode);
                        AppHelper.setLanguage(languageCode);

                        // 刷新所有当前创建了的activity
                        for (CoreActivity activity : CoreActivity.getActivities()) {
                            activity.onLanguageChanged();
                        }
                        loadProfileThenEnterMain();
                    } else {
                        view.hideLoading();
                    }
                }
            }
        }, new ResultAction<Throwable>() {
            @Override
            public void call(Throwable e) {
                if (view != null) {
                    view.hideLoading();
                    LogUtil.debug("获取语言设置失败：" + e.toString());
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
        userApi.getUserProfile(AccountStore.getUserId()).observeOn(AppSchedulers.mainThread()).subscribe(new ResultAction<UserProfile>() {
            @Override
            public void call(UserProfile userInfo) {
                if (userInfo != null) {
                    AccountStore.saveUserProfile(userInfo);
                    enterMain();
                } else {
                    if (view != null) {
                        view.hideLoading();
                    }
                }
            }
        }, new ResultAction<Throwable>() {
            @Override
            public void call(Throwable e) {
                if (view != null) {
                    view.hideLoading();
                    LogUtil.debug("获取用户资料失败：" + e.toString());
                    if (e instanceof IOException) {
                        view.showToast(R.string.live_network_error_check);
                    }
                }
            }
        });
    }

    public void detachView() {
        // Clearing the view makes the pending callbacks that check for null skip their UI work.
        this.view = null;
    }

    /**
     * Must be called before any login method, because the API objects used by every request are
     * created here. Each attach replaces them.
     */
    public void attachView(ThirdPartyLoginView view) {
        this.view = view;
        loginApi = new LoginApi();
        userApi = new UserApi();
    }

    /**
     * 获取性别标示
     *
     * @param platformDb 平台数据库
     */
    public int getGenderCode(PlatformDb platformDb) {
        String gender = platformDb.getUserGender();
        // Only "m" maps to 1. Null, "f" and any other value map to 0.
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
        // The signature is hash(salt + hash(time + openId + type + appId)). Because time is a long
        // followed by a String, the inner value is plain text concatenation with no separators:
        // time 123, openId "abc", type 2 and appId "k" give "123abc2k". Changing the order or the
        // separators changes every signature.
        String sign = HashUtil.hash(salt + HashUtil.hash(time + openId + type + appId));
        return sign;
    }

    /**
     * 跳转到设置昵称页面
     *
     * @param thirdPartyRegisterInfo {@link ThirdPartyRegisterInfo}
     */
    public void goToSetNickname(ThirdPartyRegisterInfo thirdPartyRegisterInfo) {
        Intent intent = new Intent(AppHelper.getContext(), SetNicknameActivity.class);
        intent.putExtra("thirdPartyRegisterInfo", thirdPartyRegisterInfo);
        // The jump target is forwarded only when one was set, so the next screen can continue to
        // it.
        if (jumpBo != null) {
            intent.putExtra("jump_bo", jumpBo);
        }
        // The login screen finishes right after starting the next one, so back does not return to
        // it.
        view.startActivity(intent);
        view.finish();
    }

    public void setJumpBo(JumpBo jumpBo) {
        this.jumpBo = jumpBo;
    }

    /**
     * 第三方登录Api
     */
    public void loginWithPlatform(Platform platform) {
        String pfName = platform.getName();
        LogUtil.debug("name:" + pfName);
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
                // When the platform name is unknown or empty, the type chosen by the last
                // loginWithX call is used instead, and the miss is reported.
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
        final String signature = buildSignature(openId, type, timestamp);
        final String token = db.getToken();
        loginApi.thirdPartyLogin(openId, type, timestamp, signature, unionId, token)
                .observeOn(AppSchedulers.mainThread())
                .subscribe(new ResultAction<ThirdPartyLoginResult>() {
                    @Override
                    public void call(ThirdPartyLoginResult third) {
                        if (third != null) {
                            AccountStore.saveLoginResult(third);

                            // An empty nickname means the account has no profile yet. It goes
                            // through setLanguage, loadUserProfile and the nickname screen;
                            // otherwise it goes through syncLanguage and loadProfileThenEnterMain
                            // to MainActivity.
                            if (TextUtils.isEmpty(third.nickname)) {
                                setLanguage(new ThirdPartyRegisterInfo(db.getUserName(), true)); // 进行注册
                            } else {
                                //更新本地相关
                                syncLanguage();
                            }
                        }
                    }
                }, new ResultAction<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (view != null) {
                            if (e instanceof HttpException) {
                                HttpException httpException = (HttpException) e;
                                // Code 203 continues into registration, so the loading view is
                                // left showing here.
                                if (httpException.code == 203) {
                                    // 注册
                                    registerThirdParty(db, type);
                                } else if (httpException.code == 216) {
                                    LogUtil.debug("第三方access_token验证失败");
                                    List<String> keys = new ArrayList<>();
                                    keys.add("name");
                                    keys.add("openId");

                                    List<String> values = new ArrayList<>();
                                    values.add(pfName);
                                    values.add(openId);
                                    AppHelper.reportEventWithParams("third_party_login_failed", httpException.toString(), keys, values);
                                    view.hideLoading();
                                    view.showToast(R.string.live_third_party_authorization_failed);
                                } else {
                                    AppHelper.reportEvent("third_party_login_failed", httpException.toString());
                                    view.hideLoading();
                                }
                            } else {
                                view.hideLoading();
                                LogUtil.debug("登录失败：" + e.toString());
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
        platformType = 2;

        view.showLoading(true);
        platform = ShareSDK.getPlatform(Wechat.NAME);
        startAuthorize(platform);
        // Only the WeChat path sets this flag, so dismissAuthLoading hides the loading view only
        // after a WeChat authorization has started.
        authorizing = true;
    }

    public void loginWithQZone() {
        platformType = 3;

        view.showLoading(true);
        platform = ShareSDK.getPlatform(QZone.NAME);
        startAuthorize(platform);
    }

    public void loginWithWeibo() {
        platformType = 1;

        view.showLoading(true);
        platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        startAuthorize(platform);
    }

    /**
     * 进入首页
     */
    public void enterMain() {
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
        if (authorizing) {
            view.hideLoading();
            authorizing = false;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages arriving after detachView are dropped without any UI work.
        if (view != null) {
            switch (msg.what) {
                case MSG_USERID_FOUND: {
                    view.showMessage("用户信息已存在，正在跳转登录操作");
                }
                break;
                case MSG_LOGIN: {
                    LogUtil.debug("帐号登录中");
                    view.showMessage("帐号登录中…");
                    Platform platform = (Platform) msg.obj;
                    loginWithPlatform(platform);
                }
                break;
                case MSG_AUTH_CANCEL: {
                    LogUtil.debug("授权操作已取消");
                    view.showMessage("授权操作已取消");
                    removeAuthAccount();
                    view.hideLoading();
                }
                break;
                case MSG_AUTH_ERROR: {
                    LogUtil.debug("授权操作遇到错误，请阅读Logcat输出; \n 如微信登录，需要微信客户端");
                    view.showToast(R.string.live_third_party_authorization_failed);
                    removeAuthAccount();
                    view.hideLoading();
                }
                break;
                case MSG_AUTH_COMPLETE: {
                    LogUtil.debug("授权成功，正在跳转登录操作…");
                    view.showMessage("授权成功，正在跳转登录操作…");
                }
                break;
            }
        }
        // Always returns false.
        return false;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (view != null) {
            view.hideLoading();
            LogUtil.debug("onCancel");
            authorizing = false;
            // Loading is hidden for any cancelled action, but only action 8 posts MSG_AUTH_CANCEL,
            // which also removes the stored account.
            if (action == 8) {
                UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
            }
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (view != null) {
            // Loading is shown again because the server login that follows runs behind it.
            view.showLoading(true);
            LogUtil.debug("onComplete");
            // Only action 8 is handled. Results of any other action are ignored after the loading
            // view is shown.
            if (action == 8) {
                LogUtil.debug(res.toString());

                // unionId and verifiedType are overwritten only when the response carries them.
                // Otherwise they keep their values from an earlier authorization on this instance,
                // or -2 for verifiedType.
                if (res.containsKey("unionid")) {
                    unionId = (String) res.get("unionid");
                    LogUtil.debug("unionid:" + unionId);
                }

                if (res.containsKey("verified_type")) {
                    verifiedType = (Integer) res.get("verified_type");
                    LogUtil.debug("verified_type:" + verifiedType);
                }

                // The HD avatar replaces the stored "icon" only when non-empty. Registration reads
                // the icon from this same PlatformDb.
                if (res.containsKey("avatar_hd")) {
                    String avatarUrl = (String) res.get("avatar_hd");
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        platform.getDb().put("icon", avatarUrl);
                    }
                }

                // The reason is stored as "job_title" because registerThirdParty reads
                // platformDb.get("job_title") when it builds the nickname-screen info.
                if (res.containsKey("verified_reason")) {
                    String verifiedReason = (String) res.get("verified_reason");
                    if (!TextUtils.isEmpty(verifiedReason)) {
                        platform.getDb().put("job_title", verifiedReason);
                    }
                }

                // The completion message is queued before the login message, so handleMessage
                // shows the progress text before loginWithPlatform runs.
                UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
                sendAuthSuccess(platform);
            }
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (view != null) {
            view.hideLoading();
            LogUtil.debug("onError：" + t.toString());
            if (action == 8) {
                UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
            }
        }
    }

}
