package com.cyvaza.android.live.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.account.AccountAppTest;
import com.cyvaza.android.live.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.AppHelper;
import unnamed.CurrentUser;

public class PhoneLoginActivityTest extends AccountAppTest {

    /**
     * A03 -> A05: the phone row opens phone login; the code is sent for the number and area code,
     * the login sends number, area code and code, and the server's answer is stored (uid, token,
     * profile) before the main screen opens.
     */
    @Test
    public void phoneLoginStoresTheUserAndOpensMain() throws Exception {
        answerLogin("v2/account/login/submit", 10001, "Ann");
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.ll_phone).performClick();
        PhoneLoginActivity phone = start(PhoneLoginActivity.class, nextStarted());

        type(phone, R.id.phone_login_et_phone_number, PHONE);
        phone.findViewById(R.id.phone_login_tv_send).performClick();
        runFor(300);
        String send = request("v2/account/login/sendLoginAuthCode");
        assertTrue(send, send.contains("\"phone\":\"" + PHONE + "\"") && send.contains("\"nation_code\":\"86\""));

        type(phone, R.id.phone_login_et_code, "4321");
        phone.findViewById(R.id.phone_login_tv_login).performClick();
        runFor(800);
        String submit = request("v2/account/login/submit");
        assertTrue(submit, submit.contains("\"auth_code\":\"4321\"") && submit.contains("\"nation_code\":\"86\"")
                && submit.contains("\"phone\":\"" + PHONE + "\""));
        assertEquals(10001, CurrentUser.getLoginUid());
        assertEquals("token-10001", CurrentUser.getLoginToken());
        assertEquals("Ann", CurrentUser.getNickname());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * A05 rules: send needs a number and login a number and a code; after a send the button waits
     * out 60 s, also on a screen opened again, which restores the number.
     */
    @Test
    public void buttonsFollowInputAndResendWaits() throws Exception {
        PhoneLoginActivity phone = start(PhoneLoginActivity.class);
        TextView send = (TextView) phone.findViewById(R.id.phone_login_tv_send);
        TextView login = (TextView) phone.findViewById(R.id.phone_login_tv_login);
        assertFalse(send.isEnabled());
        type(phone, R.id.phone_login_et_code, "4321");
        assertFalse(login.isEnabled());
        type(phone, R.id.phone_login_et_phone_number, PHONE);
        assertTrue(send.isEnabled());
        assertTrue(login.isEnabled());
        type(phone, R.id.phone_login_et_code, "");
        assertFalse(login.isEnabled());

        send.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().startsWith(string(R.string.live_sent)));
        PhoneLoginActivity again = start(PhoneLoginActivity.class);
        assertEquals(PHONE, ((EditText) again.findViewById(R.id.phone_login_et_phone_number)).getText().toString());
        TextView sendAgain = (TextView) again.findViewById(R.id.phone_login_tv_send);
        assertFalse(sendAgain.isEnabled());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(sendAgain.isEnabled());
        assertEquals(string(R.string.live_resend), sendAgain.getText().toString());
    }

    /** A05 errors: the server's refusal of a send (103) and of a login (101) show their message; nothing is stored. */
    @Test
    public void serverRefusalsShowTheirMessage() throws Exception {
        answerEnvelope("v2/account/login/sendLoginAuthCode", 103, "too often");
        answerEnvelope("v2/account/login/submit", 101, "wrong code");
        PhoneLoginActivity phone = start(PhoneLoginActivity.class);
        type(phone, R.id.phone_login_et_phone_number, PHONE);
        phone.findViewById(R.id.phone_login_tv_send).performClick();
        runFor(300);
        assertEquals(string(R.string.live_frequent_send), customToast());

        type(phone, R.id.phone_login_et_code, "0000");
        phone.findViewById(R.id.phone_login_tv_login).performClick();
        runFor(300);
        assertEquals(string(R.string.live_wrong_code), customToast());
        assertFalse(CurrentUser.isLoggedIn());
        assertNull(nextStarted());
    }

    /**
     * A05 -> A07: an account with no nickname sends the app's language, stores the profile and goes
     * to the nickname screen, which saves the trimmed nickname and opens the main screen.
     */
    @Test
    public void loginWithoutNicknameSetsOneThenOpensMain() throws Exception {
        answerLogin("v2/account/login/submit", 10003, "");
        PhoneLoginActivity phone = start(PhoneLoginActivity.class);
        type(phone, R.id.phone_login_et_phone_number, PHONE);
        type(phone, R.id.phone_login_et_code, "4321");
        phone.findViewById(R.id.phone_login_tv_login).performClick();
        runFor(800);
        assertTrue(request("account/setting/set").contains("\"language\":\"en\""));
        Intent next = nextStarted();
        assertEquals(SetNicknameActivity.class.getName(), next.getComponent().getClassName());

        SetNicknameActivity nickname = start(SetNicknameActivity.class, next);
        type(nickname, R.id.et_nickname, "  Bo ");
        nickname.findViewById(R.id.bt_next).performClick();
        runFor(500);
        assertTrue(request("v2/account/info/modify").contains("\"nickname\":\"Bo\""));
        assertEquals("Bo", CurrentUser.getNickname());
        assertFalse(AppHelper.isFirstRun());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(10003, CurrentUser.getLoginUid());
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
