package com.cyvaza.android.live.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.account.AccountAppTest;
import com.cyvaza.android.live.main.activity.MainActivity;
import com.cyvaza.android.live.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import unnamed.AppHelper;
import unnamed.CurrentUser;
import unnamed.H5JumpInfo;
import unnamed.PrefsUtil;
import unnamed.ServerConfig;
import unnamed.ThirdPartyLogin;

public class LoginActivityTest extends AccountAppTest {

    /**
     * Without this reset a test that expects no platform account, as the first Weibo click does,
     * would find the account an earlier test set.
     */
    @After
    public void signOutOfPlatforms() {
        for (String name : new String[]{Wechat.NAME, QZone.NAME, SinaWeibo.NAME}) {
            ShareSDK.setPlatformUser(name, null, null);
        }
        // debugSwitchChangesServer moves the config to another environment; a new EnvConfig gives
        // the next test the default one.
        ServerConfig.config = new ServerConfig.EnvConfig();
    }

    /**
     * A04: WeChat sign-in of an account the server knows: the open id, type 2, union id and token
     * go to the server, the login is stored and the main screen opens with the jump of the link
     * that started the app.
     */
    @Test
    public void wechatLoginOfKnownAccountOpensMain() throws Exception {
        // The union id travels as platform extra info, not in the account map, and is expected in
        // the request as union_id.
        HashMap<String, Object> info = new HashMap<>();
        info.put("unionid", "union-1");
        ShareSDK.setPlatformUser(Wechat.NAME, account("wx-open", "Wu", null), info);
        // Answers both the sign-in (uid 10002) and the profile requests that follow it.
        answerLogin("v2/account/login/otherSubmit", 10002, "Wu");
        H5JumpInfo jump = new H5JumpInfo();
        jump.type = H5JumpInfo.JUMP_TYPE_TOP_UP;
        // The jump put in the login screen's intent is expected again on the MainActivity intent.
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("jump_bo", jump));

        login.findViewById(R.id.ll_wechat).performClick();
        // 800 ms of looper time lets the click's sign-in, the request and the handling of its
        // answer finish before anything is checked.
        runFor(800);
        String sent = request("v2/account/login/otherSubmit");
        // The failure message is the sent lines themselves; the token "token-wx-open" comes from
        // account(), which prefixes the open id with "token-".
        assertTrue(sent, sent.contains("\"open_id\":\"wx-open\"") && sent.contains("\"platform_type\":\"2\"")
                && sent.contains("\"union_id\":\"union-1\"") && sent.contains("\"access_token\":\"token-wx-open\"")
                && sent.contains("\"key_token\""));
        assertEquals(10002, CurrentUser.getLoginUid());
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(H5JumpInfo.JUMP_TYPE_TOP_UP, ((H5JumpInfo) next.getParcelableExtra("jump_bo")).type);
    }

    /**
     * A04 code 203 then A07: an unknown QQ account registers with its nickname cut to 15 characters;
     * a taken nickname (220) opens the nickname screen with the platform's data, whose new nickname
     * registers the account and opens the main screen.
     */
    @Test
    public void unknownAccountRegistersWithTheNicknameItSets() throws Exception {
        // A 20-character nickname, so the register request is expected to carry only its first 15
        // ("abcdefghijklmno"), with gender "m" sent as "1".
        Map<String, String> qq = account("qq-open", "abcdefghijklmnopqrst", "m");
        ShareSDK.setPlatformUser(QZone.NAME, qq, new HashMap<String, Object>());
        // 203 on sign-in leads the app to register; 220 on that register leads to the nickname
        // screen.
        answerEnvelope("v2/account/login/otherSubmit", 203, "unregistered");
        answerEnvelope("v3/account/login/otherRegister", 220, "taken");
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.ll_qq).performClick();
        runFor(800);
        String register = request("v3/account/login/otherRegister");
        assertTrue(register, register.contains("\"nickname\":\"abcdefghijklmno\"") && register.contains("\"platform_type\":\"3\"")
                && register.contains("\"gender\":\"1\"") && register.contains("\"open_id\":\"qq-open\""));
        Intent next = nextStarted();
        assertEquals(SetNicknameActivity.class.getName(), next.getComponent().getClassName());
        ThirdPartyLogin info = next.getParcelableExtra("thirdPartyRegisterInfo");
        assertFalse(info.isRegister);
        // A taken nickname must leave the user logged out.
        assertFalse(CurrentUser.isLoggedIn());

        // Removing the 220 envelope lets the second register get the plain content that
        // answerLogin writes for uid 10004.
        new File(data, "api/v3/account/login/otherRegister.envelope.json").delete();
        answerLogin("v3/account/login/otherRegister", 10004, "Qi");
        SetNicknameActivity nickname = start(SetNicknameActivity.class, next);
        EditText field = (EditText) nickname.findViewById(R.id.et_nickname);
        // The nickname screen shows the platform's full nickname, not the cut one.
        assertEquals("abcdefghijklmnopqrst", field.getText().toString());
        field.setText("Qi");
        nickname.findViewById(R.id.bt_next).performClick();
        runFor(800);
        assertTrue(request("v3/account/login/otherRegister").contains("\"nickname\":\"Qi\""));
        assertEquals(10004, CurrentUser.getLoginUid());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * A04 errors: with no platform account the sign-in fails with a message and sends nothing; a
     * token the server can't check (216) shows the same message.
     */
    @Test
    public void failedAuthorizationShowsItsMessage() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.ll_weibo).performClick();
        runFor(300);
        assertEquals(string(R.string.live_third_party_authorization_failed), toast());
        // request() gives "" when no line matches the path, so this proves nothing was sent.
        assertEquals("", request("v2/account/login/otherSubmit"));

        ShareSDK.setPlatformUser(SinaWeibo.NAME, account("wb-open", "Wei", null), new HashMap<String, Object>());
        answerEnvelope("v2/account/login/otherSubmit", 216, "token");
        login.findViewById(R.id.ll_weibo).performClick();
        runFor(500);
        // Weibo is platform type 1, as QQ is 3 and WeChat 2 in the tests above.
        assertTrue(request("v2/account/login/otherSubmit").contains("\"platform_type\":\"1\""));
        assertEquals(string(R.string.live_third_party_authorization_failed), toast());
        assertFalse(CurrentUser.isLoggedIn());
        assertNull(nextStarted());
    }

    /** A03: a link opened while the login screen shows is carried on to phone login. */
    @Test
    public void linkOpenedDuringLoginIsCarriedOn() throws Exception {
        AppHelper.setFirstRun(false);
        LoginActivity login = start(LoginActivity.class);
        // The link's path holds the jump as JSON: type 5 with dynamic id 77.
        start(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("exampleopen://app.example/{\"type\":5,\"dynamic_id\":\"77\"}")));
        // Drains every intent the splash started, so the next nextStarted() is the one the
        // phone-login click opens.
        while (nextStarted() != null) { }
        login.findViewById(R.id.ll_phone).performClick();
        H5JumpInfo jump = nextStarted().getParcelableExtra("jump_bo");
        assertEquals("77", jump.dynamic_id);
    }

    /**
     * A03: a logged-in request that the server answers 208 (login expired) logs out and opens login.
     */
    @Test
    public void expiredLoginLogsOutToLogin() throws Exception {
        login(1);
        // Only this path answers 208; the main screen's startup request for it triggers the
        // logout.
        answerEnvelope("v3/discovery/getConfig", 208, "expired");
        start(MainActivity.class);
        runFor(500);
        assertFalse(CurrentUser.isLoggedIn());
        boolean loginOpened = false;
        // The main screen may start several screens; a login among any of them is enough.
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            loginOpened |= LoginActivity.class.getName().equals(next.getComponent().getClassName());
        }
        assertTrue(loginOpened);
        assertEquals(string(R.string.live_tip_relogin), toast());
    }

    /** A09: the debug switch to another server logs out and stores the choice; the current one only tells so. */
    @Test
    public void debugSwitchChangesServer() throws Exception {
        login(1);
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.ll_debug).performClick();
        // The release choice is the server in use here: the user stays logged in and the dialog
        // just closes.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_setting_tv_release).performClick();
        assertTrue(CurrentUser.isLoggedIn());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        login.findViewById(R.id.ll_debug).performClick();
        // The test server choice logs out, sets env type 0 with a test base URL, and stores 0
        // under network_host.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_setting_tv_inner).performClick();
        assertFalse(CurrentUser.isLoggedIn());
        assertEquals(0, ServerConfig.config.getEnvType());
        assertTrue(ServerConfig.config.apiBaseUrl.startsWith("http://test.api.app.example"));
        assertEquals(0, PrefsUtil.getInt("network_host"));
    }

    /**
     * Builds the account map a platform reports: open id, name, a token of "token-" plus the open
     * id, and a gender only when one is given.
     */
    private static Map<String, String> account(String openId, String name, String gender) {
        Map<String, String> account = new HashMap<>();
        account.put(PlatformDb.KEY_USER_ID, openId);
        account.put(PlatformDb.KEY_USER_NAME, name);
        account.put(PlatformDb.KEY_TOKEN, "token-" + openId);
        if (gender != null) account.put(PlatformDb.KEY_GENDER, gender);
        return account;
    }
}
